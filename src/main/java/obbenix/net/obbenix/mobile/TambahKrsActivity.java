/*
 * Loads a list of TambahKRS rows and an SKS_AMBIL value from the server, after first checking with
 * the server that the stored nim is still valid. onCreate checks connectivity and, when online,
 * shows a progress dialog and calls Ceknim, whose response goes to getCekNim; on success that
 * shows a second dialog and calls getDataTambahKrs, whose response DataTambahKrs parses into the
 * RecyclerView. Both requests POST the same nim and id_kampus values read from SharedPrefManager
 * to paths under the stored domain. A failed nim check clears the login flag and opens
 * KampusActivity, while refresh and every retry start this activity again from scratch.
 */
package obbenix.net.obbenix.mobile;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obbenix.net.obbenix.mobile.data.TambahKRS;

public class TambahKrsActivity extends AppCompatActivity {

    SharedPrefManager sharedPrefManager;
    /**
     * Form field name under which both requests send the stored nim.
     */
    public static final String nim="nim";
    /**
     * progressDialog1 covers the nim check and progressDialog the list load; each is dismissed by
     * its own request's handlers on success and failure alike.
     */
    ProgressDialog progressDialog,progressDialog1;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created empty in onCreate; since refresh and retries start a new instance, rows never pile
     * up across reloads.
     */
    private List<TambahKRS> tambahKRSList;
    private TambahKrsAdapter mAdapter;
    /**
     * Shows SKS_AMBIL from the list response.
     */
    private TextView sksdiambil;
    private RecyclerView recyclerView;
    ImageView back11;


    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tambah_krs);

        // Needed before any request, since the domain, nim and id_kampus all come through it.
        sharedPrefManager = new SharedPrefManager(this);
        Toolbar toolbar = findViewById(R.id.toolbartambahkrs);
        toolbar.setNavigationIcon(R.drawable.back2);
        // Opens EntriDataKrsActivity explicitly instead of relying on the back stack, and finishes
        // this screen so it is not left underneath.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(TambahKrsActivity.this,EntriDataKrsActivity.class);
                startActivity(intent);
                finish();
            }
        });

        swipeRefreshLayout=findViewById(R.id.refreshlayouttambahkrs);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Refresh reloads by starting a new instance and finishing this one, so a new onCreate
        // rebuilds the list and reruns both requests; the spinner reset runs on the instance that
        // is closing.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Intent intent=new Intent(TambahKrsActivity.this,TambahKrsActivity.class);
                startActivity(intent);
                finish();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        sksdiambil=findViewById(R.id.sksdiambil);
        recyclerView=findViewById(R.id.recycelerViewTambahKrs);

        sharedPrefManager = new SharedPrefManager(this);

        tambahKRSList=new ArrayList<>();
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no network, and the check below counts
        // that as offline.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // The indefinite snackbar stays until Retry, which restarts the activity with its own
        // intent so the connectivity check runs again.
        final Snackbar snackbar = Snackbar.make(findViewById(R.id.tambah_krs), "Tidak ada koneksi internet", Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=getIntent();
                        finish();
                        startActivity(intent);

                    }
                });
        if (activeNetwork != null && activeNetwork.isConnected()) {
            snackbar.dismiss();

            // progressDialog1 is created only on this branch, and only this branch starts Ceknim,
            // whose callbacks dismiss it; cancelable is false, so the user cannot close it while
            // waiting.
            progressDialog1=ProgressDialog.show(this,null,"Harap Tunggu...",true,false);
            Ceknim();
        }
        else
            snackbar.show();
    }

    @Override
    public void onBackPressed() {
        backButtonHandler();
    }
    /**
     * Used by onBackPressed; same destination as the toolbar icon.
     */
    public void backButtonHandler() {
        Intent intent=new Intent(TambahKrsActivity.this,EntriDataKrsActivity.class);
        startActivity(intent);
        finish();
    }

    private void Ceknim() {
        // Volley delivers both callbacks on the main thread, so the handlers can update dialogs
        // and views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sharedPrefManager.getSpDomain() + "/android/cek_nim_mahasiswa",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        getCekNim(response);
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error only the dialog closes and a toast shows; the list
                // request is never sent.
                progressDialog1.dismiss();
                Toast.makeText(TambahKrsActivity.this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put(nim, sharedPrefManager.getSpNim());
                params.put("id_kampus",sharedPrefManager.getSpIdKampus());
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // The request runs asynchronously, so this method returns before any response arrives.
        requestQueue.add(stringRequest);

    }

    /**
     * Expects JSON with an integer SERVER and a string STATUS: SERVER 200 with STATUS "TRUE" goes
     * on to the list, any other STATUS logs out, and any other SERVER value shows a retry alert. A
     * missing key or a body that is not JSON throws JSONException and ends in the catch.
     */
    private void getCekNim(String response) {

        try {
            JSONObject jsonObject=new JSONObject(response);
            if((jsonObject.getInt("SERVER")==200)){
                {
                    progressDialog1.dismiss();

                    String status = jsonObject.getString("STATUS");

                    // equals is case-sensitive, so "true" in lowercase takes the logout branch.
                    if(status.equals("TRUE")){

                        progressDialog1.dismiss();
                        // A second dialog for the list request; DataTambahKrs or the error
                        // listener of getDataTambahKrs dismisses it.
                        progressDialog=ProgressDialog.show(this,null,"Harap Tunggu...",true,false);
                        getDataTambahKrs();
                    }else {
                        progressDialog1.dismiss();
                        // After this, getSPSudahLogin returns false; NEW_TASK with CLEAR_TOP then
                        // opens KampusActivity, and finish removes this screen.
                        sharedPrefManager.saveSPBoolean(SharedPrefManager.SP_SUDAH_LOGIN,false);
                        startActivity(new Intent(this,KampusActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    }
                }
            }
            else {
                progressDialog1.dismiss();
                // Only a positive button is set; Retry starts a new instance so both requests run
                // again from the start.
                new AlertDialog.Builder(this, R.style.MyDialogTheme)
                        .setTitle("Peringatan")
                        .setMessage("Koneksi Server Mati")
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent=new Intent(TambahKrsActivity.this,TambahKrsActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }

        }
        catch (JSONException e) {
            e.printStackTrace();
            progressDialog1.dismiss();
            Toast.makeText(this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();

        }
    }
    /**
     * Called only after the nim check passes, with progressDialog already showing; it sends the
     * same form fields as Ceknim.
     */
    private void getDataTambahKrs() {
        String url = sharedPrefManager.getSpDomain() + "/android/matakuliahDitawarkanMhs";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        DataTambahKrs(response);
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Closes the list dialog and leaves the screen empty, with no retry.
                progressDialog.dismiss();
                Toast.makeText(TambahKrsActivity.this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put(nim, sharedPrefManager.getSpNim());
                params.put("id_kampus", sharedPrefManager.getSpIdKampus());
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    /**
     * Expects SERVER, STATUS and a MESSAGE object holding SKS_AMBIL and the JADWAL_KULIAH array,
     * with thirteen string fields read from each element. If an element lacks one, getString
     * throws and the catch runs; rows added before that element stay on screen, and sksdiambil is
     * not updated.
     */
    private void DataTambahKrs(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            if ((jsonObject.getInt("SERVER") == 200)) {
                progressDialog.dismiss();
                String status = jsonObject.getString("STATUS");
                if (status.equals("TRUE")) {
                    // Read before the loop but shown after it, so an empty JADWAL_KULIAH array
                    // still updates the count while the RecyclerView gets no adapter; a numeric
                    // value such as 18 comes back as "18".
                    String sksambil =jsonObject.getJSONObject("MESSAGE").getString("SKS_AMBIL");
                    JSONArray jsonArray = jsonObject.getJSONObject("MESSAGE").getJSONArray("JADWAL_KULIAH");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        progressDialog.dismiss();
                        JSONObject object = jsonArray.getJSONObject(i);

                        String idmk=object.getString("ID_MK");
                        String statuspilih=object.getString("STATUS_PILIH");
                        String hari=object.getString("HARI");
                        String kodemk=object.getString("KODE_MK");
                        String namamk=object.getString("NAMA_MK");
                        String kelas=object.getString("KELAS");
                        String ruang=object.getString("RUANG");
                        String sks=object.getString("SKS");
                        String semester=object.getString("SEMESTER");
                        String wajibpilihan=object.getString("WAJIB_PILIHAN");
                        String prasyarat=object.getString("PRASYARAT");
                        String peserta=object.getString("PESERTA");
                        String maksimal=object.getString("MAKSIMAL");

                            // Values are stored as the raw strings from the server; nothing here
                            // parses SKS, PESERTA or MAKSIMAL as numbers.
                            TambahKRS tambahKRS = new TambahKRS();
                            tambahKRS.setSTATUS_PILIH(statuspilih);
                            tambahKRS.setID_MK(idmk);
                            tambahKRS.setHARI(hari);
                            tambahKRS.setKODE_MK(kodemk);
                            tambahKRS.setNAMA_MK(namamk);
                            tambahKRS.setKELAS(kelas);
                            tambahKRS.setRUANG(ruang);
                            tambahKRS.setSKS(sks);
                            tambahKRS.setSEMESTER(semester);
                            tambahKRS.setWAJIB_PILIHAN(wajibpilihan);
                            tambahKRS.setPRASYARAT(prasyarat);
                            tambahKRS.setPESERTA(peserta);
                            tambahKRS.setMAKSIMAL(maksimal);

                            tambahKRSList.add(tambahKRS);
                            // After each element, a new adapter over the whole list replaces the
                            // last one; with three elements it is set three times, and the last
                            // one holds all three rows.
                            mAdapter = new TambahKrsAdapter(tambahKRSList, this);
                            mAdapter.notifyDataSetChanged();
                            recyclerView.setLayoutManager(new LinearLayoutManager(this));
                            recyclerView.setAdapter(mAdapter);

                    }
                    // Runs only when the whole array parsed without an exception.
                    sksdiambil.setText(sksambil);
                } else {
                    // SERVER 200 with a STATUS other than "TRUE" adds no rows, and the list stays
                    // empty.
                    progressDialog.dismiss();
                    Toast.makeText(this, "Maaf, Data Kosong", Toast.LENGTH_SHORT).show();
                }

            } else {
                progressDialog.dismiss();
                Toast.makeText(this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
            }
        }
        catch (JSONException e) {
            // Also reached when MESSAGE or JADWAL_KULIAH is missing, or when SERVER is not an
            // integer.
            e.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();

        }
    }


}
