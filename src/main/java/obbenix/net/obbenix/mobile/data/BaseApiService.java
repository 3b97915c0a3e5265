/*
 * Declares one Retrofit form-encoded POST whose three @Field values become the request body and
 * whose reply becomes an UbahPassword; nothing is sent until the returned Call is executed or
 * enqueued.
 */
package obbenix.net.obbenix.mobile.data;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BaseApiService {
    @FormUrlEncoded
    @POST("/android/validasiPassMahasiswa")
    Call<UbahPassword> UpdatePassword(@Field("nim") String nim,
                                      @Field("password_lama") String pwLama,
                                      @Field("password_baru") String pwBaru);
}
