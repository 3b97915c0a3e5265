/*
 * Course picker for the attendance recap, which also hosts the app's navigation drawer. onCreate
 * fills the drawer header from SharedPrefManager, shows progressDialog1 and calls Ceknim.
 * getCekNim then either logs the student out, shows a retry alert, or opens progressDialog and
 * calls getDataMatkul. DataMatkul fills matkulList and Matkul in the same order, so one spinner
 * position indexes both lists. Picking a course wires the submit view to open
 * ProsesPresensiActivity with that course's VALUE. Drawer items and Back start other screens and
 * finish this one.
 */
package obbenix.net.obbenix.mobile;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obbenix.net.obbenix.mobile.data.SpinnerMatkul;

public class RekapPresensiActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, AdapterView.OnItemSelectedListener {

    TextView submit;

    /**
     * POST parameter name for the student number, used by both requests.
     */
    public static final String nim = "nim";

    SharedPrefManager sharedPrefManager;

    /**
     * Dialog for getDataMatkul. It is created only in getCekNim after a successful check, and
     * DataMatkul and that request's error listener dismiss it.
     */
    ProgressDialog progressDialog;

   ProgressDialog  progressDialog1;

    /**
     * Extra key that ProsesPresensiActivity reads through its own id_enrollments constant. Both
     * strings must stay equal for the enrollment id to arrive.
     */
    public static final String EXTRA_VALUE = "id_enrollments";

    private Spinner spinnermatkul;
    /**
     * Display names given to the spinner adapter, kept parallel to matkulList: entry i here is the
     * NAMA of entry i there.
     */
    private ArrayList<String> Matkul;
    /**
     * Full course entries, looked up by spinner position in onItemSelected to get the VALUE sent
     * onward.
     */
    private List<SpinnerMatkul> matkulList;

    /**
     * Spinner container, hidden together with relativeLayout when the server reports no courses.
     * rekapkosong is shown in their place.
     */
    LinearLayout linearLayout;
    RelativeLayout relativeLayout;

