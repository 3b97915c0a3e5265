/*
 * Shows one course's attendance record for the signed-in student. onCreate checks for a network,
 * then sends two chained POST requests to the domain stored in SharedPrefManager. Ceknim and
 * getCekNim confirm that the stored student is still accepted, and only a STATUS of "TRUE" leads
 * on to getProsesPresensi. DataPresensi then fills the course header views and a list of
 * ProsesPresensi rows shown through RekapPresensiAdapter. Each request owns its own dialog field,
 * progressDialog1 for the check and progressDialog for the data load, and the course is chosen by
 * the id_enrollments string extra of the launching intent.
 */
package obbenix.net.obbenix.mobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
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

import obbenix.net.obbenix.mobile.data.ProsesPresensi;

public class ProsesPresensiActivity extends AppCompatActivity {

     /**
      * Rows parsed from DATA_PRESENSI. The adapter built in DataPresensi receives this same list
      * object, so rows appended here are the rows it shows. It starts empty on each activity
      * start, and every retry path restarts the activity.
      */
     private List<ProsesPresensi> mListData;
    private RekapPresensiAdapter mAdapter;
    RecyclerView recyclerView;
    ImageView backpresensi;

    CardView cardViewMatkul;

    CardView cardView;
    private SharedPrefManager sharedPrefManager;
    TextView namamatkul, kodemk, kelas, harijam, dosen, text6, txtviewruang;

    public static final String NIM = "nim";
    /**
     * Used both as a POST parameter name and as the intent extra key. RekapPresensiActivity writes
     * the extra under its EXTRA_VALUE, which holds the same text, so the two must stay equal.
     */
    public static final String id_enrollments = "id_enrollments";

    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Dialog for the second request. It is assigned only in getCekNim when the check passes, so
     * DataPresensi and the getProsesPresensi error listener depend on that step having run first.
     */
    ProgressDialog progressDialog;

