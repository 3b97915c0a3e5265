/*
 * Declares one Retrofit form-encoded POST sending id_kampus, username and password fields and
 * yielding a DataLogin inside a Call.
 */
package obbenix.net.obbenix.mobile.data;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserService {

    /**
     * The leading slash resolves the path from the base URL's host root, ignoring any path the
     * base URL has.
     */
    @FormUrlEncoded
    @POST("/android/validasiLogin")
    Call<DataLogin> login(@SuppressWarnings("SpellCheckingInspection")@Field("id_kampus") String id_kampus,
                           @Field("username") String username,
                           @Field("password") String password);

}
