/*
 * Screen where a signed-in student picks an academic year and a semester, then opens
 * DetailKhsActivity with both choices. onCreate fills the drawer header from SharedPrefManager,
 * shows a blocking dialog and calls Ceknim, which posts the stored nim and id_kampus to
 * cek_nim_mahasiswa. Only a reply with SERVER 200 and STATUS "TRUE" makes getCekNim open a second
 * dialog and call getDataTahun, whose reply DataTahun turns into the year spinner's entries. The
 * semester spinner is filled locally. Every way out, Back included, starts another activity and
 * finishes this one.
 */
package obbenix.net.obbenix.mobile;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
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

import obbenix.net.obbenix.mobile.data.LihatKrs;

/**
 * Acts as its own drawer listener, so onNavigationItemSelected below handles every drawer tap.
 */
public class LihatKhsActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{

    SwipeRefreshLayout swipeRefreshLayout;
    Spinner spinnerTahun;
    Spinner spinnerSemester;
    /**
     * progressDialog covers the year request and progressDialog1 the nim check; each is dismissed
     * on its own request's reply or error path.
     */
    ProgressDialog progressDialog;
    ProgressDialog progressDialog1;
    TextView nim;
    Button lihat;
    public static final String NIM = "nim";
    TextView sms;
    private List<LihatKrs> mListData;
    /**
     * Fixed semester labels; the chosen label itself, not its index, goes into the "data4" extra.
     */
    String[]Semester={"Ganjil","Genap"};
    /**
     * Years from the generateFilterTahun reply, in reply order; it is the backing list of the year
     * spinner's adapter.
     */
    private ArrayList<String> tahunList;
    TextView thn;
    /**
     * Source of the header texts, the server domain and the POST parameters; getCekNim also clears
     * the login flag through it.
     */
    SharedPrefManager sharedPrefManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lihat_khs);
        tahunList=new ArrayList<>();
        // Created before the header is filled and before Ceknim runs, since both read from it.
        sharedPrefManager=new SharedPrefManager(this);

        Toolbar toolbar = findViewById(R.id.toolbarkhs);
        DrawerLayout drawer = findViewById(R.id.drawer_layoutkhs);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar,R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState matches the toolbar's drawer icon to the drawer's current open or closed
        // state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_viewkhs);
        // The header is inflated here at runtime, so its views are looked up through headerView
        // rather than through the activity.
        View headerView=navigationView.inflateHeaderView(R.layout.nav_header_main);

        TextView txtNama = headerView.findViewById(R.id.textview);
        TextView txtProdi=headerView.findViewById(R.id.textviewprodi);
        TextView txtNIM=headerView.findViewById(R.id.textviewNIM);
        txtNIM.setText(sharedPrefManager.getSpNimMhs());
        txtNama.setText(sharedPrefManager.getSP_NamaMahasiswa());
        txtProdi.setText(sharedPrefManager.getSpNamaProdi());
        
        ImageView imageView=headerView.findViewById(R.id.imageview);
        ImageView imageView1=headerView.findViewById(R.id.imageviewgone);
        // An empty stored photo value shows the placeholder view and hides imageView; otherwise
        // Glide loads the stored value into imageView in the background.
        if(sharedPrefManager.getSP_FotoMhs().equals(""))
        {
            imageView1.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }else{
            Glide.with(this)
                    .load(sharedPrefManager.getSP_FotoMhs())
                    .into(imageView);
        }
        navigationView.setNavigationItemSelectedListener(this);
        spinnerTahun=findViewById(R.id.spinner);
        spinnerSemester=findViewById(R.id.spinner1);
        // Built from the fixed array, so the semester spinner already has a selection, "Ganjil",
        // before any reply arrives.
        ArrayAdapter<String>adapter=new ArrayAdapter<>(this,R.layout.colorspinner1,Semester);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown);
        spinnerSemester.setAdapter(adapter);

        thn = findViewById(R.id.tahun);
        sms = findViewById(R.id.semester);
        lihat =  findViewById(R.id.btnLihatKHS);
        mListData = new ArrayList<>();
        lihat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked on every click rather than once, so a network that comes back later is
                // picked up; getActiveNetworkInfo gives null when no network is active, which the
                // test below covers.
                ConnectivityManager connectivityManager=(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo=connectivityManager.getActiveNetworkInfo();
                // Built on every click but shown only when offline. Its Retry finishes this screen
                // and restarts it with the same intent, which repeats the nim check and the year
                // request.
                Snackbar snackbar=Snackbar.make(findViewById(R.id.lihatkhslayout),"Tidak ada koneksi internet", Snackbar.LENGTH_INDEFINITE)
                        .setAction("Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent1=getIntent();
                                finish();
                                startActivity(intent1);
                            }
                        });

                if(networkInfo!=null&&networkInfo.isConnected()) {
                    snackbar.dismiss();
                    // no year to pick until the year list has loaded
                    if (spinnerTahun.getSelectedItem() == null) {
                        Toast.makeText(LihatKhsActivity.this, "Maaf, Data Kosong", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The year and semester travel as their display strings under "data3" and
                    // "data4". This activity is not finished, so Back from the detail screen
                    // returns here.
                    Intent intent = new Intent(LihatKhsActivity.this, DetailKhsActivity.class);
                    intent.putExtra("data3", spinnerTahun.getSelectedItem().toString());
                    intent.putExtra("data4", spinnerSemester.getSelectedItem().toString());
                    startActivity(intent);
                }else{
                    snackbar.show();
                }
            }
        });
        // Not cancelable (last argument false). It is dismissed only when the nim check gets a
        // reply or an error.
        progressDialog1 = ProgressDialog.show(this, null, "Harap Tunggu...", true, false);
        // Called after progressDialog1 exists, because Ceknim's error listener and getCekNim both
        // dismiss it.
        Ceknim();

    }
    /**
     * Back always leads to HomeActivity, whatever screen started this one.
     */
    @Override
    public void onBackPressed(){
        backButtonHandler();
    }

    public void backButtonHandler() {
        // HomeActivity is started before finish, so this screen leaves the back stack.
        Intent intent = new Intent(this,HomeActivity.class);
        startActivity(intent);
        finish();
    }

    private void Ceknim()
    {
        // POST to the stored domain plus the path. Volley delivers both listeners on the main
        // thread, so they can touch dialogs and views directly.
        StringRequest postDataRequest = new StringRequest(Request.Method.POST, sharedPrefManager.getSpDomain() + "/android/cek_nim_mahasiswa", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                getCekNim(response);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley network and HTTP errors end here: the dialog closes and a toast shows,
                // with no retry. The year spinner then has no adapter, so the button's null check
                // answers a later click.
                progressDialog1.dismiss();
                Toast.makeText(LihatKhsActivity.this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("nim",sharedPrefManager.getSpNim());
                params.put("id_kampus",sharedPrefManager.getSpIdKampus());
                return params;
            }
        };


        // A fresh queue for each call; Volley.newRequestQueue starts it, so add is enough to send.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(postDataRequest);

    }
    /**
     * Same reply shape as DataTahun. A SERVER value other than 200 only closes progressDialog1 on
     * this screen, with no retry dialog. A STATUS other than "TRUE" ends the session locally.
     */
    private void getCekNim(String response)
    {

        try {
            JSONObject jsonRootObject = new JSONObject(response);
            // getInt throws JSONException when SERVER is missing or not a number, which the catch
            // below reports.
            int server=jsonRootObject.getInt("SERVER");

            if(server==200) {
                progressDialog1.dismiss();
                String status = jsonRootObject.getString("STATUS");

                if (status.equals("TRUE")) {
                    progressDialog1.dismiss();
                    // progressDialog1 is closed before progressDialog opens, so only one blocking
                    // dialog is up at a time. progressDialog is closed by DataTahun.
                    progressDialog = ProgressDialog.show(this, null, "Harap Tunggu...", true, false);

                    // The year request starts only after this check succeeds, so a rejected nim
                    // never loads years.
                    getDataTahun();

                } else {
                    // Student number no longer valid: log out and go back to campus selection
                    progressDialog1.dismiss();
                    sharedPrefManager.saveSPBoolean("spSudahLogin",false);
                    // FLAG_ACTIVITY_CLEAR_TOP with FLAG_ACTIVITY_NEW_TASK drops any activities
                    // above an existing KampusActivity in its task, and finish removes this screen
                    // as well.
                    startActivity(new Intent(this,KampusActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK));
                    finish();

                }
            }
            else{
                progressDialog1.dismiss();
            }
        } catch (JSONException e) {
            // Reached when the body is not JSON or lacks SERVER or STATUS; the user sees the same
            // toast as for a network error.
            e.printStackTrace();
            progressDialog1.dismiss();
            Toast.makeText(this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the same nim and id_kampus pair to generateFilterTahun. The reply goes to DataTahun.
     */
    private void getDataTahun() {

        // Precondition: progressDialog is already showing, since both listeners below dismiss it.
        // getCekNim opens it just before this call.
        StringRequest postDataRequest = new StringRequest(Request.Method.POST, sharedPrefManager.getSpDomain() + "/android/generateFilterTahun", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                DataTahun(response);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the year spinner keeps no adapter, and a click on the button
                // then shows the empty-data toast.
                progressDialog.dismiss();
                Toast.makeText(LihatKhsActivity.this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("nim",sharedPrefManager.getSpNim());
                params.put("id_kampus",sharedPrefManager.getSpIdKampus());

                return params;
            }
        };


        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(postDataRequest);

    }
    /**
     * Expects a JSON object with an integer SERVER. When SERVER is 200 it also needs a string
     * STATUS, and for "TRUE" a MESSAGE array of objects that each carry a string TAHUN. Missing
     * keys or a body that is not JSON throw JSONException, which is reported. tahunList is
     * created once in onCreate and is only appended to here.
     */
    private void DataTahun(String response) {

        try {
            JSONObject jsonRootObject = new JSONObject(response);
            int server = jsonRootObject.getInt("SERVER");

            if (server == 200) {
                progressDialog.dismiss();
                // STATUS is read only when SERVER is 200; any other STATUS value closes the dialog
                // silently and leaves the years unloaded.
                String status = jsonRootObject.getString("STATUS");

                if (status.equals("TRUE")) {
                    progressDialog.dismiss();
                    JSONArray jsonArray = jsonRootObject.getJSONArray("MESSAGE");
                    // An adapter over the whole of tahunList is built and set on every pass, so only
                    // the last one counts. With three TAHUN entries, three adapters are set and
                    // the final one lists all three years in reply order. An empty MESSAGE array
                    // leaves the year spinner without any adapter.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String tahun = jsonObject.getString("TAHUN");

                        // Entries are added as they come, with no duplicate check: a year sent
                        // twice appears twice.
                        tahunList.add(tahun);
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.colorspinner1, tahunList);
                        adapter.setDropDownViewResource(R.layout.spinner_dropdown);
                        spinnerTahun.setAdapter(adapter);
                    }
                } else {

                    progressDialog.dismiss();
                }
            }
            else{
                progressDialog.dismiss();
                // Retry starts a new instance and finishes this one. The fresh instance begins
                // with an empty tahunList and repeats the nim check.
                new AlertDialog.Builder(this, R.style.MyDialogTheme)
                        .setTitle("Peringatan")
                        .setMessage("Koneksi Server Mati")
                        .setPositiveButton("Retry",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(LihatKhsActivity.this,LihatKhsActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // If one array entry lacks TAHUN, the years before it stay in tahunList and the
            // adapter set on the last good pass remains. With entries A, B and a bad third, the
            // spinner lists A and B.
            progressDialog.dismiss();
            Toast.makeText(this, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Each known item starts its screen and finishes this one. An item has one id, so at most one
     * branch runs even though the tests are separate ifs. Ids with no branch here, idItem4 among
     * them, do nothing but return true.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {

        int id = menuItem.getItemId();

        if (id == R.id.idItem1){
            startActivity(new Intent(this, BiodataActivity.class));
            finish();
        }
        if (id == R.id.idItem2){
            startActivity(new Intent(this, EntriDataKrsActivity.class));
            finish();
        }
        if (id == R.id.idItem3){
            startActivity(new Intent(this, LihatKrsActivity.class));
            finish();
        }
        if (id == R.id.idItem8){
            startActivity(new Intent(this, JadwalUtsActivity.class));
            finish();
        }
        if (id == R.id.idItem11){
            startActivity(new Intent(this, KeuanganActivity.class));
            finish();
        }
        if (id == R.id.idItem9){
            startActivity(new Intent(this, JadwalUasActivity.class));
            finish();
        }
        if (id == R.id.idItem10){
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
        if (id == R.id.idItem5){
            startActivity(new Intent(this, JadwalKuliahActivity.class));
            finish();
        }
        if (id == R.id.idItem12){
            startActivity(new Intent(this, RekapPresensiActivity.class));
            finish();
        }
            // Returning true marks the tapped item as selected in the drawer.
            return true;


    }
}
