/*
 * Shows the student's class schedule through two chained POST requests: Ceknim first checks the
 * stored student number with the server, and only a "TRUE" status from that check leads
 * getDataJadkul to fetch the schedule, which DataJadkul turns into JadwalKuliah rows in a
 * RecyclerView. Any other status from the check clears the login flag and sends the app to
 * KampusActivity on a cleared back stack. Two progress dialogs are used in turn: progressDialog1
 * covers the check and progressDialog covers the schedule fetch, and each request's callbacks
 * dismiss only their own dialog. The drawer header is filled from values cached in
 * SharedPrefManager rather than from a request, and reload, retry, back and navigation all start a
 * new activity and finish this one.
 */
package obbenix.net.obbenix.mobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obbenix.net.obbenix.mobile.data.JadwalKuliah;

public class JadwalKuliahActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{

    SharedPrefManager sharedPrefManager;
    TextView idmhs,kode_tahun;
    ImageView back4;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Made visible only when the schedule reply has a status other than "TRUE".
     */
    CardView cardviewjkkosong;
    /**
     * progressDialog1 is created in onCreate only when online; progressDialog is created in
     * getCekNim just before the schedule request.
     */
    ProgressDialog progressDialog,progressDialog1;
    public static final String nim = "nim";

    private RecyclerView recyclerView;
    /**
     * Created in onCreate, before any request, because DataJadkul appends every parsed row to it.
     */
    private List<JadwalKuliah> mListData;
    private JadwalKuliahAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jadwal_kuliah);

        Toolbar toolbar = findViewById(R.id.toolbarjadkul);
        DrawerLayout drawer = findViewById(R.id.drawer_layoutjadkul);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        sharedPrefManager = new SharedPrefManager(this);

        NavigationView navigationView = findViewById(R.id.nav_viewjadkul);
        View headerView = navigationView.inflateHeaderView(R.layout.nav_header_main);

        TextView Nama = headerView.findViewById(R.id.textview);
        TextView Prodi = headerView.findViewById(R.id.textviewprodi);
        TextView Nim = headerView.findViewById(R.id.textviewNIM);

        // These values are read once at creation, so later changes to the cache show only after
        // the screen is recreated.
        Nim.setText(sharedPrefManager.getSpNimMhs());
        Nama.setText(sharedPrefManager.getSP_NamaMahasiswa());
        Prodi.setText(sharedPrefManager.getSpNamaProdi());

        ImageView imageView = headerView.findViewById(R.id.imageview);
        ImageView imageViewGone = headerView.findViewById(R.id.imageviewgone);

        // An empty cached photo string shows the placeholder; otherwise Glide loads the cached
        // value into the header image.
        if(sharedPrefManager.getSP_FotoMhs().equals("")){
            imageViewGone.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }
        else {
            Glide.with(this).load(sharedPrefManager.getSP_FotoMhs()).into(imageView);
        }

        navigationView.setNavigationItemSelectedListener(this);

        recyclerView = findViewById(R.id.recycelerViewjadkul);

        swipeRefreshLayout =findViewById(R.id.refreshlayoutjadkul);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,android.R.color.holo_green_light,android.R.color.holo_orange_light,android.R.color.holo_red_light);
        // Pull-to-refresh replaces this activity with a new one, whose onCreate runs the whole
        // check-then-fetch sequence again.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Intent intent = new Intent(JadwalKuliahActivity.this, JadwalKuliahActivity.class);
                startActivity(intent);
                finish();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        cardviewjkkosong =  findViewById(R.id.cardviewjkkosong);

        mListData = new ArrayList<>();

        ConnectivityManager conMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();

        Snackbar snackbar = Snackbar.make(findViewById(R.id.jadwalkuliah),"Tidak ada koneksi internet",Snackbar.LENGTH_INDEFINITE)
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

            // Opened only on the online path, so only Ceknim's callbacks and getCekNim ever
            // dismiss it.
            progressDialog1 = ProgressDialog.show(this, null, "Harap Tunggu...", true, false);

            Ceknim();

        }
        else
        {
            // Offline, no request is sent and no dialog is shown; the list stays empty until the
            // Retry action restarts the activity.
            snackbar.show();
        }
    }

    @Override
    public void onBackPressed() {
        backButtonHandler();
    }

    /**
     * Unlike HomeActivity, back needs no confirmation here: it starts HomeActivity, which reloads
     * the dashboard, and finishes this screen.
     */
    public void backButtonHandler() {
        //Kembali ke menu
        Intent i = new Intent(JadwalKuliahActivity.this, HomeActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Sends the stored student number and campus id as form fields to the server's student-number
     * check; the reply goes to getCekNim and any Volley error dismisses progressDialog1 and shows
     * a toast.
     */
    private void Ceknim() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sharedPrefManager.getSpDomain() + "/android/cek_nim_mahasiswa", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // mendapatkan response

                getCekNim(response);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog1.dismiss();
                Toast.makeText(JadwalKuliahActivity.this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> parameter = new HashMap<>();
                parameter.put("nim",sharedPrefManager.getSpNim());
                parameter.put("id_kampus",sharedPrefManager.getSpIdKampus());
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
     * Parses the check reply: SERVER 200 with STATUS "TRUE" moves on to the schedule request,
     * SERVER 200 with any other status logs out, and any other SERVER value opens the retry alert.
     */
    private void getCekNim(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("SERVER") == 200) {
                //non tampilkan loading
                progressDialog1.dismiss();
                //ambil nilai status
                String status = jsonObject.getString("STATUS");
                if (status.equals("TRUE")) {
                    progressDialog1.dismiss();
                    // progressDialog must be assigned before getDataJadkul runs, because that
                    // request's callbacks dismiss it; progressDialog1 is already dismissed, so
                    // only one dialog is on screen at a time.
                    progressDialog = ProgressDialog.show(this, null, "Harap Tunggu...", true, false);
                    getDataJadkul();

                } else {
                    //tidak tampilkan loading
                    progressDialog1.dismiss();
                    // Clears the stored login flag, then opens KampusActivity; CLEAR_TOP removes
                    // any activities above an existing KampusActivity in the task, and this screen
                    // finishes too.
                    sharedPrefManager.saveSPBoolean("spSudahLogin", false);
                    startActivity(new Intent(this, KampusActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                    finish();

                }
            } else {
                // A SERVER code other than 200 offers a Retry that restarts this screen, repeating
                // the student-number check.
                progressDialog1.dismiss();
                new AlertDialog.Builder(this, R.style.MyDialogTheme)
                        .setTitle("Peringatan")
                        .setMessage("Koneksi Server Mati")
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(JadwalKuliahActivity.this, JadwalKuliahActivity.class);
                                startActivity(intent);
                                finish();

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert).show();
            }

        } catch (JSONException e) {
            // Malformed JSON or a missing key ends the check; the dialog is dismissed and a toast
            // shown, and the schedule is not requested.
            e.printStackTrace();
            progressDialog1.dismiss();
            Toast.makeText(this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same form fields as Ceknim but sent to the schedule endpoint; the reply goes to DataJadkul,
     * and a Volley error dismisses progressDialog and shows a toast.
     */
    private void getDataJadkul() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sharedPrefManager.getSpDomain() + "/android/jadwalKuliahMahasiswa", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // mendapatkan response

                DataJadkul(response);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(JadwalKuliahActivity.this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> parameter = new HashMap<>();
                parameter.put("nim",sharedPrefManager.getSpNim());
                parameter.put("id_kampus",sharedPrefManager.getSpIdKampus());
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
     * Expects MESSAGE to be a JSON array of objects, each with KODE_MK, NAMA_MK, KELAS, RUANG and
     * DOSEN_HARI; a STATUS other than "TRUE" shows the empty-schedule card instead.
     */
    private void DataJadkul(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.getInt("SERVER") == 200) {
                //non tampilkan loading
                progressDialog.dismiss();

                String status = jsonObject.getString("STATUS");

                if (status.equals("TRUE")) {
                    progressDialog.dismiss();

                    JSONArray klsArray = jsonObject.getJSONArray("MESSAGE");
                    // After each row is appended, a new adapter and layout manager are attached,
                    // so the adapter attached last is built once all rows are in mListData. For
                    // example, three rows create three adapters in turn. An empty array attaches
                    // no adapter and does not show cardviewjkkosong.
                    for (int i=0; i < klsArray.length(); i++){

                        JSONObject object = klsArray.getJSONObject(i);

                        // If row i lacks one of these keys, getString throws; rows before i are
                        // already in mListData and attached, and the catch shows a toast.
                        String kode_mk = object.getString("KODE_MK");
                        String nama_mk = object.getString("NAMA_MK");
                        String kelas = object.getString("KELAS");
                        String ruang = object.getString("RUANG");
                        String dosen_hari = object.getString("DOSEN_HARI");

                        JadwalKuliah jadwalKuliah = new JadwalKuliah();
                        jadwalKuliah.setKODE_MK(kode_mk);
                        jadwalKuliah.setNAMA_MK(nama_mk);
                        jadwalKuliah.setKELAS(kelas);
                        jadwalKuliah.setRUANG(ruang);
                        jadwalKuliah.setDOSEN_HARI(dosen_hari);

                        mListData.add(jadwalKuliah);
                        mAdapter = new JadwalKuliahAdapter(mListData, this);
                        mAdapter.notifyDataSetChanged();

                        recyclerView.setLayoutManager(new LinearLayoutManager(this));
                        recyclerView.setAdapter(mAdapter);
                    }

                } else {
                    //tidak tampilkan loading
                    progressDialog.dismiss();
                    // The card is the only empty-state signal; no toast is shown in this branch.
                    cardviewjkkosong.setVisibility(View.VISIBLE);

                }
            } else {
                progressDialog.dismiss();
                // A SERVER code other than 200 offers a Retry that restarts this screen, so the
                // student-number check runs again before the schedule.
                new AlertDialog.Builder(this, R.style.MyDialogTheme)
                        .setTitle("Peringatan")
                        .setMessage("Koneksi Server Mati")
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(JadwalKuliahActivity.this, JadwalKuliahActivity.class);
                                startActivity(intent);
                                finish();

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Dismisses the schedule dialog after malformed JSON or a missing key, so the screen
            // is never left blocked.
            progressDialog.dismiss();
            Toast.makeText(this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each matched id starts its screen and finishes this one; this handler has no branch for this
     * screen's own entry, and unlike HomeActivity it never closes the drawer, so an unmatched id
     * leaves the drawer open. It always returns true.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.idItem1) {
            Intent intent = new Intent(JadwalKuliahActivity.this,BiodataActivity.class);
            startActivity(intent);
            finish();
        }

        if (id == R.id.idItem2) {
            Intent intent = new Intent(JadwalKuliahActivity.this,EntriDataKrsActivity.class);
            startActivity(intent);
            finish();
        }

        if (id == R.id.idItem3) {
            Intent intent = new Intent(JadwalKuliahActivity.this,LihatKrsActivity.class);
            startActivity(intent);
            finish();
        }

        if (id == R.id.idItem4) {
            Intent intent = new Intent(JadwalKuliahActivity.this,LihatKhsActivity.class);
            startActivity(intent);
            finish();
        }

        if (id == R.id.idItem9) {
            Intent intent = new Intent(JadwalKuliahActivity.this,JadwalUasActivity.class);
            startActivity(intent);
            finish();
        }

        if (id == R.id.idItem8) {
            Intent intent = new Intent(JadwalKuliahActivity.this,JadwalUtsActivity.class);
            startActivity(intent);
            finish();
        }

        if (id == R.id.idItem10) {
            Intent intent = new Intent(JadwalKuliahActivity.this,HomeActivity.class);
            startActivity(intent);
            finish();
        }

        if (id == R.id.idItem11) {
            Intent intent = new Intent(JadwalKuliahActivity.this,KeuanganActivity.class);
            startActivity(intent);
            finish();
        }

        if (id == R.id.idItem12) {
            Intent intent = new Intent(JadwalKuliahActivity.this,RekapPresensiActivity.class);
            startActivity(intent);
            finish();
        }

        return true;
    }
}
