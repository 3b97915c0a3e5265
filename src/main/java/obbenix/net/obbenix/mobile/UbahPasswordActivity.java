/*
 * Lets a logged-in student change their password. The button first checks for a network
 * connection, then asks the server whether the stored nim is still valid (Ceknim, getCekNim). Only
 * after that does UpdatePassword validate the three fields and send the change through Retrofit.
 * Two progress dialogs hand off along this chain: progressDialog1 covers the nim check and
 * progressDialog covers the update, and each is shown before the step that dismisses it. The rest
 * of onCreate fills the navigation drawer header from SharedPrefManager and routes drawer items to
 * other screens.
 */
package obbenix.net.obbenix.mobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import obbenix.net.obbenix.mobile.data.BaseApiService;
import obbenix.net.obbenix.mobile.data.UbahPassword;

public class UbahPasswordActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public static final String NIM="nim";
    EditText passwordlama,passwordbaru,validasipassword;
    Button ubahpwd;
    SwipeRefreshLayout swipeRefreshLayout;
    Context mContext;
    /**
     * progressDialog1 is shown in the button handler and dismissed on every path of
     * Ceknim/getCekNim. progressDialog is shown in getCekNim and dismissed on every path of
     * UpdatePassword, so calling either method on its own would dismiss a null dialog.
     */
    ProgressDialog progressDialog,progressDialog1;
    SharedPrefManager sharedPrefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ubah_password);

        mContext = this;
        sharedPrefManager = new SharedPrefManager(this);
        //Swipe Refresh
        swipeRefreshLayout = findViewById(R.id.refreshlayoutubahpassword);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Pulling down opens HomeActivity rather than reloading this screen; setRefreshing(false)
        // stops the spinner so it is not left running when the user returns.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                Intent intent = new Intent(UbahPasswordActivity.this, HomeActivity.class);
                startActivity(intent);
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        //Tampil nama dan Status
        //Menu Berdasarkan Status
        Toolbar toolbar = findViewById(R.id.toolbarubahpassword);

        DrawerLayout drawer = findViewById(R.id.drawer_layoutubahpassword);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Syncs the toolbar's drawer indicator with the drawer's current open or closed state
        // after the listener is attached.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_viewubahpassword);
        View headerView = navigationView.inflateHeaderView(R.layout.nav_header_main);
        TextView NamaMhs = headerView.findViewById(R.id.textview);
        TextView Prodi = headerView.findViewById(R.id.textviewprodi);
        TextView NIM_MHS = headerView.findViewById(R.id.textviewNIM);
        NIM_MHS.setText(sharedPrefManager.getSpNimMhs());
        NamaMhs.setText(sharedPrefManager.getSP_NamaMahasiswa());
        Prodi.setText(sharedPrefManager.getSpNamaProdi());
        //Tampil Foto
        ImageView imageViewfoto = headerView.findViewById(R.id.imageview);
        ImageView imageViewfotogone = headerView.findViewById(R.id.imageviewgone);
        // When the stored photo value is empty, the placeholder view is shown and the photo view
        // hidden; otherwise Glide loads the stored value into the photo view, which stays visible.
        if ("".equals(sharedPrefManager.getSP_FotoMhs())) {
            imageViewfotogone.setVisibility(View.VISIBLE);
            imageViewfoto.setVisibility(View.GONE);
        } else {
            Glide.with(this).load(sharedPrefManager.getSP_FotoMhs()).into(imageViewfoto);
        }
        navigationView.setNavigationItemSelectedListener(this);

        passwordlama = findViewById(R.id.edtPasswordLama);
        passwordbaru = findViewById(R.id.edtPasswordBaru);
        validasipassword = findViewById(R.id.edtPasswordKonfirmasi);
        ubahpwd=findViewById(R.id.btnUbahpassword);

        ubahpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //pengecekan koneksi
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // A null active network means no network at all; otherwise isConnected tells
                // whether it can carry traffic.
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // Retry restarts this activity with its own launching intent, so the form is
                // cleared and the user must press the button again.
                final Snackbar snackbar = Snackbar.make(findViewById(R.id.ubah_password), "Tidak ada koneksi internet", Snackbar.LENGTH_INDEFINITE).setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);
                    }
                });
                boolean isConnected = activeNetwork != null &&
                        activeNetwork.isConnected();
                //pengcekan koneksi jika
                if (isConnected) {
                    snackbar.dismiss();
                    // Indeterminate and not cancelable, so the user cannot tap the button again
                    // while the nim check runs.
                    progressDialog1 = ProgressDialog.show(mContext, null, "Harap Tunggu...", true, false);
                    Ceknim();
                } else {
                    snackbar.show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        backButtonHandler();
    }

    /**
     * Opens HomeActivity and finishes this screen, so Back never returns to whatever screen was
     * below this one.
     */
    public void backButtonHandler() {
        Intent intent = new Intent(UbahPasswordActivity.this,HomeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Posts nim and id_kampus to the nim-check endpoint; a reply goes to getCekNim and a transport
     * error closes progressDialog1 with a toast.
     */
    private void Ceknim() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sharedPrefManager.getSpDomain() + "/android/cek_nim_mahasiswa",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        getCekNim(response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog1.dismiss();
                        Toast.makeText(UbahPasswordActivity.this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("nim", sharedPrefManager.getSpNim());
                param.put("id_kampus", sharedPrefManager.getSpIdKampus());

                return param;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }

    /**
     * SERVER 200 with STATUS "TRUE" swaps to progressDialog and runs UpdatePassword. SERVER 200
     * with any other STATUS logs the user out. A SERVER other than 200 shows a warning whose Retry
     * relaunches this screen. A parse failure toasts.
     */
    private void getCekNim(String response) {
        try {
            final JSONObject object = new JSONObject(response);
            int SERVER = object.getInt("SERVER");
            if (SERVER == 200) {
                progressDialog1.dismiss();
                String STATUS = object.getString("STATUS");
                if (STATUS.equals("TRUE")) {
                    progressDialog1.dismiss();
                    progressDialog = ProgressDialog.show(mContext, null, "Harap Tunggu...", true, false);
                    UpdatePassword();

                } else {
                    progressDialog1.dismiss();
                    // Clearing the login flag and starting KampusActivity with CLEAR_TOP and
                    // NEW_TASK sends the user back to campus selection as logged out.
                    sharedPrefManager.saveSPBoolean("spSudahLogin", false);
                    startActivity(new Intent(UbahPasswordActivity.this, KampusActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                    finish();
                }
            } else {
                progressDialog1.dismiss();
                new AlertDialog.Builder(this, R.style.MyDialogTheme)
                        .setTitle("Peringatan")
                        .setMessage("Koneksi Server Mati")

                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                Intent intent = new Intent(UbahPasswordActivity.this, UbahPasswordActivity.class);
                                startActivity(intent);
                                finish();

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog1.dismiss();
            Toast.makeText(this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
        }
    }

    // Returns true when the entered passwords pass validation
    private boolean validatePassword(String pwd, String pwdB, String vPwd) {
        //validasi edt PWD
        if (!isFilled(pwd)) {
            Toast.makeText(this, "Password Lama kosong atau salah", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!isFilled(pwdB)) {
            Toast.makeText(this, "Password harus diisi", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!isFilled(vPwd)) {
            Toast.makeText(this, "Konfirmasi password harus diisi", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!isMatch(pwdB, vPwd)) {
            Toast.makeText(this, "Password tidak cocok", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * The fields are read only now, after the nim check has passed, so edits made while that check
     * ran are included.
     */
    private void UpdatePassword() {
        String pwd = passwordlama.getText().toString();
        String pwdB = passwordbaru.getText().toString();
        String vPwd = validasipassword.getText().toString();
        if (!validatePassword(pwd, pwdB, vPwd)) {
            // Closes the dialog getCekNim opened, since no request will follow.
            progressDialog.dismiss();
            return;
        }

        // Retrofit requires the base URL to end with "/", hence the appended slash; the client is
        // rebuilt on every attempt from the stored domain.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(sharedPrefManager.getSpDomain() + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        BaseApiService apiService = retrofit.create(BaseApiService.class);

        // Only nim, old and new password are sent; the confirmation field is checked locally and
        // never leaves the device.
        Call<UbahPassword> ubahCall = apiService.UpdatePassword(sharedPrefManager.getSpNim(),pwd,pwdB);
        ubahCall.enqueue(new Callback<UbahPassword>() {
            @Override
            public void onResponse(Call<UbahPassword> call, retrofit2.Response<UbahPassword> response) {
                // An HTTP error status has no body; it takes the server warning below.
                if (response.isSuccessful() && response.body().getSERVER() == 200) {
                    progressDialog.dismiss();
                    String status = response.body().getSTATUS();
                    if (status.equals("TRUE")) {
                        // On success only a toast is shown; the fields keep their text and the
                        // screen stays open.
                        String message = response.body().getMESSAGE();
                        Toast.makeText(UbahPasswordActivity.this, "" + message, Toast.LENGTH_SHORT).show();

                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(UbahPasswordActivity.this, "" + response.body().getMESSAGE(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    progressDialog.dismiss();
                    new AlertDialog.Builder(mContext, R.style.MyDialogTheme)
                            .setTitle("Peringatan")
                            .setMessage("Koneksi Server Mati")

                            // Specifying a listener allows you to take an action before dismissing the dialog.
                            // The dialog is automatically dismissed when a dialog button is clicked.
                            .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent intent = new Intent(UbahPasswordActivity.this, UbahPasswordActivity.class);
                                    startActivity(intent);
                                    finish();

                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }

            }

            @Override
            public void onFailure(Call<UbahPassword> call, Throwable t) {
                progressDialog.dismiss();
            }
        });

    }
    private boolean isFilled(String text) {
        // TextUtils.isEmpty is true for null or zero length, so a value made only of spaces counts
        // as filled.
        return !TextUtils.isEmpty(text);
    }

    private boolean isMatch(String text1, String text2) {
        // Exact, case-sensitive comparison; text1 comes from getText().toString() and is never
        // null.
        return text1.equals(text2);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each matching id opens its screen and finishes this one; an unmatched id opens nothing.
        int id = item.getItemId();

        if (id == R.id.idItem1) {
            Intent intent = new Intent(this, BiodataActivity.class);
            startActivity(intent);
            finish();
        }

        if (id == R.id.idItem2) {
            Intent intent = new Intent(this, EntriDataKrsActivity.class);
            startActivity(intent);
            finish();
        }

        if (id == R.id.idItem3) {
            Intent intent = new Intent(this, LihatKrsActivity.class);
            startActivity(intent);
            finish();
        }

        if (id == R.id.idItem4) {
            Intent intent = new Intent(this, LihatKhsActivity.class);
            startActivity(intent);
            finish();
        }

        if (id == R.id.idItem9) {
            Intent intent = new Intent(this, JadwalUasActivity.class);
            startActivity(intent);
            finish();
        }

        if (id == R.id.idItem5) {
            Intent intent = new Intent(this, JadwalKuliahActivity.class);
            startActivity(intent);
            finish();
        }

        if (id == R.id.idItem8) {
            Intent intent = new Intent(this, JadwalUtsActivity.class);
            startActivity(intent);
            finish();
        }

        if (id == R.id.idItem10) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        }

        if (id == R.id.idItem12) {
            Intent intent = new Intent(this, RekapPresensiActivity.class);
            startActivity(intent);
            finish();
        }

        if (id == R.id.idItem11) {
            Intent intent = new Intent(this, KeuanganActivity.class);
            startActivity(intent);
            finish();
        }
        // Returning true marks the tapped item as selected in the drawer.
        return true;
    }
}
