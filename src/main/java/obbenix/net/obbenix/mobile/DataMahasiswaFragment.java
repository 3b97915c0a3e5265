/*
 * Shows the signed-in student's biodata on a screen that has its own toolbar and navigation
 * drawer. When the view is created, the drawer header is filled from SharedPrefManager. Then two
 * POST requests run one after the other: a NIM check, and only if that check returns STATUS
 * "TRUE", the biodata fetch, whose MESSAGE object fills the text views. If the check fails, the
 * login flag is cleared and the app returns to KampusActivity; a SERVER value other than 200
 * offers a Retry that reopens BiodataActivity. progressDialog1 covers the check and progressDialog
 * covers the fetch, and each reply or error path dismisses the dialog of its own stage.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own drawer listener, so every menu selection from the NavigationView built
 * in onCreateView arrives at onNavigationItemSelected.
 */
public class DataMahasiswaFragment extends Fragment implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Form key for the student number in both requests; its value comes from getSpNim(), which is
     * a different getter from the getSpNimMhs() used in the drawer header.
     */
    public static final String NIM="nim";

    /**
     * Bound to layout views in onCreateView and filled in DataMhs from the matching keys of the
     * MESSAGE object.
     */
    TextView nim,namalengkap,programstudi,dosenakademik,
            statusregistrasi,tempatlahir,tanggallahir,jeniskelamin,agama,alamatasal,
            alamatsekarang,notlp,namaayah,namaibu,pekerjaanayah,pekerjaanibu,penghasilanayah,penghasilanibu;
    SharedPrefManager sharedPrefManager;

    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * progressDialog is created only after the NIM check passes, so the callbacks of getDataMhs
     * depend on getCekNim having set it before the request is queued.
     */
    ProgressDialog progressDialog,progressDialog1;
    /**
     * kosong is the card shown when the biodata reply has STATUS other than "TRUE"; data is the
     * layout shown when it is "TRUE". Nothing here hides either one, so their starting visibility
     * comes from the layout file.
     */
    CardView kosong;
    LinearLayout data;
    /**
     * Kept at view creation so the Toasts in the network callbacks have a context to use.
     */
    Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_data_mahasiswa, null);

        sharedPrefManager=new SharedPrefManager(getActivity());
        mContext=this.getContext();

        //tool bar
        Toolbar toolbar = v.findViewById(R.id.toolbarmhs);
        DrawerLayout drawer = v.findViewById(R.id.drawer_layoutmhs);
        // Ties the drawer to this fragment's own toolbar; syncState sets the toolbar icon to match
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                getActivity(),drawer,toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();


        NavigationView navigationView = v.findViewById(R.id.nav_viewmahasiswa);
        View headerView = navigationView.inflateHeaderView(R.layout.nav_header_main);
        TextView navUsername = headerView.findViewById(R.id.textview);
        TextView navprodi = headerView.findViewById(R.id.textviewprodi);
        TextView navnim = headerView.findViewById(R.id.textviewNIM);

        // The header shows only stored preference values and needs no network call, so it is
        // filled before any request starts.
        navnim.setText(sharedPrefManager.getSpNimMhs());
        navUsername.setText(sharedPrefManager.getSP_NamaMahasiswa());
        navprodi.setText(sharedPrefManager.getSpNamaProdi());

        ImageView navfoto = headerView.findViewById(R.id.imageview);
        ImageView navfotogone = headerView.findViewById(R.id.imageviewgone);

        // When the stored photo value is empty, the placeholder view is shown and navfoto is
        // hidden. Otherwise Glide loads the stored value into navfoto and the visibility of both
        // views stays as the layout sets it.
        if (sharedPrefManager.getSP_FotoMhs().equals("")){
            navfotogone.setVisibility(View.VISIBLE);
            navfoto.setVisibility(View.GONE);
        }else {
            Glide.with(getActivity())
                    .load(sharedPrefManager.getSP_FotoMhs())
                    .into(navfoto);
        }

        navigationView.setNavigationItemSelectedListener(this);


        namalengkap = v.findViewById(R.id.namalengkap);
        programstudi = v.findViewById(R.id.programstudi);
        nim = v.findViewById(R.id.nim);
        tempatlahir = v.findViewById(R.id.tempatlahir);
        dosenakademik = v.findViewById(R.id.dosenakademik);
        tanggallahir = v.findViewById(R.id.tanggallahir);
        statusregistrasi = v.findViewById(R.id.statusregistrasi);
        jeniskelamin = v.findViewById(R.id.jeniskelamin);
        agama = v.findViewById(R.id.agama);
        alamatasal = v.findViewById(R.id.alamatasal);
        alamatsekarang = v.findViewById(R.id.alamatsekarang);
        notlp = v.findViewById(R.id.notelepon);

        kosong =v.findViewById(R.id.cardviewbiodatamhs);
        data =v.findViewById(R.id.linearmhs);

        // This dialog is indeterminate and not cancelable, so it stays up until the reply or its
        // error dismisses it. It is shown before Ceknim() so that the field is already set when the
        // response comes back.
        progressDialog1= ProgressDialog.show(getActivity(),null,"Harap Tunggu...",true,
                false);
        Ceknim();

        return v;
    }




    /**
     * Posts the stored NIM and campus id. The reply is handled in getCekNim(); a network error
     * closes the dialog with a message.
     */
    private void Ceknim(){

        // The URL is the stored domain with a fixed path appended, so a change of campus domain in
        // preferences moves both requests.
        StringRequest stringRequest=new StringRequest(Request.Method.POST, sharedPrefManager.getSpDomain() + "/android/cek_nim_mahasiswa", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                getCekNim(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog1.dismiss();
                Toast.makeText(mContext, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params=new HashMap<String, String>();
                params.put(NIM,sharedPrefManager.getSpNim());
                params.put("id_kampus",sharedPrefManager.getSpIdKampus());

                return params;
            }
        };
        // A new Volley queue is made for each call and gets this single request.
        RequestQueue requestQueue= Volley.newRequestQueue(getActivity());

        requestQueue.add(stringRequest);
    }

    /**
     * Handles the check reply in three ways: STATUS "TRUE" goes on to the biodata fetch, any other
     * STATUS ends the session, and a SERVER value other than 200 shows a Retry alert. A body that
     * does not parse goes to the catch.
     */
    private void getCekNim(String response) {
        // The user may have left this tab before the reply came; the fragment has no activity then.
        if (getActivity() == null) {
            progressDialog1.dismiss();
            return;
        }
        try {
            JSONObject jsonObject =new JSONObject(response);

            // Only a numeric SERVER value of exactly 200 counts as a reply; a missing or
            // non-numeric key throws JSONException, which the catch below reports.
            if (jsonObject.getInt("SERVER")==200){

                progressDialog1.dismiss();

                String status = jsonObject.getString("STATUS");
                // The comparison is case-sensitive, so "true" or "True" takes the logout branch
                // just as "FALSE" does.
                if (status.equals("TRUE")){

                    progressDialog1.dismiss();
                    // The second dialog is shown before getDataMhs() queues its request, so
                    // progressDialog is not null by the time its response or error callback
                    // dismisses it.
                    progressDialog= ProgressDialog.show(getActivity(),null,"Harap Tunggu...",true,
                            false);
                    getDataMhs();

                }else{

                    progressDialog1.dismiss();
                    // Saving spSudahLogin as false before leaving means the next start does not
                    // treat the user as logged in.
                    sharedPrefManager.saveSPBoolean("spSudahLogin",false);
                    // CLEAR_TOP with NEW_TASK removes the activities above KampusActivity, and
                    // finishing the host keeps Back from returning to this screen.
                    startActivity(new Intent(getActivity(), KampusActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                    getActivity().finish();

                }
            }else {
                progressDialog1.dismiss();
                // The alert has only a Retry button, which reopens BiodataActivity and finishes
                // the current activity. Because the dialog keeps its default cancelable setting,
                // Back closes it and leaves this screen with its text views unfilled.
                new AlertDialog.Builder(getActivity(),R.style.MyDialogTheme)
                        .setTitle("Peringatan")
                        .setMessage("Koneksi Server Mati")
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(getActivity(), BiodataActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert).show();
            }
        } catch (JSONException e) {
            // Reached when the body is not JSON or SERVER or STATUS is missing. The user sees the
            // same message as for a network error.
            e.printStackTrace();
            progressDialog1.dismiss();
            Toast.makeText(mContext, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the same two form values as Ceknim to the biodata endpoint; the reply goes to DataMhs
     * and a network error closes progressDialog with a Toast.
     */
    private void getDataMhs(){

        StringRequest stringRequest =new StringRequest(Request.Method.POST, sharedPrefManager.getSpDomain() + "/android/biodataMahasiswa", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                DataMhs(response);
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
                Map<String,String> params=new HashMap<String, String>();
                params.put(NIM,sharedPrefManager.getSpNim());
                params.put("id_kampus",sharedPrefManager.getSpIdKampus());
                return params;
            }
        };

        RequestQueue requestQueue= Volley.newRequestQueue(getActivity());

        requestQueue.add(stringRequest);
    }

    /**
     * Follows the same outcome scheme as getCekNim, but a STATUS other than "TRUE" here shows the
     * empty card instead of logging out. The dismiss on a detached fragment prevents the dialog
     * from staying up over an activity that no longer has this fragment.
     */
    private void DataMhs(String response) {
        if (getActivity() == null) {
            progressDialog.dismiss();
            return;
        }

        try {
            JSONObject jsonObject= new JSONObject(response);
            // For example, {"SERVER":500} goes to the Retry alert, and
            // {"SERVER":200,"STATUS":"TRUE","MESSAGE":{...}} fills the views.
            if (jsonObject.getInt("SERVER")==200){
                progressDialog.dismiss();

                String status = jsonObject.getString("STATUS");

                if (status.equals("TRUE")){
                    progressDialog.dismiss();
                    // data becomes visible before any key is read. If a MESSAGE key is missing,
                    // the JSONException jumps to the catch before any setText runs, so the section
                    // stays visible with its layout text and the Toast appears.
                    data.setVisibility(View.VISIBLE);
                    // Each getString throws if its key is absent, so all of the keys below,
                    // including the unused ones, must be present before any view is updated.
                    String namalengkap1 = jsonObject.getJSONObject("MESSAGE").getString("NAMA_LENGKAP");
                    String prodi = jsonObject.getJSONObject("MESSAGE").getString("PROGRAM_STUDI");
                    String nim2 = jsonObject.getJSONObject("MESSAGE").getString("NIM");
                    String dosen = jsonObject.getJSONObject("MESSAGE").getString("DOSEN_PEMBIMBING_AKADEMIK");
                    String tempatlahir1 = jsonObject.getJSONObject("MESSAGE").getString("TEMPAT_LAHIR");
                    String tgllahir = jsonObject.getJSONObject("MESSAGE").getString("TANGGAL_LAHIR");
                    String statusregis = jsonObject.getJSONObject("MESSAGE").getString("STATUS_REGISTRASI");
                    String jk = jsonObject.getJSONObject("MESSAGE").getString("JENIS_KELAMIN");
                    String agama1 = jsonObject.getJSONObject("MESSAGE").getString("AGAMA");
                    String alamatasal1 = jsonObject.getJSONObject("MESSAGE").getString("ALAMAT_ASAL");
                    String alamatskrg1 = jsonObject.getJSONObject("MESSAGE").getString("ALAMAT_SEKARANG");
                    String notlp1 = jsonObject.getJSONObject("MESSAGE").getString("NOMOR_TELEPON");
                    // parent fields are required in the response but not shown
                    jsonObject.getJSONObject("MESSAGE").getString("NAMA_AYAH");
                    jsonObject.getJSONObject("MESSAGE").getString("NAMA_IBU");
                    jsonObject.getJSONObject("MESSAGE").getString("PEKERJAAN_AYAH");
                    jsonObject.getJSONObject("MESSAGE").getString("PEKERJAAN_IBU");
                    jsonObject.getJSONObject("MESSAGE").getString("PENGHASILAN_AYAH");
                    jsonObject.getJSONObject("MESSAGE").getString("PENGHASILAN_IBU");

                    // The views are only updated after every key has been read, so they are filled
                    // with the whole set of values or left unchanged.
                    namalengkap.setText(namalengkap1);
                    programstudi.setText(prodi);
                    nim.setText(nim2);
                    tempatlahir.setText(tempatlahir1);
                    dosenakademik.setText(dosen);
                    tanggallahir.setText(tgllahir);
                    statusregistrasi.setText(statusregis);
                    jeniskelamin.setText(jk);
                    agama.setText(agama1);
                    alamatasal.setText(alamatasal1);
                    alamatsekarang.setText(alamatskrg1);
                    notlp.setText(notlp1);

                }else {
                 progressDialog.dismiss();
                 // Only kosong is made visible here, so data stays as the layout left it.
                 kosong.setVisibility(View.VISIBLE);
                }

            }else{
                progressDialog.dismiss();
                // This is the same Retry alert as in getCekNim: Retry reloads the whole
                // BiodataActivity, which repeats the NIM check before the biodata fetch.
                new AlertDialog.Builder(getActivity(),R.style.MyDialogTheme)
                        .setTitle("Peringatan")
                        .setMessage("Koneksi Server Mati")
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(getActivity(), BiodataActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert).show();

            }
        } catch (JSONException e) {
            // A body that is not JSON, or a missing SERVER, STATUS or MESSAGE key, ends here with
            // the dialog dismissed and the same message as a network failure.
            e.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(mContext, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The id checks are separate if statements, but a menu item has one id, so at most one branch
     * runs. An id that matches none of them does nothing, and the method still returns true so the
     * item is shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.idItem11){
            // Each branch finishes the host activity after starting the target, so Back from the
            // target screen does not return here.
            startActivity(new Intent(getActivity(), KeuanganActivity.class));
            getActivity().finish();
        }
        if (id == R.id.idItem12){
            startActivity(new Intent(getActivity(), RekapPresensiActivity.class));
            getActivity().finish();
        }
        if (id == R.id.idItem2) {
            startActivity(new Intent(getActivity(), EntriDataKrsActivity.class));
            getActivity().finish();
        }
        if (id == R.id.idItem10) {
            // idItem10 leads back to HomeActivity; like the other branches, it replaces the
            // current activity instead of adding to the back stack.
            startActivity(new Intent(getActivity(), HomeActivity.class));
            getActivity().finish();
        }
        if (id == R.id.idItem9) {
            startActivity(new Intent(getActivity(), JadwalUasActivity.class));
            getActivity().finish();
        }
        if (id == R.id.idItem8) {
            startActivity(new Intent(getActivity(), JadwalUtsActivity.class));
            getActivity().finish();
        }
        if (id == R.id.idItem5) {

            startActivity(new Intent(getActivity(), JadwalKuliahActivity.class));
            getActivity().finish();
        }
        if (id == R.id.idItem4) {
            startActivity(new Intent(getActivity(), LihatKhsActivity.class));
            getActivity().finish();
        }
        if (id == R.id.idItem3) {
            startActivity(new Intent(getActivity(), LihatKrsActivity.class));
            getActivity().finish();
        }

        return true;
    }
}
