/*
 * Signs a student in for the campus whose name, logo, id and domain are read from
 * SharedPrefManager. onCreate shows that campus branding. The login button validates both fields,
 * opens a blocking progress dialog and checks connectivity before calling validasiLogin.
 * validasiLogin POSTs the form to the stored domain with Volley, and prosesLogin parses the reply,
 * saves NIM and the logged-in flag, and opens HomeActivity. When that flag is already set,
 * onCreate skips straight to HomeActivity. Back and the back arrow both return to KampusActivity.
 * doLogin performs the same login through a Retrofit UserService.
 */
package obbenix.net.obbenix.mobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import obbenix.net.obbenix.mobile.data.DataLogin;
import obbenix.net.obbenix.mobile.data.UserService;

public class LoginActivity extends AppCompatActivity {

    EditText edtUsername, edtPassword;
    TextView idkampus, namakampus;
    Button btnLogin;
    ImageView btnkembali;
    CardView cv1;
    LinearLayout ll1;
    Context mContext;

    // login
    private String URL_LOGIN = "/android/validasiLogin";



    UserService userService;
    SharedPrefManager sharedPrefManager;
    /**
     * Created on each valid login tap; the callbacks below assume it has already been shown and
     * dismiss it on every outcome.
     */
    ProgressDialog pLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mContext = this;
        // Must exist before the reads below of campus name, logo, login flag and domain.
        sharedPrefManager = new SharedPrefManager(this);

        edtUsername = findViewById(R.id.edtUsername);
        edtPassword = findViewById(R.id.edtPassword);
        idkampus = findViewById(R.id.idkampus);
        btnLogin = findViewById(R.id.btnLogin);
        btnkembali = findViewById(R.id.buttonkembali);
        cv1 = findViewById(R.id.cvtext);
        ll1 = findViewById(R.id.linlayl);


        btnkembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here removes the login screen from the back stack, so Back from
                // KampusActivity does not return to it.
                Intent intent = new Intent(LoginActivity.this,KampusActivity.class);
                startActivity(intent);
                finish();
            }
        });

        namakampus = findViewById(R.id.namakampus);
        final String namaK = sharedPrefManager.getSpNamaKampus();
        namakampus.setText(namaK);

        final String logo = sharedPrefManager.getSpLogo();
        final ImageView imgLogo = findViewById(R.id.imgView_Logo1);
        ImageView imgLogoDefault = findViewById(R.id.imgView_Logo2);
        // An empty stored logo shows the bundled default image and hides the Glide target;
        // otherwise imgLogo stays visible and receives the loaded image.
        if ("".equals(logo)){
            imgLogoDefault.setVisibility(View.VISIBLE);
            imgLogo.setVisibility(View.GONE);
        } else {
            Glide.with(this).load(logo).into(imgLogo);
        }

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Validasi
                String username = edtUsername.getText().toString();
                String password = edtPassword.getText().toString();

                // Validation trims only for the check; the raw, untrimmed text is what getParams
                // sends.
                Boolean isValid = validateLogin(username,password);

                // The dialog is not cancelable (last argument false), so only a dismiss call
                // closes it: offline, or when the reply or its error arrives.
                if (isValid){
                    // tampilkan obj progress dialog modern
                    pLoading = ProgressDialog.show(mContext,null,"Harap Tunggu...",true,false);

                    // check jaringan
                    ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    // getActiveNetworkInfo returns null when no network is active, hence the null
                    // test before isConnected.
                    NetworkInfo networkInfo = manager.getActiveNetworkInfo();

                    // Built on every tap but shown only when offline. Retry finishes this activity
                    // and relaunches it with its own intent, which clears the form.
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.login), "Tidak ada koneksi internet", Snackbar.LENGTH_INDEFINITE)
                            .setAction("Retry", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = getIntent();
                                    finish();
                                    startActivity(intent);
                                }
                            });
                    if (networkInfo != null && networkInfo.isConnected()) {
                        snackbar.dismiss();
                        //Proses request web service
                        validasiLogin();
                    } else {
                        // the modal loading dialog would otherwise block the Retry action
                        pLoading.dismiss();
                        snackbar.show();
                    }
                }
            }
        });
        // Runs after the listeners are set. When the spSudahLogin flag written by prosesLogin is
        // true, the form is bypassed: HomeActivity opens with NEW_TASK and CLEAR_TOP and this
        // activity finishes.
        if (sharedPrefManager.getSPSudahLogin()){
            startActivity(new Intent(this,HomeActivity.class)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }
    }
    @Override
    public void onBackPressed() {
        // Back leads to campus selection rather than closing the app, the same as the back arrow.
        backButtonHandler();
    }
    public void backButtonHandler() {
        Intent startmain = new Intent(this, KampusActivity.class);
        startActivity(startmain);
        finish();
  }

    /**
     * Stops at the first blank field and flags only that one, so the password error appears only
     * once a username is present. For example, a username of "   " trims to length 0, gets an
     * error and returns false.
     */
    private boolean validateLogin(String username, String password) {
        if (username ==null || username.trim().length()==0){
            edtUsername.setError("Isilah Username Anda");
            return false;
        }
        if (password ==null || password.trim().length()==0){
            edtPassword.setError("Isilah Password Anda");
            return false;
        }
        return true;
    }
    // proses API
    private void validasiLogin() {
        // Volley delivers both listeners on the main thread, so prosesLogin and the Toast can
        // touch views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sharedPrefManager.getSpDomain() + URL_LOGIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                prosesLogin(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers failures without a reply, timeouts and error HTTP statuses, all of which
                // Volley routes here instead of to onResponse.
                pLoading.dismiss();
                Toast.makeText(LoginActivity.this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the form-encoded body, so the fields are read
                // at send time, not at tap time.
                Map<String, String> params = new HashMap<>();
                // The campus id is the one stored under spLink.
                params.put("id_kampus", sharedPrefManager.getSpIdKampus());
                params.put("username", edtUsername.getText().toString());
                params.put("password", edtPassword.getText().toString());
                return params;
            }
        };
        // A fresh queue is created for each login attempt.
        RequestQueue mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.add(stringRequest);
    }

    /**
     * Expects a JSON body with an int SERVER, a string STATUS, and on success NIM and ID_KAMPUS. A
     * missing key or a non-JSON body throws JSONException, which closes the dialog with a message.
     */
    private void prosesLogin(final String jsonResponse) {

        try {
            JSONObject obj = new JSONObject(jsonResponse);
            // SERVER is a status inside the JSON body, separate from the HTTP code.
            // {"SERVER":200,"STATUS":"FALSE"} ends in the wrong-credentials toast, while
            // {"SERVER":500} ends in the Retry alert.
            if (obj.getInt("SERVER") == 200) {
                pLoading.dismiss(); // hilih loading
                // Exact, case-sensitive match: "true" counts as a failed login.
                if (obj.getString("STATUS").equals("TRUE")) {
                    pLoading.dismiss(); // hilih loading

                    String nim = obj.getString("NIM");
                    String idKampus = obj.getString("ID_KAMPUS");

                    sharedPrefManager.saveSPString("spNim", nim);
                    // ID_KAMPUS is saved under the spFotoMhs key.
                    sharedPrefManager.saveSPString("spFotoMhs",idKampus);

                    // setelah berhasil login simpali status sdh login di sp
                    sharedPrefManager.saveSPBoolean("spSudahLogin", true);

                    //Redirect Ke MenuUtama
                    startActivity(new Intent(mContext, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                } else {
                    pLoading.dismiss(); // hilih loading
                    // JIKA AUNTHENTICATION GAGAL
                    Toast.makeText(LoginActivity.this, "Pastikan Username dan Password Benar", Toast.LENGTH_SHORT).show();
                }
            } else {
                pLoading.dismiss(); // hilih loading
                // Retry starts a new LoginActivity and finishes this one, giving a fresh form and
                // dialog state.
                new AlertDialog.Builder(this,R.style.MyDialogTheme)
                        .setTitle("Peringatan")
                        .setMessage("Koneksi Server Mati")
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            //kondisi proses ketika tidak aktif dari server tampil dialog lalu retry
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(LoginActivity.this,LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            pLoading.dismiss();
            // Any body that fails to parse is reported with the same message as a dead server.
            Toast.makeText(this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
        }

    }

    // proses Login
    private void doLogin(String username, String password, String idkampus) {

        //Instance Obj Retrofit
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(sharedPrefManager.getSpDomain() + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        //Create a REST Client
        UserService service = retrofit.create(UserService.class);
        // Sends username, password and campus id through UserService. The result handling follows
        // the same SERVER and STATUS rules as prosesLogin.
        Call<DataLogin> call = service.login(username,password,idkampus);
        call.enqueue(new Callback<DataLogin>() {
            @Override
            public void onResponse(Call<DataLogin> call, retrofit2.Response<DataLogin> response) {
                // isSuccessful is true only for 2xx codes; other codes fall to the generic error
                // toast. The body is parsed by Gson into DataLogin.
                if (response.isSuccessful()){
                    pLoading.dismiss(); // hilih loading
                    if (response.body().getSERVER() == 200) {
                        //Jika AKSES SERVER SUKSES
                        if (response.body().getSTATUS().equals("TRUE")) {
                            //JIKA AUNTHENTICATION BERHASIL

                            //Ambil data user ke variable message(nim)
                            String nim = response.body().getNIM();
                            response.body().getID_KAMPUS();

                            // Only spNim and the login flag are written on this path; spFotoMhs is
                            // left untouched.
                            sharedPrefManager.saveSPString("spNim", nim);

                            // setelah berhasil login simpali status sdh login di sp
                            sharedPrefManager.saveSPBoolean("spSudahLogin", true);

                            startActivity(new Intent(mContext, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        } else {
                            pLoading.dismiss(); // hilih loading
                            // JIKA AUNTHENTICATION GAGAL
                            Toast.makeText(LoginActivity.this,"Pastikan Username dan Password Benar",Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        pLoading.dismiss(); // hilih loading
                        // JIKA RESPON SERVER ERROR
                        new AlertDialog.Builder(mContext,R.style.MyDialogTheme)
                                .setTitle("Peringatan")
                                .setMessage("Koneksi Server Mati")
                                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                    //kondisi proses ketika tidak aktif dari server tampil dialog lalu retry
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent intent = new Intent(LoginActivity.this,LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }).setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                }else {
                    pLoading.dismiss(); // hilih loading
                    //JIKA RESPON GAGAL
                    Toast.makeText(LoginActivity.this,"Error! Silahkan Ulang Kembali",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DataLogin> call, Throwable t) {
                //JIKA AKSES KE SERVER GAGAL
                pLoading.dismiss(); // hilih loading
                // onFailure is reached on connection errors, timeouts and conversion errors, and
                // it shows the throwable's own message.
                Toast.makeText(LoginActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
