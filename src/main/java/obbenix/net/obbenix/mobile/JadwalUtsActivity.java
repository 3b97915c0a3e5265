/*
 * Shows the logged-in student's UTS schedule after two POST requests made one after the other.
 * onCreate fills the drawer header from SharedPrefManager and, only when a network is connected,
 * opens a blocking dialog and calls Ceknim. Its reply goes to getCekNim, which on success opens a
 * second dialog and calls getDataJadwalUts; that reply goes to DataJadwalUts, which turns it into
 * JadwalUts rows in mListData for JadwalUtsAdapter. progressDialog is assigned only in getCekNim,
 * so the schedule fetch must follow the check. Retry, refresh and the drawer all start a new
 * activity and finish this one rather than reloading in place.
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

import obbenix.net.obbenix.mobile.data.JadwalUts;

public class JadwalUtsActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private RecyclerView recyclerView;
    /**
     * Replaced by a new instance for each parsed row; every instance wraps the same mListData, so
     * the last one set shows all rows.
     */
    private JadwalUtsAdapter mAdapter;
    /**
     * Filled only by DataJadwalUts and never cleared; each reload starts a fresh activity with a
     * new list, so rows from an earlier load never repeat.
     */
    private List<JadwalUts> mListData;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * progressDialog1 covers the nim check and progressDialog covers the schedule fetch. Each is
     * created just before its request and dismissed when that request gets a reply or an error.
     */
    ProgressDialog progressDialog,progressDialog1;
    SharedPrefManager sharedPrefManager;
    /**
     * Shown only when the schedule reply has SERVER 200 and a STATUS other than "TRUE"; it stays
     * hidden on errors and on an empty MESSAGE array.
     */
    CardView cardviewutskosong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jadwal_uts);

        // Must exist before the header, the connectivity branch or either request reads the stored
        // domain, nim and campus id.
        sharedPrefManager = new SharedPrefManager(this);

        Toolbar toolbar = findViewById(R.id.toolbaruts);
        DrawerLayout drawer = findViewById(R.id.drawer_layoututs);
        // Ties the drawer to the toolbar's navigation icon; syncState sets the icon to match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_viewuts);

        // The header is inflated here at runtime, so its views are looked up through headerView
        // and not through the activity layout.
        View headerView = navigationView.inflateHeaderView(R.layout.nav_header_main);
        TextView nav_nama = headerView.findViewById(R.id.textview);
        TextView nav_nimmhs = headerView.findViewById(R.id.textviewNIM);
        TextView nav_namaprodi = headerView.findViewById(R.id.textviewprodi);
        ImageView nav_Foto = headerView.findViewById(R.id.imageview);
        ImageView nav_Fotogone = headerView.findViewById(R.id.imageviewgone);

        nav_nimmhs.setText(sharedPrefManager.getSpNimMhs());
        nav_nama.setText(sharedPrefManager.getSP_NamaMahasiswa());
        nav_namaprodi.setText(sharedPrefManager.getSpNamaProdi());
        // An empty stored photo value swaps in the fallback image view and hides nav_Foto;
        // otherwise Glide loads the stored value into nav_Foto, which keeps its layout visibility.
        if (sharedPrefManager.getSP_FotoMhs().equals("")){
            nav_Fotogone.setVisibility(View.VISIBLE);
            nav_Foto.setVisibility(View.GONE);
        } else {
            Glide.with(this)
                    .load(sharedPrefManager.getSP_FotoMhs())
                    .into(nav_Foto);
        }

        navigationView.setNavigationItemSelectedListener(this);
        swipeRefreshLayout = findViewById(R.id.refreshlayout4);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Refresh starts a new instance of this activity instead of refetching in place, and this
        // one finishes. The spinner stops at once because the new instance shows its own dialog.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                Intent i = new Intent(JadwalUtsActivity.this, JadwalUtsActivity.class);
                startActivity(i);
                finish();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        recyclerView = findViewById(R.id.recycelerViewJadwalUts);
        cardviewutskosong =findViewById(R.id.cardviewutskosong);
        mListData = new ArrayList<>();

        // getActiveNetworkInfo returns null when no network is active, and the check below treats
        // that the same as disconnected.
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // Built before the check so either branch can use it; LENGTH_INDEFINITE keeps it on screen
        // until Retry, which finishes and relaunches this activity with its own intent.
        final Snackbar snackbar = Snackbar
                .make(findViewById(R.id.jadwal_uts), "Tidak ada koneksi internet", Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);
                    }
                });
        if (networkInfo != null && networkInfo.isConnected()) {
            snackbar.dismiss();
            // Not cancelable, so the user cannot dismiss it; it stays up until the nim check gets
            // a reply or an error.
            progressDialog1 = ProgressDialog.show(this, null, "Harap Tunggu...", true, false);
            Ceknim();
        } else {
            // Offline, no request is sent, so both dialogs stay null and the list stays empty
            // until Retry.
            snackbar.show();
        }

    }

    @Override
    public void onBackPressed() {
        // Back always opens HomeActivity and finishes this one instead of returning to whatever
        // screen was below.
        backButtonHandler();
    }

    public void backButtonHandler(){
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Volley calls getParams to build the form body and delivers the reply or error on the main
     * thread, so the listeners can touch views and dialogs directly.
     */
    private void Ceknim() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sharedPrefManager.getSpDomain() + "/android/cek_nim_mahasiswa",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        getCekNim(s);
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A transport failure only closes the dialog and shows a toast; no retry button is
                // offered, so the screen stays empty until the user pulls to refresh.
                progressDialog1.dismiss();
                Toast.makeText(JadwalUtsActivity.this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The body sends getSpNim, not the getSpNimMhs value shown in the drawer header.
                params.put("nim", sharedPrefManager.getSpNim());
                params.put("id_kampus", sharedPrefManager.getSpIdKampus());
                return params;
            }
        };

        // A new RequestQueue is built on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Expects an int SERVER and a string STATUS. SERVER 200 with STATUS "TRUE" starts the schedule
     * fetch. SERVER 200 with any other STATUS logs the user out. Any other SERVER value shows the
     * retry alert. A JSONException closes the dialog with a message.
     */
    private void getCekNim(String response) {
        try {
            // A body that is not a JSON object, or lacks SERVER or STATUS, throws JSONException
            // and lands in the catch below.
            JSONObject object = new JSONObject(response);

            if (object.getInt("SERVER") == 200) {
                // progressDialog1 is dismissed in every branch before the next step, so the check
                // dialog never overlaps the schedule dialog.
                progressDialog1.dismiss();
                if (object.getString("STATUS").equals("TRUE")) {
                    progressDialog1.dismiss();
                    // progressDialog is first assigned here; DataJadwalUts and the schedule error
                    // listener dismiss it, so getDataJadwalUts is only called after this line.
                    progressDialog = ProgressDialog.show(JadwalUtsActivity.this, null, "Harap Tunggu...", true, false);
                    getDataJadwalUts();
                } else {
                    progressDialog1.dismiss();
                    // KampusActivity forwards straight to HomeActivity while spSudahLogin is true;
                    // setting it false keeps the user on the campus picker to log in again.
                    sharedPrefManager.saveSPBoolean("spSudahLogin", false);
                    Intent intent = new Intent(JadwalUtsActivity.this, KampusActivity.class);
                    // CLEAR_TOP closes the activities above an existing KampusActivity in the
                    // task, and finish removes this screen as well.
                    startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }
            } else {
                progressDialog1.dismiss();
                // Any SERVER value other than 200 offers Retry, which starts a fresh instance of
                // this activity and finishes the current one.
                new AlertDialog.Builder(this, R.style.MyDialogTheme)
                        .setTitle("Peringatan")
                        .setMessage("Koneksi Server Mati")
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Intent intent = new Intent(JadwalUtsActivity.this, JadwalUtsActivity.class);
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

    /**
     * Step two, sending the same parameters as the nim check.
     */
    private void getDataJadwalUts() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sharedPrefManager.getSpDomain() + "/android/lihatJadwalUts",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        DataJadwalUts(s);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Same handling as the nim check's error listener, applied to the schedule
                        // dialog.
                        progressDialog.dismiss();
                        Toast.makeText(JadwalUtsActivity.this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("nim", sharedPrefManager.getSpNim());
                params.put("id_kampus", sharedPrefManager.getSpIdKampus());
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    private void DataJadwalUts(String s) {
        try {
            JSONObject object = new JSONObject(s);
            // SERVER is checked before STATUS, as in getCekNim; a value other than 200 shows the
            // same retry alert.
            if (object.getInt("SERVER") == 200) {
                progressDialog.dismiss();
                if (object.getString("STATUS").equals("TRUE")) {
                    progressDialog.dismiss();
                    // MESSAGE must be an array whose elements each hold all six keys, or getString
                    // throws and the toast shows while rows already added stay on screen. Example:
                    // with three elements and RUANG missing from the second, one row shows.
                    JSONArray dataArray = object.getJSONArray("MESSAGE");
                    // An empty array sets no adapter and does not show cardviewutskosong, so the
                    // screen is left blank.
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject data = dataArray.getJSONObject(i);
                        String KELAS = data.getString("KELAS");
                        String KODE_MK = data.getString("KODE_MK");
                        String NM_MK = data.getString("NAMA_MATAKULIAH");
                        String DOSEN_JAM = data.getString("DOSEN_JAM");
                        String TANGGAL = data.getString("TANGGAL");
                        String RUANG = data.getString("RUANG");

                        JadwalUts jadwalUts = new JadwalUts();

                        jadwalUts.setKODE_MK(KODE_MK);
                        jadwalUts.setNAMA_MATAKULIAH(NM_MK);
                        jadwalUts.setKELAS(KELAS);
                        jadwalUts.setDOSEN_JAM(DOSEN_JAM);
                        jadwalUts.setTANGGAL(TANGGAL);
                        jadwalUts.setRUANG(RUANG);
                        mListData.add(jadwalUts);

                        // A new adapter and layout manager are set on each pass. Example with
                        // three rows: after the first pass the list shows one row, after the last
                        // it shows all three, since each adapter reads mListData's current size.
                        mAdapter = new JadwalUtsAdapter(mListData, this);
                        mAdapter.notifyDataSetChanged();
                        recyclerView.setLayoutManager(new LinearLayoutManager(this));
                        recyclerView.setAdapter(mAdapter);
                    }
                }
                else {
                    progressDialog.dismiss();
                    // SERVER 200 with a STATUS other than "TRUE" is the only case that shows the
                    // empty-schedule card.
                    cardviewutskosong.setVisibility(View.VISIBLE);
                }
            }
            else {
                progressDialog.dismiss();
                new AlertDialog.Builder(this, R.style.MyDialogTheme)
                        .setTitle("Peringatan")
                        .setMessage("Koneksi Server Mati")
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Intent intent = new Intent(JadwalUtsActivity.this, JadwalUtsActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Each id is tested by its own if; a match opens its screen and finishes this one. Any other
     * id does nothing, and returning true still marks the tapped item as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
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
        if (id == R.id.idItem5) {
            Intent intent = new Intent(this, JadwalKuliahActivity.class);
            startActivity(intent);
            finish();
        }
        if (id == R.id.idItem9) {
            Intent intent = new Intent(this, JadwalUasActivity.class);
            startActivity(intent);
            finish();
        }
        // Same destination as the back button.
        if (id == R.id.idItem10) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        }
        if (id == R.id.idItem11) {
            Intent intent = new Intent(this, KeuanganActivity.class);
            startActivity(intent);
            finish();
        }
        if (id == R.id.idItem12) {
            Intent intent = new Intent(this, RekapPresensiActivity.class);
            startActivity(intent);
            finish();
        }

        return true;
    }
}
