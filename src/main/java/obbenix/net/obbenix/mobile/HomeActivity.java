/*
 * Shows the student dashboard: when a network is active it POSTs the stored campus id and student
 * number to the server's dashboard endpoint and fills the page and the drawer header from the JSON
 * reply. DashBoardMhs parses that reply and also writes the student number, name, program and
 * photo URL through SharedPrefManager. One modal progress dialog, opened in onCreate, is dismissed
 * on whichever outcome ends the request: success, empty status, a non-200 server code, a parse
 * error or a Volley error. Refresh, retry, the back dialog and drawer navigation all work by
 * starting a new activity and finishing this one.
 */
package obbenix.net.obbenix.mobile;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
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

/**
 * Registered as the NavigationView listener at the end of onCreate, so drawer taps arrive in
 * onNavigationItemSelected.
 */
public class HomeActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener{

    SharedPrefManager sharedPrefManager;
    /**
     * Filled only by DashBoardMhs; the three profile* views live in the drawer header inflated in
     * onCreate, the others in the main layout.
     */
    TextView txtNipd, txtnama, txttahun,txtmasa, profileName, profilprodi, profilnim, txtkode;
    /**
     * imageView receives the photo loaded by Glide; imageViewGone is the placeholder made visible
     * when the server's FOTO value is empty.
     */
    ImageView imageView,imageViewGone;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Shown as indeterminate and not cancelable, so it blocks the screen until a response or error
     * callback dismisses it.
     */
    ProgressDialog pLoading;
    public static final String NIM = "nim";

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        sharedPrefManager = new SharedPrefManager(this);

