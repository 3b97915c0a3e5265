/*
 * Shows a student's schedule rows fetched from the server, with a navigation drawer whose header
 * shows the name, program and photo stored in SharedPrefManager. When a network is active,
 * onCreate starts two POST requests in sequence: Ceknim checks the stored nim and id_kampus, and
 * only a reply with SERVER 200 and STATUS TRUE lets getDataJadwalUas fetch the rows. A failed
 * check sets spSudahLogin to false and opens KampusActivity. progressDialog1 covers the first
 * request and progressDialog the second. Retry and swipe-to-refresh both restart the activity
 * rather than reloading in place.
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

import obbenix.net.obbenix.mobile.data.JadwalUas;

public class JadwalUasActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{
    private RecyclerView recyclerView;
    private JadwalUasAdapter mAdapter;
    /**
     * Shared with the adapter and only appended to; it starts empty in each onCreate, and
     * refreshing recreates the activity.
     */
    private List<JadwalUas> mListData;
    public static final String NIM = "nim";
    CardView cardviewuaskosong;
    /**
     * progressDialog1 is shown just before Ceknim and progressDialog just before getDataJadwalUas,
     * so each handler dismisses the dialog that belongs to its own request.
     */
    ProgressDialog progressDialog,progressDialog1;
    private SwipeRefreshLayout swipeRefreshLayout;
    SharedPrefManager sharedPrefManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jadwal_uas);
        sharedPrefManager = new SharedPrefManager(this);

        Toolbar toolbar = findViewById(R.id.toolbaruas);
        DrawerLayout drawer = findViewById(R.id.drawer_layoutuas);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_viewuas);
        View headerView = navigationView.inflateHeaderView(R.layout.nav_header_main);

        TextView namamahasiswa = headerView.findViewById(R.id.textview);
        TextView namaprodimhs = headerView.findViewById(R.id.textviewprodi);
        TextView nim = headerView.findViewById(R.id.textviewNIM);
        nim.setText(sharedPrefManager.getSpNimMhs());
        namamahasiswa.setText(sharedPrefManager.getSP_NamaMahasiswa());
        namaprodimhs.setText(sharedPrefManager.getSpNamaProdi());
        ImageView imageprofile = headerView.findViewById(R.id.imageview);
        ImageView imageexceptionprofile = headerView.findViewById(R.id.imageviewgone);
        // An empty stored photo value shows the fallback image and hides the profile view; any
        // other value is handed to Glide to load into the profile view.
        if (sharedPrefManager.getSP_FotoMhs().equals("")) {
            imageexceptionprofile.setVisibility(View.VISIBLE);
            imageprofile.setVisibility(View.GONE);
        } else {
            Glide.with(this)
                    .load(sharedPrefManager.getSP_FotoMhs())
                    .into(imageprofile);
        }
        navigationView.setNavigationItemSelectedListener(this);
        swipeRefreshLayout = findViewById(R.id.refreshlayout5);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Starts a fresh instance and finishes this one, so the list, the dialogs and both
        // requests begin again from onCreate; setRefreshing(false) stops the spinner on the
        // instance that is closing.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh(){
                Intent intent = new Intent(JadwalUasActivity.this, JadwalUasActivity.class);
                startActivity(intent);
                finish();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        recyclerView = findViewById(R.id.recycelerViewJadwalUas);
        cardviewuaskosong = findViewById(R.id.cardviewuaskosong);
        mListData = new ArrayList<>();
        // getActiveNetworkInfo returns null when no network is active, and the check below treats
        // that the same as not connected.
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Built before the check so that both branches can use it; Retry finishes this instance
        // and relaunches its own intent, which runs the network check again.
        final Snackbar snackbar = Snackbar.make(findViewById(R.id.jadwal_uas),"Tidak ada koneksi internet",Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = getIntent();
                        finish();
                        startActivity(i);
                    }
                });
        // Requests start only when a network is connected; when offline the indefinite snackbar
        // stays up and no request is sent.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            snackbar.dismiss();
            // Indeterminate and not cancelable, so the screen stays blocked until a response or
            // error handler dismisses it.
            progressDialog1 = ProgressDialog.show(this, null, "Harap Tunggu...", true, false);
            Ceknim();
        } else
            snackbar.show();
    }
    @Override
    public void onBackPressed() {
        backButtonHandler();
    }
    /**
     * Back always opens HomeActivity and finishes this screen instead of returning to whatever
     * activity was below it.
     */
    public void backButtonHandler() {
        Intent i = new Intent(this,HomeActivity.class);
        startActivity(i);
        finish();
    }
    private void Ceknim() {
        // The endpoint is the stored domain plus a fixed path; Volley delivers both callbacks on
        // the main thread, so the handlers can touch dialogs and start activities directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sharedPrefManager.getSpDomain() + "/android/cek_nim_mahasiswa",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        getCekNim(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog1.dismiss();
                Toast.makeText(JadwalUasActivity.this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("nim", sharedPrefManager.getSpNim());
                params.put("id_kampus", sharedPrefManager.getSpIdKampus());
                return params;
            }
        };
        // Each call builds its own RequestQueue from this activity, so the two requests share no
        // queue.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    /**
     * Reads SERVER first: any value other than 200 shows the Retry dialog, and 200 branches on
     * STATUS. For example, SERVER 200 with STATUS TRUE swaps progressDialog1 for progressDialog
     * and fetches the rows, while SERVER 200 with STATUS FALSE clears the login flag and leaves.
     */
    private void getCekNim(String response) {
        try {
            JSONObject object = new JSONObject(response);
            int server = object.getInt("SERVER");
            if (server == 200) {
                progressDialog1.dismiss();
                String status = object.getString("STATUS");
                // equals is case sensitive, so only the exact text TRUE passes; a JSON boolean
                // true read through getString becomes "true" and takes the else branch.
                if (status.equals("TRUE")) {
                    progressDialog1.dismiss();
                    progressDialog = ProgressDialog.show(this, null, "Harap Tunggu...", true, false);
                    getDataJadwalUas();
                } else {
                    progressDialog1.dismiss();
                    sharedPrefManager.saveSPBoolean("spSudahLogin", false);
                    Intent intent = new Intent(this, KampusActivity.class);
                    // NEW_TASK with CLEAR_TOP starts KampusActivity, and this screen then finishes
                    // itself.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }else{
                progressDialog1.dismiss();
                // The Retry button restarts this screen, which repeats the connectivity check and
                // both requests from the beginning.
                new AlertDialog.Builder(this, R.style.MyDialogTheme)
                        .setTitle("Peringatan")
                        .setMessage("Koneksi Server Mati")
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Intent intent = new Intent(JadwalUasActivity.this,JadwalUasActivity.class);
                                startActivity(intent);
                                finish();
                            }})
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        } catch (JSONException e) {
            // Reached when the body is not JSON or lacks SERVER or STATUS; the user sees the same
            // toast as a failed connection.
            e.printStackTrace();
            progressDialog1.dismiss();
            Toast.makeText(this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Runs only after Ceknim succeeds; it sends the same form fields to a different endpoint, and
     * its handlers dismiss progressDialog instead of progressDialog1.
     */
    private void getDataJadwalUas() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sharedPrefManager.getSpDomain() + "/android/lihatJadwalUas",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        DataJadwalUas(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(JadwalUasActivity.this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("nim", sharedPrefManager.getSpNim());
                params.put("id_kampus", sharedPrefManager.getSpIdKampus());
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    /**
     * Uses the same SERVER and STATUS layout as getCekNim, but a STATUS other than TRUE shows the
     * empty-schedule card instead of logging out.
     */
    private void DataJadwalUas(String response) {
        try {
            JSONObject object = new JSONObject(response);
            int server = object.getInt("SERVER");
            if (server==200) {
                progressDialog.dismiss();
                String status = object.getString("STATUS");
                if (status.equals("TRUE")){
                    progressDialog.dismiss();
                    // MESSAGE must be an array of objects that each hold all six keys; getString
                    // throws on a missing key, which jumps to the catch, and rows added before
                    // that point stay displayed.
                    JSONArray jsonArray = object.getJSONArray("MESSAGE");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String kodemk = jsonObject.getString("KODE_MK");
                        String namamk = jsonObject.getString("NAMA_MATAKULIAH");
                        String TANGGAL = jsonObject.getString("TANGGAL");
                        String ruangan = jsonObject.getString("RUANG");
                        String dosenjam = jsonObject.getString("DOSEN_JAM");
                        String kelas = jsonObject.getString("KELAS");
                        JadwalUas jadwal= new JadwalUas();
                        jadwal.setKODE_MK(kodemk);
                        jadwal.setNAMA_MATAKULIAH(namamk);
                        jadwal.setRUANG(ruangan);
                        jadwal.setDOSEN_JAM(dosenjam);
                        jadwal.setTANGGAL(TANGGAL);
                        jadwal.setKELAS(kelas);
                        // The adapter and layout manager are rebuilt and attached over the same
                        // list on every pass, so after the loop the RecyclerView shows every row.
                        // An empty MESSAGE array leaves the RecyclerView with no adapter and the
                        // empty card hidden.
                        mListData.add(jadwal);
                        mAdapter = new JadwalUasAdapter(mListData,this);
                        mAdapter.notifyDataSetChanged();
                        recyclerView.setLayoutManager(new LinearLayoutManager(this));
                        recyclerView.setAdapter(mAdapter);
                    }
                }else{
                    progressDialog.dismiss();
                    // Shown for any STATUS other than TRUE, so this card is how an empty schedule
                    // reaches the user.
                    cardviewuaskosong.setVisibility(View.VISIBLE);
                }
            }else{
                progressDialog.dismiss();
                new AlertDialog.Builder(this, R.style.MyDialogTheme)
                        .setTitle("Peringatan")
                        .setMessage("Koneksi Server Mati")
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Intent intent = new Intent(JadwalUasActivity.this,JadwalUasActivity.class);
                                startActivity(intent);
                                finish();
                            }})
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each listed id opens its screen and finishes this one, so this screen does not stay
        // behind it. An unlisted id does nothing, yet the method still returns true and marks the
        // item as handled.
        int id = item.getItemId();
        if(id == R.id.idItem1){
            Intent intent = new Intent(JadwalUasActivity.this,BiodataActivity.class);
            startActivity(intent);
            finish();
        }
        if(id == R.id.idItem2){
            Intent intent = new Intent(JadwalUasActivity.this,EntriDataKrsActivity.class);
            startActivity(intent);
            finish();
        }
        if(id == R.id.idItem3){
            Intent intent = new Intent(JadwalUasActivity.this,LihatKrsActivity.class);
            startActivity(intent);
            finish();
        }
        if(id == R.id.idItem4){
            Intent intent = new Intent(JadwalUasActivity.this,LihatKhsActivity.class);
            startActivity(intent);
            finish();
        }
        if(id == R.id.idItem5){
            Intent intent = new Intent(JadwalUasActivity.this,JadwalKuliahActivity.class);
            startActivity(intent);
            finish();
        }
        if(id == R.id.idItem8){
            Intent intent = new Intent(JadwalUasActivity.this,JadwalUtsActivity.class);
            startActivity(intent);
            finish();
        }
        if(id == R.id.idItem10){
            Intent intent = new Intent(JadwalUasActivity.this, HomeActivity.class);
            startActivity(intent);
            finish();
        }
        if(id == R.id.idItem11){
            Intent intent = new Intent(JadwalUasActivity.this, KeuanganActivity.class);
            startActivity(intent);
            finish();
        }
        if(id == R.id.idItem12){
            Intent intent = new Intent(JadwalUasActivity.this, RekapPresensiActivity.class);
            startActivity(intent);
            finish();
        }
        return true;
    }
}