    /**
     * Dialog for the student check. It is shown in onCreate only when a network is connected, and
     * every outcome of Ceknim and getCekNim dismisses it.
     */
    ProgressDialog  progressDialog1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proses_presensi);

        sharedPrefManager = new SharedPrefManager(this);
        txtviewruang = findViewById(R.id.Ruang);
        mListData = new ArrayList<>();

        backpresensi = findViewById(R.id.backpresensi);
        kelas = findViewById(R.id.kelas);
        kodemk = findViewById(R.id.kodemk);
        namamatkul = findViewById(R.id.namamatkul);
        harijam = findViewById(R.id.harijam);
        dosen = findViewById(R.id.dosen);
        cardView = findViewById(R.id.cardviewpresensikosong);
        cardViewMatkul = findViewById(R.id.cvpresensi1);
        recyclerView = findViewById(R.id.recycelerViewPresensi);

        // Loaded once from the app's assets and shared by the six header text views.
        Typeface fontQuenda = Typeface.createFromAsset(getAssets(), "fonts/Quenda-Medium.otf");
        kodemk.setTypeface(fontQuenda);
        kelas.setTypeface(fontQuenda);
        namamatkul.setTypeface(fontQuenda);
        harijam.setTypeface(fontQuenda);
        dosen.setTypeface(fontQuenda);
        txtviewruang.setTypeface(fontQuenda);

        // The on-screen back icon opens the course picker but does not finish this screen, unlike
        // the hardware back path in backButtonHandler.
        backpresensi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProsesPresensiActivity.this, RekapPresensiActivity.class);
                startActivity(intent);
            }
        });

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which is why the check
        // below tests for null before isConnected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // The indefinite snackbar stays until it is dismissed. Retry finishes this screen and
        // restarts it with the same intent, so the id_enrollments extra carries over and the whole
        // check runs again.
        final Snackbar snackbar = Snackbar.make(findViewById(R.id.prosespresensi), "Tidak ada koneksi internet", Snackbar.LENGTH_INDEFINITE).setAction("Retry", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        });

        // Requests go out only with a connected network. Offline, nothing loads and only the
        // snackbar is shown.
        if (networkInfo != null && networkInfo.isConnected()){
            snackbar.dismiss();
            // The arguments make the dialog indeterminate and non-cancelable, so the user cannot
            // close it. Only the response and error handlers can close it.
            progressDialog1 = ProgressDialog.show(ProsesPresensiActivity.this, null, "Harap Tunggu...", true, false);
            Ceknim();
        } else {
            snackbar.show();
        }
    }

    @Override
    public void onBackPressed() {
        backButtonHandler();
    }

    /**
     * Starts the course picker and finishes this screen, so this detail screen does not stay in
     * the back stack.
     */
    public void backButtonHandler() {
        startActivity(new Intent(this, RekapPresensiActivity.class));
        finish();
    }

    /**
     * POSTs NIM and id_kampus from preferences to /android/cek_nim_mahasiswa. A good response goes
     * to getCekNim. A network error dismisses progressDialog1 and shows a toast, leaving the
     * screen empty.
     */
    private void Ceknim(){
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
                        Toast.makeText(ProsesPresensiActivity.this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put(NIM, sharedPrefManager.getSpNim());
                params.put("id_kampus", sharedPrefManager.getSpIdKampus());
                return params;
            }
        };
        // A new Volley queue is created for each call, and the request is sent asynchronously; its
        // listeners run later on the main thread.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }


    /**
     * Expects JSON with an integer SERVER and a string STATUS. SERVER 200 with STATUS "TRUE"
     * starts the data load, and SERVER 200 with any other STATUS logs the student out. Any other
     * SERVER value shows a retry alert. A body that is not JSON, or lacks either key, falls into
     * the catch block.
     */
    private void getCekNim(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getInt throws JSONException when SERVER is missing or not numeric.
            if (jsonObject.getInt("SERVER") == 200) {
                progressDialog1.dismiss();
                if(jsonObject.getString("STATUS").equals("TRUE")){
                    progressDialog1.dismiss();
                    // progressDialog must be assigned before getProsesPresensi runs, because that
                    // request's handlers dismiss it.
                    progressDialog = ProgressDialog.show(ProsesPresensiActivity.this, null, "Harap Tunggu...", true, false);
                    getProsesPresensi();
                } else {
                    progressDialog1.dismiss();
                    // the student is no longer valid: log out and go back to campus selection
                    sharedPrefManager.saveSPBoolean("spSudahLogin", false);
                    Intent intent = new Intent(this, KampusActivity.class);
                    // NEW_TASK together with CLEAR_TASK empties the current task, so Back cannot
                    // return to any screen of the logged-out session.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            } else {
                progressDialog1.dismiss();
                // For a SERVER value other than 200, shows an alert whose Retry restarts this
                // activity with its original intent, extras included.
                new AlertDialog.Builder(ProsesPresensiActivity.this, R.style.MyDialogTheme)
                        .setTitle("Peringatan")
                        .setMessage("Koneksi Server Mati")
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                Intent intent = getIntent();
                                startActivity(intent);
                                ProsesPresensiActivity.this.finish();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog1.dismiss();
            Toast.makeText(this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * POSTs NIM, id_kampus and the enrollment id taken from the launching intent to
     * /android/dataPresensiMahasiswa, and passes the body to DataPresensi. A network error
     * dismisses progressDialog and shows a toast.
     */
    private void getProsesPresensi(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST,sharedPrefManager.getSpDomain() + "/android/dataPresensiMahasiswa",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        DataPresensi(response);
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(ProsesPresensiActivity.this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put(NIM, sharedPrefManager.getSpNim());
                params.put("id_kampus", sharedPrefManager.getSpIdKampus());
                params.put(id_enrollments, getIntent().getStringExtra(id_enrollments));
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Expects MESSAGE.DATA_MATAKULIAH with NAMA_MK, KODE_MK, KELAS, RUANG, HARI_JAM and DOSEN,
     * plus MESSAGE.DATA_PRESENSI, an array of objects that each hold PERTEMUAN and STATUS. A
     * STATUS other than "TRUE" shows the empty-state card instead.
     */
    private void DataPresensi(String response){
        // Dismissing here first closes the dialog on every path, including the catch block, which
        // does not dismiss it itself.
        progressDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("SERVER") == 200) {
                progressDialog.dismiss();
                boolean sukses = jsonObject.getString("STATUS").equals("TRUE");
                if(sukses){
                    progressDialog.dismiss();
                    // The course card and the list become visible before any field is read. If a
                    // field is missing, the JSONException lands after this point, and the catch
                    // only shows a toast.
                    cardViewMatkul.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    String nama = jsonObject.getJSONObject("MESSAGE").getJSONObject("DATA_MATAKULIAH").getString("NAMA_MK");
                    String kode = jsonObject.getJSONObject("MESSAGE").getJSONObject("DATA_MATAKULIAH").getString("KODE_MK");
                    String kelasMk = jsonObject.getJSONObject("MESSAGE").getJSONObject("DATA_MATAKULIAH").getString("KELAS");
                    String ruang = jsonObject.getJSONObject("MESSAGE").getJSONObject("DATA_MATAKULIAH").getString("RUANG");
                    String hariJam = jsonObject.getJSONObject("MESSAGE").getJSONObject("DATA_MATAKULIAH").getString("HARI_JAM");
                    String namaDosen = jsonObject.getJSONObject("MESSAGE").getJSONObject("DATA_MATAKULIAH").getString("DOSEN");
                    JSONArray jsonArray1 = jsonObject.getJSONObject("MESSAGE").getJSONArray("DATA_PRESENSI");
                    // The header texts and the adapter are set inside this loop. With an empty
                    // DATA_PRESENSI array the header views keep their layout text and no adapter
                    // is ever attached.
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        JSONObject object = jsonArray1.getJSONObject(j);
                        String pertemuan = object.getString("PERTEMUAN");
                        String status = object.getString("STATUS");

                        // create class object
                        ProsesPresensi presensi = new ProsesPresensi();
                        presensi.setPERTEMUAN(pertemuan);
                        presensi.setSTATUS(status);

                        namamatkul.setText(nama);
                        kodemk.setText(kode);
                        kelas.setText(kelasMk);
                        harijam.setText(hariJam);
                        dosen.setText(namaDosen);
                        txtviewruang.setText(ruang);

                        // add that object to list
                        mListData.add(presensi);

                        // add list to adapter
                        mAdapter = new RekapPresensiAdapter(mListData, ProsesPresensiActivity.this);
                        mAdapter.notifyDataSetChanged();

                        // set adapter to recyclerView
                        recyclerView.setLayoutManager(new LinearLayoutManager(ProsesPresensiActivity.this));
                        recyclerView.setAdapter(mAdapter);

                    }
                } else {
                    progressDialog.dismiss();
                    // Reached when SERVER is 200 but STATUS is not "TRUE". The course card and
                    // list stay as the layout defines them, and only the empty card is shown.
                    cardView.setVisibility(View.VISIBLE);
                }
            } else {
                progressDialog.dismiss();
                // Same retry alert as in getCekNim. Retry restarts the activity with its intent,
                // so the enrollment id is reused.
                new AlertDialog.Builder(ProsesPresensiActivity.this, R.style.MyDialogTheme)
                        .setTitle("Peringatan")
                        .setMessage("Koneksi Server Mati")
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                Intent intent = getIntent();
                                startActivity(intent);
                                ProsesPresensiActivity.this.finish();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert).show();
            }
        } catch (JSONException e) {
            // Any missing key or non-JSON body ends here. The dialog was already closed at the top
            // of the method.
            e.printStackTrace();
            Toast.makeText(this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
        }
    }
}