        // A pull-to-refresh reloads by replacing this activity with a new HomeActivity, whose
        // onCreate sends the dashboard request again.
        swipeRefreshLayout =findViewById(R.id.refreshlayoutdashboard);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,android.R.color.holo_green_light,android.R.color.holo_orange_light,android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Intent intent = new Intent(HomeActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        txtNipd = findViewById(R.id.txtNipddd);
        txtnama = findViewById(R.id.txtnama);
        txtkode = findViewById(R.id.kodee);
        txttahun = findViewById(R.id.txttahun);
        txtmasa = findViewById(R.id.txtmasa);

        Toolbar toolbar = findViewById(R.id.toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // The header views are looked up on the returned header view, not through the activity,
        // because they belong to this inflated header.
        View headerView = navigationView.inflateHeaderView(R.layout.nav_header_main);

        profileName = headerView.findViewById(R.id.textview);
        profilprodi = headerView.findViewById(R.id.textviewprodi);
        profilnim = headerView.findViewById(R.id.textviewNIM);

        //progress dialog
        pLoading = ProgressDialog.show(this,null,"Harap Tunggu...",true,false);

        ConnectivityManager conMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which the null check
        // below covers.
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();

        // The snackbar is built before the branch but only shown when offline; its Retry restarts
        // the activity with the same intent, rerunning this check.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.layouthome),"Tidak ada koneksi internet",Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);
                    }
                });
        if (netInfo != null && netInfo.isConnected())
        {
            snackbar.dismiss();

            // Starts the asynchronous request; pLoading stays up until one of its callbacks
            // dismisses it.
            getDashboard();
        }
        else
        {
            // the modal loading dialog would otherwise block the Retry action
            pLoading.dismiss();
            snackbar.show();
        }


        // These are assigned after getDashboard is called, which still works because Volley
        // delivers responses on the main thread after onCreate returns, so DashBoardMhs finds them
        // set.
        imageView = headerView.findViewById(R.id.imageview);
        imageViewGone = headerView.findViewById(R.id.imageviewgone);

        navigationView.setNavigationItemSelectedListener(this);

    }

    /**
     * Builds a POST to the domain stored in SharedPrefManager plus the dashboard path, and sends
     * it on a new RequestQueue; a reply goes to DashBoardMhs, while any Volley error dismisses the
     * dialog and shows a toast.
     */
    private void getDashboard() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sharedPrefManager.getSpDomain() + "/android/dashboardMahasiswa", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // mendapatkan response

                DashBoardMhs(response);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pLoading.dismiss();
                Toast.makeText(HomeActivity.this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the request body, so the campus id and student
                // number are read from preferences at send time and sent form-encoded.
                Map<String,String> parameter = new HashMap<>();
                parameter.put("id_kampus",sharedPrefManager.getSpIdKampus());
                parameter.put("nim",sharedPrefManager.getSpNim());
                // tambah parameter
                return parameter;
            }
        };

        // membuat antrian request
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // menjalankan request

        requestQueue.add(stringRequest);

    }

    /**
     * Expects a reply shaped like {"SERVER":200,"STATUS":"TRUE","MESSAGE":{...}}; a missing key or
     * non-JSON text throws JSONException, handled by the catch at the end. For example SERVER 500
     * opens the retry alert, while SERVER 200 with STATUS "FALSE" only shows a toast.
     */
    private void DashBoardMhs(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getInt throws when SERVER is missing or not numeric, which sends control to the
            // catch block.
            if (jsonObject.getInt("SERVER") == 200) {
                //non tampilkan loading
                pLoading.dismiss();
                //ambil nilai status
                String status = jsonObject.getString("STATUS");
                // The comparison is exact and case-sensitive, so a value such as "true" takes the
                // empty-data branch.
                if (status.equals("TRUE")) {
                    pLoading.dismiss();
                    //ambil nilai
                    String Nim = jsonObject.getJSONObject("MESSAGE").getString("NIM");
                    String NamaProdi = jsonObject.getJSONObject("MESSAGE").getString("PROGRAM_STUDI");
                    String Nama = jsonObject.getJSONObject("MESSAGE").getString("NAMA_MAHASISWA");
                    String Tahun = jsonObject.getJSONObject("MESSAGE").getString("TAHUN_SEMESTER");
                    String Masa = jsonObject.getJSONObject("MESSAGE").getString("MASA");
                    // All six values are read before any view changes, so a missing key jumps to
                    // the catch with the screen left as it was.
                    String Foto = jsonObject.getJSONObject("MESSAGE").getString("FOTO");

                    //set nilai
                    txtNipd.setText(Nim);
                    txtkode.setText(NamaProdi);
                    txttahun.setText(Tahun);
                    txtnama.setText(Nama);
                    txtmasa.setText(Masa);
                    // An empty FOTO hides the photo view and shows the placeholder; any other
                    // value is handed to Glide as the image source.
                    if(Foto.equals("")){
                        imageViewGone.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                    }
                    else {
                        Glide.with(this).load(Foto).into(imageView);
                    }

                    profilnim.setText(Nim);
                    profileName.setText(Nama);
                    profilprodi.setText(NamaProdi);

                    // These keys are written on every successful load, so each dashboard visit
                    // overwrites the cached profile.
                    sharedPrefManager.saveSPString("spNimMhs", Nim);
                    sharedPrefManager.saveSPString("spNamaMahasiswa", Nama);
                    sharedPrefManager.saveSPString("spNamaProdi", NamaProdi);
                    sharedPrefManager.saveSPString("spFotoMhs", Foto);

                } else {
                    //tidak tampilkan loading
                    pLoading.dismiss();
                    //pesan toast
                    Toast.makeText(this, "Maaf, Data Kosong", Toast.LENGTH_SHORT).show();

                }
            } else {
                // Any SERVER value other than 200 dismisses the dialog and offers a Retry that
                // replaces this activity with a new HomeActivity.
                pLoading.dismiss();
                new AlertDialog.Builder(this, R.style.MyDialogTheme)
                        .setTitle("Peringatan")
                        .setMessage("Koneksi Server Mati")
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(HomeActivity.this, HomeActivity.class);
                                startActivity(intent);
                                finish();

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert).show();
            }

        } catch (JSONException e) {
            // Reached for malformed JSON or a missing key; the dialog is dismissed here so the
            // screen never stays blocked.
            e.printStackTrace();
            pLoading.dismiss();
            Toast.makeText(this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation instead of closing the screen directly.
        backButtonHandler();
    }

    public void backButtonHandler() {
        new AlertDialog.Builder(this, R.style.MyDialogTheme)
                .setTitle("Keluar")
                .setMessage("Anda Yakin Ingin Keluar?")
                .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finishAffinity finishes this activity and those below it in the task
                        // that share its affinity, closing the app's screens.
                        finishAffinity();
                        finish();

                    }
                })
                .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining replaces this activity with a new HomeActivity, which runs the
                        // network check and dashboard request again.
                        Intent intent = new Intent(HomeActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();

                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert).show();
    }



    /**
     * Each matched id starts its screen and finishes this one; an id with no branch below only
     * closes the drawer. The method always returns true.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.idItem1) {
            Intent intent = new Intent(HomeActivity.this,BiodataActivity.class);
            startActivity(intent);
            finish();
        }

        if (id == R.id.idItem2) {
            Intent intent = new Intent(HomeActivity.this,EntriDataKrsActivity.class);
            startActivity(intent);
            finish();
        }

        if (id == R.id.idItem3) {
            Intent intent = new Intent(HomeActivity.this,LihatKrsActivity.class);
            startActivity(intent);
            finish();
        }

        if (id == R.id.idItem4) {
            Intent intent = new Intent(HomeActivity.this,LihatKhsActivity.class);
            startActivity(intent);
            finish();
        }

        if (id == R.id.idItem5) {
            Intent intent = new Intent(HomeActivity.this,JadwalKuliahActivity.class);
            startActivity(intent);
            finish();
        }

        if (id == R.id.idItem8) {
            Intent intent = new Intent(HomeActivity.this,JadwalUtsActivity.class);
            startActivity(intent);
            finish();
        }

        if (id == R.id.idItem9) {
            Intent intent = new Intent(HomeActivity.this,JadwalUasActivity.class);
            startActivity(intent);
            finish();
        }

        if (id == R.id.idItem6) {
            Intent intent = new Intent(HomeActivity.this,UbahPasswordActivity.class);
            startActivity(intent);
            finish();
        }

        if (id == R.id.idItem11) {
            Intent intent = new Intent(HomeActivity.this,KeuanganActivity.class);
            startActivity(intent);
            finish();
        }

        if (id == R.id.idItem12) {
            Intent intent = new Intent(HomeActivity.this,RekapPresensiActivity.class);
            startActivity(intent);
            finish();
        }

        // The drawer is closed on every path, including ids that match no branch.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
