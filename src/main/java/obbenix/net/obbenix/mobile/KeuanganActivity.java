/*
 * Shows a student's finance ledger as a list inside a navigation-drawer screen. onCreate fills the
 * drawer header from SharedPrefManager and, when a connected network is found, shows a blocking
 * dialog and starts a chain of two POSTs. Ceknim checks the stored nim, and getCekNim reads its
 * reply; on success getCekNim opens a second dialog and calls loadKeuangan, whose reply
 * DataKeuangan turns into Keuangan rows for KeuanganAdapter. Each step closes the dialog the step
 * before it opened. Refresh, Retry, back and the drawer items all leave by starting another
 * activity and finishing this one, so the screen never reloads in place.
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
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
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

import obbenix.net.obbenix.mobile.data.Keuangan;

/**
 * Drawer item taps reach onNavigationItemSelected because onCreate registers this activity as the
 * NavigationView's listener.
 */
public class KeuanganActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    RecyclerView mRecycler;
    SharedPrefManager sharedPrefManager;
    public static final String nim = "nim";
    /**
     * progressDialog1 covers the nim check and progressDialog covers the ledger fetch; each must
     * be created before the request whose callbacks dismiss it.
     */
    ProgressDialog progressDialog,progressDialog1;
    /**
     * Filled only by DataKeuangan and shared by reference with KeuanganAdapter. Every reload
     * builds a new activity, so this list starts empty and never holds rows from an earlier load.
     */
    private List<Keuangan> mListData;
    private KeuanganAdapter mAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView keuangann;
    CardView cardView;
    TableLayout tableLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keuangan);

        sharedPrefManager = new SharedPrefManager(this);

        Toolbar toolbar = findViewById(R.id.toolbarkeuangan);
        DrawerLayout  drawer = findViewById(R.id.drawer_layoutkeuangan);
        // The toggle ties the toolbar's drawer icon to the drawer; syncState sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();


        NavigationView navigationView = findViewById(R.id.nav_viewkeuangan);
        // The header is inflated in code here, so its views are looked up on this header view and
        // not on the activity.
        View header = navigationView.inflateHeaderView(R.layout.nav_header_main);


        TextView textView = header.findViewById(R.id.textview);
        TextView textViewProdi = header.findViewById(R.id.textviewprodi);
        TextView textViewNIM = header.findViewById(R.id.textviewNIM);
        textViewNIM.setText(sharedPrefManager.getSpNimMhs());
        textView.setText(sharedPrefManager.getSP_NamaMahasiswa());
        textViewProdi.setText(sharedPrefManager.getSpNamaProdi());
        ImageView imageView = header.findViewById(R.id.imageview);
        ImageView imageViewGone = header.findViewById(R.id.imageviewgone);


        // An empty stored photo value shows the placeholder image and hides the Glide target;
        // otherwise Glide loads the stored value into the image view.
        if (sharedPrefManager.getSP_FotoMhs().equals("")){
            imageViewGone.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }else{
            Glide.with(this).load(sharedPrefManager.getSP_FotoMhs()).into(imageView);
        }


        navigationView.setNavigationItemSelectedListener(this);

        mListData = new ArrayList<>();
        mRecycler = findViewById(R.id.recycelerViewUang);
        keuangann = findViewById(R.id.NOo);

        cardView = findViewById(R.id.cardviewkeuangankosong);

        tableLayout = findViewById(R.id.tablelayout);





        DividerItemDecoration itemDecorator = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // Draws the recyclerview_divider drawable between rows of the vertical list.
        itemDecorator.setDrawable(getResources().getDrawable(R.drawable.recyclerview_divider));

        mRecycler.addItemDecoration(itemDecorator);

        swipeRefreshLayout = findViewById(R.id.refreshlayoutkeuangan);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts a new instance of this screen in place of this one. The spinner
                // is cleared at once because the new instance shows its own progress dialog.
                Intent intent = new Intent(KeuanganActivity.this, KeuanganActivity.class);
                startActivity(intent);
                finish();
                swipeRefreshLayout.setRefreshing(false);

            }
        });



        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Built before the network check so that both no-network branches show the same bar.
        // LENGTH_INDEFINITE keeps it on screen until Retry is pressed.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.keuangan), "Tidak ada koneksi internet", Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry", new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Reusing getIntent restarts this screen with the same intent it was
                        // launched with.
                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);
                    }
                });

        // getActiveNetworkInfo gives null when there is no active network, so both the null case
        // and the not-connected case end in the snackbar with no request sent.
        if (activeNetwork != null) {
            if (activeNetwork.isConnected()) {
                snackbar.dismiss();
                // The last argument makes this dialog non-cancelable. It is dismissed only when
                // Ceknim gets a response or an error.
                progressDialog1 = ProgressDialog.show(this, null, "Harap Tunggu...", true, false);

                Ceknim();
            } else {
                snackbar.show();

            }
        } else {
            snackbar.show();
        }

    }


    @Override
    public void onBackPressed() {
        // Back always opens HomeActivity and finishes this screen, whatever screen came before,
        // instead of popping the back stack.
        backButtonHandler();
    }

    public void backButtonHandler() {
        Intent intent = new Intent(KeuanganActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }




    /**
     * Posts nim and id_kampus from SharedPrefManager. A failed request closes the dialog with a
     * message.
     */
    private void Ceknim(){
        // The path is appended to the stored domain as is, so a domain ending in a slash would
        // give a doubled slash.
        String url = sharedPrefManager.getSpDomain() + "/android/cek_nim_mahasiswa";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                getCekNim(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog1.dismiss();
                Toast.makeText(KeuanganActivity.this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError{
                Map<String,String> params = new HashMap<>();
                params.put("nim",sharedPrefManager.getSpNim());
                params.put("id_kampus",sharedPrefManager.getSpIdKampus());
                return params;
            }
        };

        // A new request queue is made on each call; loadKeuangan does the same.
        RequestQueue requestQueue = Volley.newRequestQueue(KeuanganActivity.this);
        requestQueue.add(stringRequest);
    }


    /**
     * The response must hold an int SERVER and a string STATUS. The ledger loads only when SERVER
     * is 200 and STATUS is exactly "TRUE", which is case-sensitive. A missing key or invalid JSON
     * closes progressDialog1 with a message.
     */
    private void getCekNim(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getInt throws JSONException when SERVER is missing or not numeric. A numeric string
            // such as "200" is converted and still passes.
            int server = jsonObject.getInt("SERVER");
            if (server == 200) {
                progressDialog1.dismiss();
                String status = jsonObject.getString("STATUS");
                if (status.equals("TRUE")) {
                    progressDialog1.dismiss();

                    // This second dialog opens only after the first is closed, so just one dialog
                    // is up during the ledger fetch; loadKeuangan's callbacks close it.
                    progressDialog = ProgressDialog.show(this,null,"Harap Tunggu...",true,false);

                    loadKeuangan();


                } else {
                    // Student no longer valid on the server: log out and go back to campus selection
                    progressDialog1.dismiss();
                    // Clears the stored login flag before leaving, so the saved session is marked
                    // as logged out.
                    sharedPrefManager.saveSPBoolean("spSudahLogin",false);

                    Intent intent = new Intent(KeuanganActivity.this,KampusActivity.class);
                    // CLEAR_TOP with NEW_TASK brings up KampusActivity with any activities above
                    // it in its task removed.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    |Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();



                }
            }else{
                progressDialog1.dismiss();
                // Any SERVER value other than 200 shows this alert. Retry opens a fresh instance,
                // which runs the whole check again.
                new AlertDialog.Builder(KeuanganActivity.this, R.style.MyDialogTheme)
                        .setTitle("Peringatan")
                        .setMessage("Koneksi Server Mati")
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                Intent intent = new Intent(KeuanganActivity.this,KeuanganActivity.class);
                                startActivity(intent);
                                finish();

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        }catch (JSONException e){
            e.printStackTrace();
            progressDialog1.dismiss();
            Toast.makeText(this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
        }
    }



    private void loadKeuangan(){
        // Sends the same nim and id_kampus form fields as Ceknim, to the ledger endpoint.
        String url = sharedPrefManager.getSpDomain() + "/android/keuanganMahasiswa";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                DataKeuangan(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(KeuanganActivity.this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError{
                Map<String,String> params = new HashMap<>();
                params.put("nim",sharedPrefManager.getSpNim());
                params.put("id_kampus",sharedPrefManager.getSpIdKampus());
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(KeuanganActivity.this);
        requestQueue.add(stringRequest);

    }

    private void DataKeuangan(String response){
        // Closing the dialog first means it is gone on every path, including the JSONException
        // catch below, which does not close it itself.
        progressDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(response);
            int server = jsonObject.getInt("SERVER");

            if (server == 200){
                progressDialog.dismiss();
                String status = jsonObject.getString("STATUS");
                if (status.equals("TRUE")){
                    progressDialog.dismiss();

                    // Needs a MESSAGE object holding a DATA_KEUANGAN array. Each element needs an
                    // int NO and string NAMA_TRANSAKSI, DEBET, KREDIT and SALDO. Rows are added
                    // and the list is attached one element at a time. With three elements and no
                    // SALDO in the third, the first two rows stay on screen, then the catch shows
                    // the toast.
                    JSONObject messageObject = jsonObject.getJSONObject("MESSAGE");
                    JSONArray jsonArray = messageObject.getJSONArray("DATA_KEUANGAN");
                    // An empty DATA_KEUANGAN array runs no iteration, so no adapter is attached
                    // and the empty-state card stays hidden.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject data = jsonArray.getJSONObject(i);
                        Integer no = data.getInt("NO");
                        String nama_transaksi = data.getString("NAMA_TRANSAKSI");
                        // Amounts are kept as the strings the server sent and are shown without
                        // any number formatting.
                        String debet = data.getString("DEBET");
                        String kredit = data.getString("KREDIT");
                        String saldo = data.getString("SALDO");


                        Keuangan mUang = new Keuangan();
                        mUang.setNO(no);
                        mUang.setNAMA_TRANSAKSI(nama_transaksi);
                        mUang.setDEBET(debet);
                        mUang.setKREDIT(kredit);
                        mUang.setSALDO(saldo);

                        mListData.add(mUang);


                        mAdapter = new KeuanganAdapter(mListData, this);
                        mAdapter.notifyDataSetChanged();

                        mRecycler.setLayoutManager(new LinearLayoutManager(this));
                        mRecycler.setAdapter(mAdapter);

                    }
                }else{
                    progressDialog.dismiss();
                    // A STATUS other than "TRUE" shows the empty-state card in place of the ledger
                    // table.
                    cardView.setVisibility(View.VISIBLE);
                    tableLayout.setVisibility(View.GONE);


                }
            }else{
                progressDialog.dismiss();
                new AlertDialog.Builder(KeuanganActivity.this, R.style.MyDialogTheme)
                        .setTitle("Peringatan")
                        .setMessage("Koneksi Server Mati")
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                Intent intent = new Intent(KeuanganActivity.this,KeuanganActivity.class);
                                startActivity(intent);
                                finish();

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();


            }
        }catch (JSONException e){
            e.printStackTrace();
            Toast.makeText(this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each matching id opens its screen and finishes this one. An id that matches none of the
        // checks does nothing but still returns true.
        int idItem = item.getItemId();

        if (idItem == R.id.idItem1){
            startActivity(new Intent(KeuanganActivity.this, BiodataActivity.class));
            finish();
        }

        if (idItem == R.id.idItem2){
            startActivity(new Intent(KeuanganActivity.this, EntriDataKrsActivity.class));
            finish();
        }

        if (idItem == R.id.idItem3){
            startActivity(new Intent(KeuanganActivity.this, LihatKrsActivity.class));
            finish();
        }

        if (idItem == R.id.idItem4){
            startActivity(new Intent(KeuanganActivity.this, LihatKhsActivity.class));
            finish();
        }
        if (idItem == R.id.idItem9){
            startActivity(new Intent(KeuanganActivity.this, JadwalUasActivity.class));
            finish();
        }
        if (idItem == R.id.idItem8){
            startActivity(new Intent(KeuanganActivity.this, JadwalUtsActivity.class));
            finish();
        }
        if (idItem == R.id.idItem10){
            startActivity(new Intent(KeuanganActivity.this, HomeActivity.class));
            finish();
        }
        if (idItem == R.id.idItem5){
            startActivity(new Intent(KeuanganActivity.this, JadwalKuliahActivity.class));
            finish();
        }
        if (idItem == R.id.idItem12){
            startActivity(new Intent(KeuanganActivity.this, RekapPresensiActivity.class));
            finish();
        }

        // Returning true tells NavigationView to show the tapped item as selected.
        return true;
    }
}
