/*
 * Shows the courses a student has entered in the study plan, after first asking the server whether
 * the stored student number is still accepted. onCreate fills the drawer header from
 * SharedPrefManager and checks connectivity. Only when a network is connected does it open
 * progressDialog1 and call Ceknim, whose reply goes to getCekNim. On SERVER 200 with STATUS TRUE,
 * getCekNim opens progressDialog and calls loadEntriKrs, whose reply goes to getDataEntri.
 * getDataEntri fills mListData, binds EntriDataKrsAdapter and shows the credit total. Each failure
 * path dismisses whichever dialog is open, and navigating away starts the target activity and
 * finishes this one.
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
import android.widget.LinearLayout;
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

import obbenix.net.obbenix.mobile.data.EntriDataKrs;

public class EntriDataKrsActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Rows parsed from the DATA_KRS array. The same list object is handed to every
     * EntriDataKrsAdapter built in getDataEntri, so removals made by the adapter change this list
     * too.
     */
    private List<EntriDataKrs> mListData;
    private RecyclerView recyclerView;
    private EntriDataKrsAdapter mAdapter;
    SharedPrefManager sharedPrefManager;
    TextView sksambil;
    CardView cardView,cardviewDataKosong;
    LinearLayout linearLayout;
    TextView textsks;
    ImageView Tambah;
    /**
     * progressDialog1 covers the student-number check and progressDialog covers the list load.
     * Each is created just before its request is sent, so it is non-null when that request's
     * callbacks dismiss it.
     */
    ProgressDialog progressDialog,progressDialog1;
    SwipeRefreshLayout swipeRefreshLayout;

    public static final String nim ="nim";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entri_data_krs);
        // Must be created before the header and the requests read the stored values from it.
        sharedPrefManager = new SharedPrefManager(this);
        sksambil = findViewById(R.id.sksambil);

        Toolbar toolbar = findViewById(R.id.toolbarentrikrs);

        DrawerLayout drawer = findViewById(R.id.drawer_layoutentrikrs);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_viewentrikrs);
        View headerView = navigationView.inflateHeaderView(R.layout.nav_header_main);

        TextView textViewName = headerView.findViewById(R.id.textview);
        TextView textViewProdi = headerView.findViewById(R.id.textviewprodi);
        TextView textViewNIM = headerView.findViewById(R.id.textviewNIM);
        textViewNIM.setText(sharedPrefManager.getSpNimMhs());
        textViewName.setText(sharedPrefManager.getSP_NamaMahasiswa());
        textViewProdi.setText(sharedPrefManager.getSpNamaProdi());
        ImageView image = headerView.findViewById(R.id.imageview);
        ImageView imagegone = headerView.findViewById(R.id.imageviewgone);
        // An empty photo value shows the placeholder image and hides the Glide target.
        // getSP_FotoMhs must not return null here, or equals throws.
        if (sharedPrefManager.getSP_FotoMhs().equals("")){
            imagegone.setVisibility(View.VISIBLE);
            image.setVisibility(View.GONE);
        }
        else {
            Glide.with(this).load(sharedPrefManager.getSP_FotoMhs()).into(image);
        }

        navigationView.setNavigationItemSelectedListener(this);

        recyclerView = findViewById(R.id.recycelerViewDataEntri);
        mListData = new ArrayList<>();

        cardView = findViewById(R.id.cardviewentri);
        cardviewDataKosong = findViewById(R.id.cardviewentrikrskosong);
        Tambah = findViewById(R.id.tambah11);
        linearLayout = findViewById(R.id.warnabiru);
        textsks = findViewById(R.id.textsks);
        // Finishing after starting TambahKrsActivity removes this screen from the back stack
        // behind it.
        Tambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EntriDataKrsActivity.this,TambahKrsActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // getActiveNetworkInfo returns null when there is no default network. Both null and
        // not-connected show the indefinite snackbar, and in those cases no request is ever sent.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        Snackbar snackbar = Snackbar.make(findViewById(R.id.entri_krs),"Tidak ada koneksi internet", Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry relaunches this activity with its own intent, so onCreate and the
                        // connectivity check run again from scratch.
                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);
                    }
                });
        if (!(info != null)){
            snackbar.show();
        }
        else if (!info.isConnected()){
            snackbar.show();
        }
        else if (info!= null && info.isConnected()){
            snackbar.dismiss();
            // The dialog is indeterminate and not cancelable, so it stays until getCekNim or the
            // Ceknim error listener dismisses it.
            progressDialog1 = ProgressDialog.show(this,null,"Harap Tunggu...",true,false);
            Ceknim();
        }

        swipeRefreshLayout = findViewById(R.id.refreshlayoutentrikrs);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // A pull only stops the spinner; it does not resend either request.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        backButtonHandler();
    }
    public void backButtonHandler() {
        Intent intent = new Intent(EntriDataKrsActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Posts nim and id_kampus as form fields to the stored domain plus the check path. Volley
     * delivers the listeners on the main thread, so getCekNim can touch views directly. Each call
     * builds a new RequestQueue.
     */
    private void Ceknim() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sharedPrefManager.getSpDomain() + "/android/cek_nim_mahasiswa", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                getCekNim(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure ends the flow here with a toast and no automatic
                // retry.
                progressDialog1.dismiss();
                Toast.makeText(EntriDataKrsActivity.this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();
                params.put("nim",sharedPrefManager.getSpNim());
                params.put("id_kampus",sharedPrefManager.getSpIdKampus());
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    private void getCekNim(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getInt throws JSONException when SERVER is missing or not numeric, which lands in
            // the catch below.
            int server = jsonObject.getInt("SERVER");
            if (server == 200){
                progressDialog1.dismiss();
                String status = jsonObject.getString("STATUS");
                // Any STATUS other than the exact string TRUE clears spSudahLogin and restarts at
                // KampusActivity with CLEAR_TOP and NEW_TASK, finishing this screen.
                if (status.equals("TRUE")){
                    progressDialog1.dismiss();
                    // A second dialog is opened because getDataEntri and the load error listener
                    // dismiss progressDialog, not progressDialog1.
                    progressDialog = ProgressDialog.show(this,null,"Harap Tunggu...",true,false);
                    loadEntriKrs();
                }else {
                    progressDialog1.dismiss();
                    sharedPrefManager.saveSPBoolean("spSudahLogin",false);
                    startActivity(new Intent(EntriDataKrsActivity.this,KampusActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                    finish();
                }
            }else {
                progressDialog1.dismiss();
                // For a non-200 SERVER value, the alert offers only Retry, which starts a fresh
                // instance of this activity and finishes the current one.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EntriDataKrsActivity.this,R.style.MyDialogTheme);
                alertDialogBuilder.setTitle("Peringatan")
                        .setMessage("Koneksi Server Mati")
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(EntriDataKrsActivity.this,EntriDataKrsActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON is treated the same as a dead server: the dialog closes and a toast
            // is shown.
            progressDialog1.dismiss();
            Toast.makeText(this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the same nim and id_kampus fields as Ceknim, but to the path that returns the entered
     * courses.
     */
    private void loadEntriKrs() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sharedPrefManager.getSpDomain() + "/android/dataKrsDiambil", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                getDataEntri(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(EntriDataKrsActivity.this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();
                params.put("nim",sharedPrefManager.getSpNim());
                params.put("id_kampus",sharedPrefManager.getSpIdKampus());
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    private void getDataEntri(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int server = jsonObject.getInt("SERVER");
            if (server == 200){
                progressDialog.dismiss();
                String status = jsonObject.getString("STATUS");
                if (status.equals("TRUE")){
                    progressDialog.dismiss();
                    // SKS_AMBIL is read before the STATUS_DATA_KRS branch, so the credit total is
                    // set whether or not any rows came back.
                    String sks = jsonObject.getJSONObject("MESSAGE").getString("SKS_AMBIL");
                    String status_data = jsonObject.getJSONObject("MESSAGE").getString("STATUS_DATA_KRS");

                    // If STATUS_DATA_KRS is TRUE but DATA_KRS is an empty array, the loop never
                    // runs. In that case no adapter is attached and the empty card stays hidden.
                    if (status_data.equals("TRUE")){
                        progressDialog.dismiss();
                        JSONArray jsonArray = jsonObject.getJSONObject("MESSAGE").getJSONArray("DATA_KRS");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject o = jsonArray.getJSONObject(i);
                            String kode_mk = o.getString("KODE_MK");
                            String nama_mk = o.getString("NAMA_MK");
                            String sksmk = o.getString("SKS");
                            String kelas = o.getString("KELAS");
                            String hari_jam = o.getString("HARI_JAM");
                            String status_matkul = o.getString("STATUS_MATKUL");
                            // HAPUS stays a string. The adapter hides the delete button only when
                            // it equals "0".
                            String hapus = o.getString("HAPUS");
                            String idmk = o.getString("ID_MK");

                            EntriDataKrs entriDataKrs = new EntriDataKrs();
                            entriDataKrs.setKODE_MK(kode_mk);
                            entriDataKrs.setNAMA_MK(nama_mk);
                            entriDataKrs.setSKS(sksmk);
                            entriDataKrs.setKELAS(kelas);
                            entriDataKrs.setHARI_JAM(hari_jam);
                            entriDataKrs.setSTATUS_MATKUL(status_matkul);
                            entriDataKrs.setHAPUS(hapus);
                            entriDataKrs.setID_MK(idmk);

                            mListData.add(entriDataKrs);

                            // These keys are overwritten on every pass, so after the loop they
                            // hold the last row's values; with three rows, spKelasId ends as the
                            // third row's ID_MK.
                            sharedPrefManager.saveSPString("spHapus",hapus);
                            sharedPrefManager.saveSPString("spKelasId", idmk);

                            // A new adapter over the whole mListData is built and attached on each
                            // pass. After the final pass, the RecyclerView shows all parsed rows.
                            mAdapter = new EntriDataKrsAdapter(mListData,this);
                            mAdapter.notifyDataSetChanged();
                            recyclerView.setLayoutManager(new LinearLayoutManager(this));
                            recyclerView.setAdapter(mAdapter);
                        }
                    }else {
                        progressDialog.dismiss();
                        cardviewDataKosong.setVisibility(View.VISIBLE);
                    }

                    sksambil.setText(sks);

                }else {
                    // STATUS not TRUE shows cardView and hides the credit label, the blue bar and
                    // the add button, so no course can be added from this state.
                    progressDialog.dismiss();
                    cardView.setVisibility(View.VISIBLE);
                    textsks.setVisibility(View.INVISIBLE);
                    linearLayout.setVisibility(View.INVISIBLE);
                    Tambah.setVisibility(View.INVISIBLE);

                }

            }else {
                // Same non-200 handling as getCekNim: Retry restarts the whole check-then-load
                // sequence.
                progressDialog.dismiss();
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EntriDataKrsActivity.this,R.style.MyDialogTheme);
                alertDialogBuilder.setTitle("Peringatan")
                        .setMessage("Koneksi Server Mati")
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(EntriDataKrsActivity.this,EntriDataKrsActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure, for example a missing MESSAGE object or row field, discards any
            // rows already added to mListData from view.
            progressDialog.dismiss();
            Toast.makeText(this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.idItem1){
            startActivity(new Intent(EntriDataKrsActivity.this, BiodataActivity.class));
            finish();
        }
        if (id == R.id.idItem5){
            startActivity(new Intent(EntriDataKrsActivity.this, JadwalKuliahActivity.class));
            finish();
        }
        if (id == R.id.idItem3){
            startActivity(new Intent(EntriDataKrsActivity.this, LihatKrsActivity.class));
            finish();
        }
        if (id == R.id.idItem4){
            startActivity(new Intent(EntriDataKrsActivity.this, LihatKhsActivity.class));
            finish();
        }
        if (id == R.id.idItem9){
            startActivity(new Intent(EntriDataKrsActivity.this, JadwalUasActivity.class));
            finish();
        }
        if (id == R.id.idItem8){
            startActivity(new Intent(EntriDataKrsActivity.this, JadwalUtsActivity.class));
            finish();
        }
        if (id == R.id.idItem10){
            startActivity(new Intent(EntriDataKrsActivity.this, HomeActivity.class));
            finish();
        }
        if (id == R.id.idItem11){
            startActivity(new Intent(EntriDataKrsActivity.this, KeuanganActivity.class));
            finish();
        }
        if (id == R.id.idItem12){
            startActivity(new Intent(EntriDataKrsActivity.this, RekapPresensiActivity.class));
            finish();
        }
        return true;
    }

}
