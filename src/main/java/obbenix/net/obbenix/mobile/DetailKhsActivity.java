/*
 * Fetches and shows one semester's KHS (course codes, names, SKS and grades, plus IPS, IPK and
 * total SKS) for the student whose nim is stored in SharedPrefManager. onCreate binds the views
 * and fonts and checks for an active network before anything is sent. Ceknim posts nim and
 * id_kampus, and getCekNim branches on the reply's SERVER and STATUS fields. Only a 200 with TRUE
 * leads to getDataKhs, whose reply DataKhs turns into LihatKhs rows for a LihatKhsAdapter. The
 * year and semester sent come from the starting intent's extras; the server domain and campus id
 * come from preferences.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

import obbenix.net.obbenix.mobile.data.LihatKhs;

/**
 * Detail screen for one semester's KHS. It checks connectivity, then verifies the stored NIM
 * (Ceknim), and only after that loads the KHS rows (getDataKhs). Each step opens its own progress
 * dialog, and the step's reply or error closes it.
 */
public class DetailKhsActivity extends AppCompatActivity {
    private SharedPrefManager sharedPrefManager;
    /**
     * Form field names for the POST bodies. NIM goes to both endpoints; the other two are sent
     * only to lihatDataKhs, with values from the intent extras.
     */
    public static final String NIM = "nim";
    public static final String KODE_TAHUN = "tahun";
    public static final String KODE_SEMESTER = "kode_semester";
    ImageView backlihaths;
    TextView namamhs,nim,kodeprodi;
    TextView jmlhsks;
    /**
     * progressDialog1 is assigned only when onCreate finds a connection, and progressDialog only
     * in getCekNim's TRUE branch. Each callback dismisses the dialog of its own step.
     */
    ProgressDialog progressDialog1;
    ProgressDialog progressDialog;
    private RecyclerView recyclerView;
    private LihatKhsAdapter mAdapter;
    /**
     * Created empty in onCreate and only appended to by DataKhs; a retry starts a new activity, so
     * a fresh list.
     */
    private List<LihatKhs> mListData;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * cardView is the empty-state card shown when STATUS is not TRUE; the other two hold the
     * student header and the totals and become visible on success.
     */
    CardView cardView,cardViewMahasiswa,cardViewJumlah;
    TextView NIPD,NAMAMAHASISWA,NAMAPRODI,TAHUNSEMESTER,jumlahsks1;
    private TextView ips,ipk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_khs);
        mListData = new ArrayList<LihatKhs>();
        recyclerView = findViewById(R.id.recycelerViewlihatkhs);
        // jmlhsks and jumlahsks1 are both looked up from the id JMLH_SKS1; DataKhs writes the
        // total through jumlahsks1.
        jmlhsks = findViewById(R.id.JMLH_SKS1);
        nim = findViewById(R.id.nim1);
        // The Courier face goes to these three views; the header fields below get the Quenda face.
        Typeface fontCour = Typeface.createFromAsset(getAssets(), "fonts/cour.ttf");
        nim.setTypeface(fontCour);
        namamhs = findViewById(R.id.textnamamhs1);
        namamhs.setTypeface(fontCour);
        kodeprodi = findViewById(R.id.textprodi1);
        kodeprodi.setTypeface(fontCour);
        sharedPrefManager = new SharedPrefManager(this);
        backlihaths = findViewById(R.id.backlihatkhs);
        NIPD= findViewById(R.id.NIPD);
        NAMAMAHASISWA = findViewById(R.id.NAMAMAHASISWA);
        NAMAPRODI = findViewById(R.id.NAMAPRODI);
        TAHUNSEMESTER = findViewById(R.id.TAHUNSEMESTER);
        jumlahsks1 = findViewById(R.id.JMLH_SKS1);

        Typeface fontQuenda = Typeface.createFromAsset(getAssets(), "fonts/Quenda-Medium.otf");
        NIPD.setTypeface(fontQuenda);
        NAMAMAHASISWA.setTypeface(fontQuenda);
        NAMAPRODI.setTypeface(fontQuenda);
        TAHUNSEMESTER.setTypeface(fontQuenda);
        jumlahsks1.setTypeface(fontQuenda);

        // Starts the list screen without finishing this one, unlike backButtonHandler, which also
        // calls finish.
        backlihaths.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DetailKhsActivity.this,LihatKhsActivity.class);
                startActivity(intent);
            }
        });
        cardView = findViewById(R.id.cardviewkhskosong);
        cardViewMahasiswa= findViewById(R.id.cv1);
        cardViewJumlah = findViewById(R.id.cv2);
        ips= findViewById(R.id.IPS);
        ipk = findViewById(R.id.IPK);

        // getActiveNetworkInfo yields null when no network is active; the check below treats that
        // like a disconnected network, so no request is sent.
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Indefinite length, so it stays until Retry is pressed. Retry finishes this activity and
        // starts it again with the same intent, which reruns onCreate and the whole check chain.
        final Snackbar mSnackbar = Snackbar.make(findViewById(R.id.detaillihatkhs), "Tidak ada koneksi internet", Snackbar.LENGTH_INDEFINITE)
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
            mSnackbar.dismiss();
            // Not cancelable, so only the nim check's reply or error can close it. getCekNim
            // dismisses it on both SERVER branches.
            progressDialog1 = ProgressDialog.show(this, null,"Harap Tunggu...",true,false);
            Ceknim();
        }
    }

    @Override
    public void onBackPressed() {
        backButtonHandler();
    }
    /**
     * Used for the back key: opens LihatKhsActivity and finishes this screen, so it is not left
     * under the list.
     */
    public void backButtonHandler() {
        Intent intent = new Intent(DetailKhsActivity.this, LihatKhsActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Posts to the stored domain plus cek_nim_mahasiswa, building a new RequestQueue on each call.
     * Volley delivers both callbacks on the main thread. On a network or HTTP error only
     * progressDialog1 closes and a toast shows, so getDataKhs is never reached and the screen
     * keeps its layout state.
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
                Toast.makeText(DetailKhsActivity.this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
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
     * Expects a JSON object with an int SERVER and a string STATUS. STATUS is compared
     * case-sensitively, so only the exact text TRUE leads on to the KHS request; any other text
     * ends the session.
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
                    // Second dialog, kept in progressDialog, so that DataKhs can close it after the
                    // KHS request.
                    progressDialog = ProgressDialog.show(this, null,"Harap Tunggu...",true,false);
                    getDataKhs();
                }else {
                    progressDialog1.dismiss();
                    // Clears the login flag before leaving. CLEAR_TOP removes activities above an
                    // existing KampusActivity in the task, and finish closes this screen in any
                    // case.
                    sharedPrefManager.saveSPBoolean("spSudahLogin", false);
                    Intent intent = new Intent(this, KampusActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |    Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                    return;
                }
            }else {
                progressDialog1.dismiss();
                // SERVER other than 200. The Retry button starts this screen again with the same
                // intent and extras and finishes this one.
                new AlertDialog.Builder(DetailKhsActivity.this,R.style.MyDialogTheme)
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
            // Reached when the reply is not JSON or lacks SERVER or STATUS. It is handled like a
            // dead server, but only with a toast and no retry dialog.
            e.printStackTrace();
            progressDialog1.dismiss();
            Toast.makeText(this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Posts nim, tahun, kode_semester and id_kampus to lihatDataKhs. Year and semester come from
     * the extras data3 and data4 of the intent that started this activity, read when the body is
     * built. An error closes progressDialog and shows a toast only.
     */
    private void getDataKhs(){
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, sharedPrefManager.getSpDomain() + "/android/lihatDataKhs", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                DataKhs(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(DetailKhsActivity.this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put(NIM,sharedPrefManager.getSpNim());
                stringMap.put(KODE_TAHUN, getIntent().getStringExtra("data3"));
                stringMap.put(KODE_SEMESTER,getIntent().getStringExtra("data4"));
                stringMap.put("id_kampus",sharedPrefManager.getSpIdKampus());
                return stringMap;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    /**
     * Success needs SERVER 200 and STATUS TRUE. Then MESSAGE.DATA_MAHASISWA supplies the seven
     * header and total strings, and MESSAGE.DATA_KHS supplies the rows. A missing key anywhere
     * throws JSONException into the catch below.
     */
    private void DataKhs(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            int server = jsonObject.getInt("SERVER");
            if (server == 200){
                progressDialog.dismiss();
                String status= jsonObject.getString("STATUS");
                if (status.equals("TRUE")){
                    progressDialog.dismiss();
                    // The cards and list are made visible before any field is read, so a failure
                    // later in parsing leaves them shown with their layout text.
                    cardViewMahasiswa.setVisibility(View.VISIBLE);
                    cardViewJumlah.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    String namamhs =jsonObject.getJSONObject("MESSAGE").getJSONObject("DATA_MAHASISWA").getString("NAMA_MHS");
                    String tahunsemester =jsonObject.getJSONObject("MESSAGE").getJSONObject("DATA_MAHASISWA").getString("TAHUN_SEMESTER");
                    String nim =jsonObject.getJSONObject("MESSAGE").getJSONObject("DATA_MAHASISWA").getString("NIM");
                    String prodi =jsonObject.getJSONObject("MESSAGE").getJSONObject("DATA_MAHASISWA").getString("PRODI");
                    String jumlahsks =jsonObject.getJSONObject("MESSAGE").getJSONObject("DATA_MAHASISWA").getString("TOTAL_SKS");
                    String ipk1 =  jsonObject.getJSONObject("MESSAGE").getJSONObject("DATA_MAHASISWA").getString("IPK");
                    String ips1 =   jsonObject.getJSONObject("MESSAGE").getJSONObject("DATA_MAHASISWA").getString("IPS");
                    JSONArray jsonArray = jsonObject.getJSONObject("MESSAGE").getJSONArray("DATA_KHS");
                    // The header and totals are set inside the loop, so with an empty DATA_KHS
                    // they keep their layout text and no adapter is attached. Each pass adds one
                    // row and builds a new adapter over the same list. With three rows, three
                    // adapters are made in turn, and the last one shows all three.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String mk = object.getString("KODE_MK");
                        String nama = object.getString("NAMA_MK");
                        String sks = object.getString("SKS");
                        String nilai = object.getString("NILAI");
                        LihatKhs lihatKhs = new LihatKhs();
                        lihatKhs.setKODE_MK(mk);
                        lihatKhs.setNAMA_MK(nama);
                        lihatKhs.setSKS(sks);
                        lihatKhs.setNILAI(nilai);
                        NAMAMAHASISWA.setText(namamhs);
                        TAHUNSEMESTER.setText(tahunsemester);
                        NIPD.setText(nim);
                        NAMAPRODI.setText(prodi);
                        jumlahsks1.setText(jumlahsks);
                        ips.setText(ips1);
                        ipk.setText(ipk1);

                        mListData.add(lihatKhs);
                        mAdapter = new LihatKhsAdapter(mListData,this);
                        mAdapter.notifyDataSetChanged();
                        recyclerView.setLayoutManager(new LinearLayoutManager(this));
                        recyclerView.setAdapter(mAdapter);
                    }
                }else {
                    // A 200 reply whose STATUS is not TRUE shows the empty-KHS card instead of the
                    // list.
                    progressDialog.dismiss();
                    cardView.setVisibility(View.VISIBLE);
                }

            }else {
                // SERVER other than 200: the same Retry dialog as the nim check, restarting this
                // screen with its intent.
                progressDialog.dismiss();
                new AlertDialog.Builder(DetailKhsActivity.this,R.style.MyDialogTheme)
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
            // Rows parsed before a failing entry were already added and attached on their own
            // passes, so they stay on screen.
            e.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
        }

    }
}