    CardView rekapkosong;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rekap_presensi);
        sharedPrefManager = new SharedPrefManager(this);

        Toolbar toolbar = findViewById(R.id.toolbarpresensi);
        DrawerLayout drawer = findViewById(R.id.drawer_layoutpresensi);
        // The toggle ties the toolbar's drawer icon to the drawer. syncState sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();


        NavigationView navigationView = findViewById(R.id.nav_viewpresensi);
        // The header is inflated at runtime, so its views must be looked up in headerView rather
        // than through the activity's findViewById.
        View headerView = navigationView.inflateHeaderView(R.layout.nav_header_main);

        TextView viewnamanav = headerView.findViewById(R.id.textview);
        TextView viewprodinav = headerView.findViewById(R.id.textviewprodi);
        TextView viewnimnav = headerView.findViewById(R.id.textviewNIM);

        viewnimnav.setText(sharedPrefManager.getSpNimMhs());
        viewnamanav.setText(sharedPrefManager.getSP_NamaMahasiswa());
        viewprodinav.setText(sharedPrefManager.getSpNamaProdi());

        ImageView imagenav= headerView.findViewById(R.id.imageview);
        ImageView imagenavgone= headerView.findViewById(R.id.imageviewgone);
        String foto=sharedPrefManager.getSP_FotoMhs();
        // When the stored photo string is empty, the placeholder image is shown and the Glide
        // target is hidden. Otherwise Glide loads that string into imagenav.
        if (foto.equals("")) {
            imagenavgone.setVisibility(View.VISIBLE);
            imagenav.setVisibility(View.GONE);
        } else {
            Glide.with(this).load(foto).into(imagenav);
        }

        navigationView.setNavigationItemSelectedListener(this);


        spinnermatkul = findViewById(R.id.spinnerpresensi);
        matkulList = new ArrayList<>();
        Matkul = new ArrayList<>();


        // The listener is set before any adapter exists. After DataMatkul sets an adapter, the
        // spinner reports its initial selection here as well, so the first entry is handled
        // without a tap.
        spinnermatkul.setOnItemSelectedListener(this);

        submit = findViewById(R.id.submit);
        linearLayout = findViewById(R.id.spinnerrekap);
        relativeLayout = findViewById(R.id.warnabiru5);
        rekapkosong = findViewById(R.id.cardviewrekappresensi);
        // Non-cancelable dialog shown before Ceknim. Every response, error and parse path of the
        // check dismisses it.
        progressDialog1 = ProgressDialog.show(RekapPresensiActivity.this, null, "Harap Tunggu...", true, false);
        Ceknim();
    }

    @Override
    public void onBackPressed() {
        backButtonHandler();
    }

    /**
     * Back always goes to HomeActivity and finishes this screen rather than popping the stack.
     */
    public void backButtonHandler() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    /**
     * POSTs nim and id_kampus to /android/cek_nim_mahasiswa. A network error dismisses
     * progressDialog1 and shows a toast, leaving the picker empty.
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
                        Toast.makeText(RekapPresensiActivity.this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put(nim, sharedPrefManager.getSpNim());
                params.put("id_kampus", sharedPrefManager.getSpIdKampus());
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * SERVER 200 with STATUS "TRUE" moves on to loading courses. SERVER 200 with another STATUS
     * clears the login flag and restarts at KampusActivity in a fresh task. Any other SERVER value
     * shows a retry alert, and malformed JSON shows a toast.
     */
    private void getCekNim(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("SERVER") == 200) {
                progressDialog1.dismiss();
                if(jsonObject.getString("STATUS").equals("TRUE")){
                    progressDialog1.dismiss();
                    // progressDialog must exist before getDataMatkul, because its handlers dismiss
                    // it.
                    progressDialog = ProgressDialog.show(RekapPresensiActivity.this, null, "Harap Tunggu...", true, false);
                    getDataMatkul();
                } else {
                    progressDialog1.dismiss();
                    // the student is no longer valid: log out and go back to campus selection
                    sharedPrefManager.saveSPBoolean("spSudahLogin", false);
                    Intent intent = new Intent(this, KampusActivity.class);
                    // Clearing the task keeps Back from reaching any screen of the ended session.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            } else {
                progressDialog1.dismiss();
                new AlertDialog.Builder(RekapPresensiActivity.this, R.style.MyDialogTheme)
                        .setTitle("Peringatan")
                        .setMessage("Koneksi Server Mati")
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // Retry builds a fresh intent instead of reusing getIntent, since
                                // this screen reads no extras.
                                Intent intent = new Intent(RekapPresensiActivity.this, RekapPresensiActivity.class);
                                startActivity(intent);
                                RekapPresensiActivity.this.finish();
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
     * POSTs nim and id_kampus to /android/generateMatakuliahMhs and passes the body to DataMatkul.
     * A network error dismisses progressDialog and shows a toast.
     */
    private void getDataMatkul(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST,sharedPrefManager.getSpDomain() + "/android/generateMatakuliahMhs",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        DataMatkul(response);
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(RekapPresensiActivity.this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put(nim, sharedPrefManager.getSpNim());
                params.put("id_kampus", sharedPrefManager.getSpIdKampus());
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Expects SERVER, STATUS and a MESSAGE array of objects that each hold VALUE and NAMA. A
     * STATUS other than "TRUE" hides the picker and shows rekapkosong. A SERVER value other than
     * 200 shows a retry alert. Every branch, the catch block included, dismisses progressDialog.
     */
    private void DataMatkul(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("SERVER") == 200) {
                progressDialog.dismiss();
                boolean sukses = jsonObject.getString("STATUS").equals("TRUE");
                if(sukses){
                    progressDialog.dismiss();
                    JSONArray jsonArray = jsonObject.getJSONArray("MESSAGE");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String value = object.getString("VALUE");
                        String nama = object.getString("NAMA");

                        // create class object
                        SpinnerMatkul spinnerMatkul = new SpinnerMatkul();
                        spinnerMatkul.setVALUE(value);
                        spinnerMatkul.setNAMA(nama);

                        // Both lists grow together so their indexes stay aligned. For example,
                        // with two items VALUE "v0"/NAMA "n0" and VALUE "v1"/NAMA "n1", Matkul is
                        // ["n0","n1"] and spinner position 1 maps to "v1".
                        matkulList.add(spinnerMatkul);
                        Matkul.add(nama);

                        // The adapter is rebuilt on every pass over the growing Matkul list, and
                        // the last one holds every name. With an empty MESSAGE array no adapter is
                        // set, and the spinner stays empty.
                        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, Matkul);
                        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
                        spinnermatkul.setAdapter(spinnerAdapter);
                    }
                } else {
                    progressDialog.dismiss();
                    linearLayout.setVisibility(View.GONE);
                    relativeLayout.setVisibility(View.GONE);
                    rekapkosong.setVisibility(View.VISIBLE);
                }
            } else {
                progressDialog.dismiss();
                new AlertDialog.Builder(RekapPresensiActivity.this, R.style.MyDialogTheme)
                        .setTitle("Peringatan")
                        .setMessage("Koneksi Server Mati")
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                Intent intent = new Intent(RekapPresensiActivity.this, RekapPresensiActivity.class);
                                startActivity(intent);
                                RekapPresensiActivity.this.finish();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
        if (parent.getId() == R.id.spinnerpresensi) {
            if (parent.getSelectedItem().toString().equals("--- Pilih Matakuliah ---")) {
                return;
            } else {
                final Intent detailIntent = new Intent(RekapPresensiActivity.this, ProsesPresensiActivity.class);
                // VALUE is the enrollment id that ProsesPresensiActivity posts to its data
                // request.
                detailIntent.putExtra(EXTRA_VALUE, matkulList.get(position).getVALUE());
                // Selecting does not navigate. It replaces submit's click listener, so the
                // selection current at the time of the tap decides which course opens.
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(detailIntent);
                        // Finishing here works with ProsesPresensiActivity's back handling, which
                        // starts a fresh picker instead of returning to this instance.
                        RekapPresensiActivity.this.finish();
                    }
                });
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.idItem1){
            Intent intent = new Intent(RekapPresensiActivity.this, BiodataActivity.class);
            startActivity(intent);
            finish();
        }
        if (id == R.id.idItem2){
            Intent intent = new Intent(RekapPresensiActivity.this, EntriDataKrsActivity.class);
            startActivity(intent);
            finish();
        }

        if (id == R.id.idItem3){
            Intent intent = new Intent(RekapPresensiActivity.this, LihatKrsActivity.class);
            startActivity(intent);
            finish();
        }

        if (id == R.id.idItem4){
            Intent intent = new Intent(RekapPresensiActivity.this, LihatKhsActivity.class);
            startActivity(intent);
            finish();
        }

        if (id == R.id.idItem9){
            Intent intent = new Intent(RekapPresensiActivity.this, JadwalUasActivity.class);
            startActivity(intent);
            finish();
        }

        if (id == R.id.idItem5){
            Intent intent = new Intent(RekapPresensiActivity.this, JadwalKuliahActivity.class);
            startActivity(intent);
            finish();
        }

        if (id == R.id.idItem8){
            Intent intent = new Intent(RekapPresensiActivity.this, JadwalUtsActivity.class);
            startActivity(intent);
            finish();
        }

        if (id == R.id.idItem10){
            Intent intent = new Intent(RekapPresensiActivity.this, HomeActivity.class);
            startActivity(intent);
            finish();
        }


        if (id == R.id.idItem11){
            Intent intent = new Intent(RekapPresensiActivity.this, KeuanganActivity.class);
            startActivity(intent);
            finish();
        }
        return true;
    }
}
