/*
 * Fetches and shows one semester's KRS, the courses taken with code, name, SKS and class, plus
 * total SKS, for the nim stored in SharedPrefManager. onCreate binds the views and fonts. Only
 * with a connected network does it open progressDialog1 and call Ceknim, whose reply getCekNim
 * checks. A SERVER 200 with STATUS TRUE opens progressDialog and calls getDataKrs, and DataKrs
 * fills the header, total and a LihatKrsAdapter list. Year and semester come from the starting
 * intent's extras data1 and data2; domain, nim and campus id come from preferences.
 */
package obbenix.net.obbenix.mobile;

import android.app.ProgressDialog;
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

import com.android.volley.AuthFailureError;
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

import obbenix.net.obbenix.mobile.data.LihatKrs;

/**
 * The views, dialogs and row list held here are written by the Volley callbacks below, which
 * Volley runs on the main thread.
 */
public class DetailKrsActivity extends AppCompatActivity {

    SharedPrefManager sharedPrefManager;
    /**
     * Form field names of the POST bodies. The year and semester keys are sent only with the KRS
     * request.
     */
    public static final String NIM = "nim";
    public static final String KEY_KODE_TAHUN = "tahun";
    public static final String KEY_KODE_SEMESTER = "kode_semester";
    /**
     * progressDialog1 covers the nim check and progressDialog the KRS request. progressDialog
     * stays null until getCekNim reaches its TRUE branch.
     */
    ProgressDialog progressDialog;
    ProgressDialog progressDialog1;
    /**
     * jmlhsks receives TOTAL_SKS in DataKrs; textjumlahsks only gets the font here.
     */
    TextView NIPD,NAMAMAHASISWA,NAMAPRODI,TAHUNSEMESTER,
    jmlhsks,textjumlahsks;
    ImageView backlihatkrs;
    private RecyclerView recyclerView;
    private LihatKrsAdapter mAdapter;
    /**
     * Created empty in onCreate and only appended to by DataKrs, one LihatKrs per DATA_KRS entry.
     */
    private List<LihatKrs> mListData;
    /**
     * cardView is the empty-state card for a STATUS other than TRUE; the other two show the
     * student header and the total once data arrives.
     */
    CardView cardView,cardViewMahasiswa,cardViewJumlah;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_krs);
        jmlhsks = findViewById(R.id.JMLH_SKS);
        backlihatkrs = findViewById(R.id.backlihatkrs);
        NIPD = findViewById(R.id.NIPD1);
        mListData = new ArrayList<LihatKrs>();
        recyclerView = findViewById(R.id.recycelerViewkrs);
        NAMAMAHASISWA = findViewById(R.id.NAMAMAHASISWA1);
        NAMAPRODI = findViewById(R.id.NAMAPRODI1);
        TAHUNSEMESTER = findViewById(R.id.TAHUNSEMESTER1);
        textjumlahsks = findViewById(R.id.textjumlahsks);

        Typeface fontQuenda = Typeface.createFromAsset(getAssets(), "fonts/Quenda-Medium.otf");
        NIPD.setTypeface(fontQuenda);
        TAHUNSEMESTER.setTypeface(fontQuenda);
        textjumlahsks.setTypeface(fontQuenda);
        jmlhsks.setTypeface(fontQuenda);
        NAMAMAHASISWA.setTypeface(fontQuenda);
        NAMAPRODI.setTypeface(fontQuenda);

        sharedPrefManager = new SharedPrefManager(this);


        // Starts the list screen without finishing this one; the back key path in
        // backButtonHandler also finishes.
        backlihatkrs.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DetailKrsActivity.this,LihatKrsActivity.class);
                startActivity(intent);
            }
        });
        cardView = findViewById(R.id.cardviewkrskosong);
        cardViewMahasiswa = findViewById(R.id.cardview2);
        cardViewJumlah = findViewById(R.id.cardview3);

        // A null NetworkInfo means no active network and takes the same branch as a disconnected
        // one.
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Stays until Retry, which finishes this activity and restarts it with the same intent and
        // extras, repeating the connectivity check.
        final Snackbar mSnackbar = Snackbar.make(findViewById(R.id.detaillihatkrs), "Tidak ada koneksi internet", Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);
                    }
                });
        if (networkInfo==null||!networkInfo.isConnected()){
            mSnackbar.show();
        }
        else {
            // Not cancelable, so only Ceknim's error callback or getCekNim can close it.
            progressDialog1 = ProgressDialog.show(this, null,"Harap Tunggu...",true,false);
            Ceknim();
        }
    }

    @Override
    public void onBackPressed() {
        backButtonHandler();
    }

    /**
     * Back key target: opens LihatKrsActivity and finishes this screen.
     */
    public void backButtonHandler() {
        Intent intent = new Intent(DetailKrsActivity.this, LihatKrsActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Posts nim and id_kampus to the stored domain plus cek_nim_mahasiswa on a new RequestQueue.
     * An error closes progressDialog1 and shows a toast, so the KRS request is never sent and the
     * cards stay in their layout state.
     */
    private void Ceknim(){
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, sharedPrefManager.getSpDomain() + "/android/cek_nim_mahasiswa", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                getCekNim(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog1.dismiss();
                Toast.makeText(DetailKrsActivity.this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put(NIM,sharedPrefManager.getSpNim());
                stringMap.put("id_kampus",sharedPrefManager.getSpIdKampus());

                return stringMap;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    /**
     * Reads an int SERVER and a string STATUS. Only SERVER 200 with the exact, case-sensitive text
     * TRUE moves on to getDataKrs.
     */
    private void getCekNim(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            int server = jsonObject.getInt("SERVER");
            if (server == 200){
                progressDialog1.dismiss();
                String status= jsonObject.getString("STATUS");
                if (status.equals("TRUE")){
                    progressDialog1.dismiss();
                    // A separate dialog field, so that DataKrs closes the one opened for the
                    // KRS request.
                    progressDialog = ProgressDialog.show(this, null,"Harap Tunggu...",true,false);
                    getDataKrs();
                }else {
                    progressDialog1.dismiss();
                    // Any other STATUS clears the login flag and returns to KampusActivity,
                    // clearing activities above it in the task, then finishes.
                    sharedPrefManager.saveSPBoolean("spSudahLogin", false);
                    Intent intent = new Intent(this, KampusActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |    Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                    return;
                }
            }else {
                progressDialog1.dismiss();
                // SERVER other than 200. Retry starts this screen again with the same intent and
                // extras.
                new AlertDialog.Builder(DetailKrsActivity.this,R.style.MyDialogTheme)
                        .setTitle("Peringatan")
                        .setMessage("Koneksi Server Mati")
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = getIntent();
                                startActivity(intent);
                                finish();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        } catch (JSONException e) {
            // A reply that is not JSON, or lacks SERVER or STATUS, gets only a toast, with no
            // retry dialog.
            e.printStackTrace();
            progressDialog1.dismiss();
            Toast.makeText(this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Posts nim, tahun, kode_semester and id_kampus to lihatDataKrs. Year and semester are the
     * extras data1 and data2 of the starting intent. On error only progressDialog closes and a
     * toast shows.
     */
    private void getDataKrs(){
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, sharedPrefManager.getSpDomain() + "/android/lihatDataKrs", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                DataKrs(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(DetailKrsActivity.this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put(NIM,sharedPrefManager.getSpNim());
                stringMap.put(KEY_KODE_TAHUN, getIntent().getStringExtra("data1"));
                stringMap.put(KEY_KODE_SEMESTER,getIntent().getStringExtra("data2"));
                stringMap.put("id_kampus",sharedPrefManager.getSpIdKampus());
                return stringMap;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    /**
     * Closes progressDialog before parsing, so every branch, the JSONException catch included,
     * leaves it dismissed, and the later dismiss calls are repeats.
     */
    private void DataKrs(String response){
        progressDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(response);
            int server = jsonObject.getInt("SERVER");
            if (server == 200){
                progressDialog.dismiss();
                String status= jsonObject.getString("STATUS");
                if (status.equals("TRUE")) {
                    progressDialog.dismiss();
                    // Made visible before any field is read, so a parse failure below leaves the
                    // cards shown with their layout text.
                    cardViewMahasiswa.setVisibility(View.VISIBLE);
                    cardViewJumlah.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    String namamhs =jsonObject.getJSONObject("MESSAGE").getJSONObject("DATA_MAHASISWA").getString("NAMA_MHS");
                    String tahunsemester =jsonObject.getJSONObject("MESSAGE").getJSONObject("DATA_MAHASISWA").getString("TAHUN_SEMESTER");
                    String nim =jsonObject.getJSONObject("MESSAGE").getJSONObject("DATA_MAHASISWA").getString("NIM");
                    String prodi =jsonObject.getJSONObject("MESSAGE").getJSONObject("DATA_MAHASISWA").getString("PRODI");
                    String jumlahsks =jsonObject.getJSONObject("MESSAGE").getJSONObject("DATA_MAHASISWA").getString("TOTAL_SKS");
                    JSONArray jsonArray = jsonObject.getJSONObject("MESSAGE").getJSONArray("DATA_KRS");
                    // Header and total are set on each pass, so an empty DATA_KRS leaves them at
                    // their layout text and attaches no adapter. Each pass appends one row and
                    // sets a new adapter over the same list. For two entries, two adapters are
                    // made, and the second shows both rows.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String mk = object.getString("KODE_MK");
                        String nama = object.getString("NAMA_MK");
                        String sks = object.getString("SKS");
                        String kelas = object.getString("KELAS");
                        LihatKrs lihatKrs = new LihatKrs();
                        lihatKrs.setKODE_MK(mk);
                        lihatKrs.setNAMA_MK(nama);
                        lihatKrs.setSKS(sks);
                        lihatKrs.setKELAS(kelas);
                        NAMAMAHASISWA.setText(namamhs);
                        NAMAPRODI.setText(prodi);
                        TAHUNSEMESTER.setText(tahunsemester);
                        NIPD.setText(nim);
                        jmlhsks.setText(jumlahsks);
                        mListData.add(lihatKrs);
                        mAdapter = new LihatKrsAdapter(mListData,this);
                        mAdapter.notifyDataSetChanged();
                        recyclerView.setLayoutManager(new LinearLayoutManager(this));
                        recyclerView.setAdapter(mAdapter);
                    }
                }else{
                    // A 200 reply with a STATUS other than TRUE shows the empty-KRS card.
                    progressDialog.dismiss();
                    cardView.setVisibility(View.VISIBLE);
                }


            }else {
                // SERVER other than 200: Retry restarts this screen with the same intent and its
                // extras.
                progressDialog.dismiss();
                new AlertDialog.Builder(DetailKrsActivity.this,R.style.MyDialogTheme)
                        .setTitle("Peringatan")
                        .setMessage("Koneksi Server Mati")
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = getIntent();
                                startActivity(intent);
                                finish();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        } catch (JSONException e) {
            // Rows added before a failing entry were attached on earlier passes and remain
            // visible.
            e.printStackTrace();
            Toast.makeText(this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
        }


    }
}
