/*
 * Loads the signed-in student's family data from the server and shows it in a fragment that also
 * carries a navigation drawer. onCreateView fills the drawer header from SharedPrefManager, shows
 * the blocking progressDialog1 and calls Ceknim. Ceknim's reply goes to getCekNim, which either
 * logs the user out or opens progressDialog and calls getDataKeluarga. That reply goes to
 * DataKeluarga, which fills six TextViews or shows the kosong card. Each dialog must exist before
 * the request whose callbacks dismiss it.
 */
package obbenix.net.obbenix.mobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the drawer's item listener so that onCreateView can register this fragment directly
 * on the NavigationView.
 */
public class DataKeluargaFragment extends Fragment implements NavigationView.OnNavigationItemSelectedListener{
    SharedPrefManager sharedPrefManager;
    /**
     * progressDialog1 covers the NIM check and progressDialog covers the data load; each is
     * dismissed only from its own request's callbacks.
     */
    ProgressDialog progressDialog,progressDialog1;
    /**
     * Used as the POST parameter name in both requests.
     */
    public static final String NIM = "nim";
    TextView namaayah,namaibu,pekerjaanayah,pekerjaanibu;
    TextView penghasilanayah,penghasilanibu;
    /**
     * Shown only after a successful data load; nothing here hides it again, so its starting
     * visibility comes from the layout.
     */
    LinearLayout data;
    /**
     * Shown when the data request answers SERVER 200 without STATUS "TRUE".
     */
    CardView kosong;
    /**
     * Captured in onCreateView and used for the Toasts raised in the error callbacks.
     */
    Context mContext;
    @Override
    public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View root = inflater.inflate(R.layout.fragment_data_keluarga,null);
        sharedPrefManager = new SharedPrefManager(getActivity());
        mContext=this.getContext();
        Toolbar toolbar = root.findViewById(R.id.toolbarkeluarga);
        DrawerLayout drawer = root.findViewById(R.id.drawer_layoutkeluarga);
        // The toggle ties the drawer to the toolbar's home icon, and syncState sets that icon to
        // match whether the drawer is open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(),drawer,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = root.findViewById(R.id.nav_viewkeluarga);
        View hView =  navigationView.inflateHeaderView(R.layout.nav_header_main);
        TextView nav_nama = hView.findViewById(R.id.textview);
        TextView nav_prodi = hView.findViewById(R.id.textviewprodi);
        TextView nav_nim = hView.findViewById(R.id.textviewNIM);
        nav_nim.setText(sharedPrefManager.getSpNimMhs());
        nav_nama.setText(sharedPrefManager.getSP_NamaMahasiswa());
        nav_prodi.setText(sharedPrefManager.getSpNamaProdi());
        ImageView img = hView.findViewById(R.id.imageview);
        ImageView imgGone = hView.findViewById(R.id.imageviewgone);
        // An empty photo value shows the placeholder image and hides img; otherwise Glide loads
        // the stored value into img and imgGone keeps its layout visibility.
        if(sharedPrefManager.getSP_FotoMhs().equals("")){
            imgGone.setVisibility(View.VISIBLE);
            img.setVisibility(View.GONE);
        }else{
            Glide.with(getActivity()).load(sharedPrefManager.getSP_FotoMhs()).into(img);
        }
        navigationView.setNavigationItemSelectedListener(this);
        namaayah = root.findViewById(R.id.namaayah);
        namaibu = root.findViewById(R.id.namaibu);
        pekerjaanayah = root.findViewById(R.id.pekerjaanayah);
        pekerjaanibu = root.findViewById(R.id.pekerjaanibu);
        penghasilanayah = root.findViewById(R.id.penghasilanayah);
        penghasilanibu = root.findViewById(R.id.penghasilanibu);
        kosong= root.findViewById(R.id.cardviewbiodatakeluargakosong);
        data= root.findViewById(R.id.lineardatakeluarga);
        // Indeterminate and not cancelable, so the screen stays blocked until one of getCekNim's
        // branches or the error listener dismisses it.
        progressDialog1 = ProgressDialog.show(getActivity(),null,"Harap Tunggu...",true,false);
        Ceknim();
        return root;
    }
    /**
     * Posts the stored nim and id_kampus to the domain's cek_nim_mahasiswa path, using a new
     * request queue for each call.
     */
    private void Ceknim(){
        StringRequest request = new StringRequest(Request.Method.POST, sharedPrefManager.getSpDomain() + "/android/cek_nim_mahasiswa", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                getCekNim(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure ends the flow here: the dialog closes and no retry is made.
                progressDialog1.dismiss();
                Toast.makeText(mContext, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put(NIM,sharedPrefManager.getSpNim());
                params.put("id_kampus",sharedPrefManager.getSpIdKampus());
                return params;
            }
        };
        Volley.newRequestQueue(getActivity()).add(request);
    }
    /**
     * Expects an int SERVER and a string STATUS. For example, {"SERVER":200,"STATUS":"TRUE"}
     * starts the data load, SERVER 200 with any other STATUS logs the user out, and any other
     * SERVER value shows the alert. A missing key throws JSONException and ends in the catch.
     */
    private void getCekNim(String response){
        // The user may have left this tab before the reply came; the fragment has no activity then.
        if (getActivity() == null) {
            progressDialog1.dismiss();
            return;
        }
        try {
            JSONObject jObj = new JSONObject(response);
            int server = jObj.getInt("SERVER");
            if(server==200){
                progressDialog1.dismiss();
                if(jObj.getString("STATUS").equals("TRUE")){
                    progressDialog1.dismiss();
                    // Created before the request starts because DataKeluarga and the data
                    // request's error listener dismiss this field.
                    progressDialog = ProgressDialog.show(getActivity(), null, "Harap Tunggu...", true, false);
                    getDataKeluarga();
                }else{
                    progressDialog1.dismiss();
                    // Clears the login flag before leaving, then opens KampusActivity in a cleared
                    // task and finishes the host activity.
                    sharedPrefManager.saveSPBoolean("spSudahLogin", false);
                    startActivity(new Intent(getActivity(), KampusActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    getActivity().finish();
                }
            }else{
                progressDialog1.dismiss();
                new AlertDialog.Builder(getActivity(),
                        R.style.MyDialogTheme)
                        .setTitle("Peringatan")
                        .setMessage("Koneksi Server Mati")
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Intent i=new Intent(getActivity(),BiodataActivity.class);
                                startActivity(i);
                                getActivity().finish();
                            }}).setIcon(android.R.drawable.ic_dialog_alert).show();
            }
        } catch (JSONException e) {
            // A malformed reply is reported with the same Toast as a network failure.
            e.printStackTrace();
            progressDialog1.dismiss();
            Toast.makeText(mContext, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Sends the same two parameters as Ceknim, but to the biodataMahasiswa path; the reply goes to
     * DataKeluarga.
     */
    private void getDataKeluarga(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sharedPrefManager.getSpDomain() + "/android/biodataMahasiswa", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                DataKeluarga(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(mContext, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put(NIM,sharedPrefManager.getSpNim());
                params.put("id_kampus",sharedPrefManager.getSpIdKampus());
                return params;
            }
        };
        Volley.newRequestQueue(getActivity()).add(stringRequest);
    }
    /**
     * Mirrors getCekNim's SERVER and STATUS handling, but on success it reads the MESSAGE object
     * instead of starting another request.
     */
    private void DataKeluarga(String response){
        if (getActivity() == null) {
            progressDialog.dismiss();
            return;
        }
        try {
            JSONObject jObj = new JSONObject(response);
            int server = jObj.getInt("SERVER");
            if(server==200){
                progressDialog.dismiss();
                if(jObj.getString("STATUS").equals("TRUE")){
                    progressDialog.dismiss();
                    // The layout is made visible before any key is read. If a key below is
                    // missing, getString throws, control jumps to the catch, and only the views
                    // set before that point hold text.
                    data.setVisibility(View.VISIBLE);
                    // The remaining fields are read (and must be present) but not shown here
                    jObj.getJSONObject("MESSAGE").getString("NAMA_LENGKAP");
                    jObj.getJSONObject("MESSAGE").getString("PROGRAM_STUDI");
                    jObj.getJSONObject("MESSAGE").getString("NIM");
                    jObj.getJSONObject("MESSAGE").getString("DOSEN_PEMBIMBING_AKADEMIK");
                    jObj.getJSONObject("MESSAGE").getString("TEMPAT_LAHIR");
                    jObj.getJSONObject("MESSAGE").getString("TANGGAL_LAHIR");
                    jObj.getJSONObject("MESSAGE").getString("STATUS_REGISTRASI");
                    jObj.getJSONObject("MESSAGE").getString("JENIS_KELAMIN");
                    jObj.getJSONObject("MESSAGE").getString("AGAMA");
                    jObj.getJSONObject("MESSAGE").getString("ALAMAT_ASAL");
                    jObj.getJSONObject("MESSAGE").getString("ALAMAT_SEKARANG");
                    jObj.getJSONObject("MESSAGE").getString("NOMOR_TELEPON");
                    // Six values are read into locals first, so none of the TextViews is touched
                    // until all six keys have been found.
                    String nayah = jObj.getJSONObject("MESSAGE").getString("NAMA_AYAH");
                    String nibu = jObj.getJSONObject("MESSAGE").getString("NAMA_IBU");
                    String kayah = jObj.getJSONObject("MESSAGE").getString("PEKERJAAN_AYAH");
                    String kibu = jObj.getJSONObject("MESSAGE").getString("PEKERJAAN_IBU");
                    String pghsyah = jObj.getJSONObject("MESSAGE").getString("PENGHASILAN_AYAH");
                    String pghsibu = jObj.getJSONObject("MESSAGE").getString("PENGHASILAN_IBU");
                    namaayah.setText(nayah);
                    namaibu.setText(nibu);
                    pekerjaanayah.setText(kayah);
                    pekerjaanibu.setText(kibu);
                    penghasilanibu.setText(pghsibu);
                    penghasilanayah.setText(pghsyah);

                }else{
                    progressDialog.dismiss();
                    // The data layout is left as the layout file sets it, and the kosong card
                    // signals that no record came back.
                    kosong.setVisibility(View.VISIBLE);
                }
            }else{
                progressDialog.dismiss();
                // Same alert and Retry behaviour as in getCekNim.
                new AlertDialog.Builder(getActivity(),
                        R.style.MyDialogTheme)
                        .setTitle("Peringatan")
                        .setMessage("Koneksi Server Mati")
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Intent i=new Intent(getActivity(),BiodataActivity.class);
                                startActivity(i);
                                getActivity().finish();
                            }}).setIcon(android.R.drawable.ic_dialog_alert).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure here shows the same Toast as a failed request.
            progressDialog.dismiss();
            Toast.makeText(mContext, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.idItem11){
            startActivity(new Intent(getActivity(),KeuanganActivity.class));
            getActivity().finish();
        }if(id == R.id.idItem12){
            startActivity(new Intent(getActivity(),RekapPresensiActivity.class));
            getActivity().finish();
        }if(id == R.id.idItem2) {
            startActivity(new Intent(getActivity(),EntriDataKrsActivity.class));
            getActivity().finish();
        }if(id == R.id.idItem2) {
            startActivity(new Intent(getActivity(),EntriDataKrsActivity.class));
            getActivity().finish();
        }
        if(id == R.id.idItem10) {
            startActivity(new Intent(getActivity(),HomeActivity.class));
            getActivity().finish();
        }
        if(id == R.id.idItem9) {
            startActivity(new Intent(getActivity(),JadwalUasActivity.class));
            getActivity().finish();
        }
        if(id == R.id.idItem8) {
            startActivity(new Intent(getActivity(),JadwalUtsActivity.class));
            getActivity().finish();
        }
        if(id == R.id.idItem5) {
            startActivity(new Intent(getActivity(),JadwalKuliahActivity.class));
            getActivity().finish();
        }
        if(id == R.id.idItem4) {
            startActivity(new Intent(getActivity(),LihatKhsActivity.class));
            getActivity().finish();
        }if(id == R.id.idItem3) {
            startActivity(new Intent(getActivity(),LihatKrsActivity.class));
            getActivity().finish();
        }
        // Returns true for every id, which tells NavigationView to treat the tapped item as
        // selected.
        return true;
    }
    }
