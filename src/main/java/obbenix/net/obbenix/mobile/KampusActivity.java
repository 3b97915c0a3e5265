/*
 * Lets the user pick a campus before logging in, and stores the chosen campus in
 * SharedPrefManager. onCreate starts getKampus when online, and getDataKampus fills the spinner
 * names in kampus and the matching id entries in kampusList1 in the same order. A spinner choice
 * sends that entry's id to cekKampus, whose reply either saves the campus and lets next open
 * LoginActivity or routes nextError to ErrorKampusActivity. If spSudahLogin is already true,
 * onCreate forwards to HomeActivity and finishes this screen.
 */
package obbenix.net.obbenix.mobile;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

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

import obbenix.net.obbenix.mobile.data.KampusKampus;
import obbenix.net.obbenix.mobile.data.SpinnerPilihKampus;

public class KampusActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    public static final String EXTRA_ID = "ID";
    public static final String EXTRA_NAMA = "NAMA";
    public static final String EXTRA_LOGO = "LOGO";
    public static final String EXTRA_LINK = "LINK";
    Spinner spinnerKampus;
    SharedPrefManager sharedPrefManager;
    ImageView next,nextError;
    RelativeLayout relativeLayout;
    ImageView logo;
    /**
     * KEY names the POST parameter that carries the key in both requests. ID_KAMPUS names the
     * campus id parameter.
     */
    public static final String KEY = "key";
    public static final String Idd = "key";
    public static final String ID_KAMPUS = "id_kampus";
    /**
     * Spinner labels; index i here and in kampusList1 describe the same campus, which
     * onItemSelected relies on.
     */
    private ArrayList<String> kampus;
    /**
     * Holds id and name per campus in spinner order, so a spinner position looks up the id to
     * check.
     */
    private List<KampusKampus> kampusList1;
    private JSONArray result;
    private RequestQueue requestQueue;
    Context mContext;

    private List<SpinnerPilihKampus> kampusList;
    /**
     * Both paths are appended to the domain from getSpDomain.
     */
    private String URL_DATA = "/android/generateDropdownClient";
    private String URL_CEK_DATA = "/android/cekDataClient";
    public static final String PILIHKAMPUS = "-- PILIH KAMPUS --";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kampus);

        mContext = this;
        sharedPrefManager = new SharedPrefManager(this);

        spinnerKampus = findViewById(R.id.spinnerkampuss);
        next = findViewById(R.id.buttonlanjut);
        nextError = findViewById(R.id.buttonlanjut1);

        kampus = new ArrayList<>();
        kampusList = new ArrayList<>();
        kampusList1 = new ArrayList<>();

        spinnerKampus.setOnItemSelectedListener(this);

        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        final Snackbar snackbar = Snackbar
                .make(findViewById(R.id.spinnerkampus), "Tidak ada koneksi internet", Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);
                    }
                });
        // Offline, getKampus is skipped and the spinner stays empty until Retry relaunches the
        // activity.
        if (networkInfo != null && networkInfo.isConnected()) {
            snackbar.dismiss();
            getKampus();
        } else {
            snackbar.show();
        }

        // This runs after getKampus has already queued its request. A logged-in user is sent to
        // HomeActivity, and NEW_TASK with CLEAR_TOP plus finish removes the picker.
        // JadwalUtsActivity sets this flag false when its nim check returns a STATUS other than
        // "TRUE".
        if (sharedPrefManager.getSPSudahLogin()) {
            Intent intent = new Intent(KampusActivity.this, HomeActivity.class);
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }

    }

    /**
     * Sends only the key; the error listener is empty, so a failed request leaves the spinner with
     * no entries and no message.
     */
    private void getKampus() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sharedPrefManager.getSpDomain() + URL_DATA,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        getDataKampus(s);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put(KEY, "YOUR_API_KEY");
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(KampusActivity.this);
        requestQueue.add(stringRequest);
    }

    private void getDataKampus(String s) {
        try {
            JSONObject object = new JSONObject(s);
            // Only STATUS "TRUE" fills the lists; any other STATUS, or a parse error, leaves the
            // spinner empty.
            if (object.getString("STATUS").equals("TRUE")) {
                JSONArray dataArray = object.getJSONArray("MESSAGE");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject collegeData = dataArray.getJSONObject(i);
                    String id = collegeData.getString("ID_KAMPUS");
                    String nama = collegeData.getString("NAMA");

                    KampusKampus kampus = new KampusKampus();
                    kampus.setID(id);
                    kampus.setNAMA(nama);

                    kampusList1.add(kampus);

                    // The name is appended in the same step as the kampusList1 entry, which keeps
                    // the two lists aligned. The adapter is rebuilt on each pass over the growing
                    // list, so after the loop it holds every name.
                    this.kampus.add(nama);
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(KampusActivity.this, R.layout.color_spinner, this.kampus);
                    adapter.setDropDownViewResource(R.layout.spinner_dropdown);
                    spinnerKampus.setAdapter(adapter);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // The selected text is compared with a fixed label; any other text takes the entry at the
        // same position in kampusList1. Example: choosing the third name sends the ID of
        // kampusList1's third entry.
        String itemSelected = parent.getSelectedItem().toString();
        if (itemSelected.equals("--- Pilih Kampus ---")) {
        } else {
            String id_kampus = kampusList1.get(position).getID();
            cekKampus(id_kampus);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Sends the key and the chosen campus id. On STATUS "TRUE" it shows next, hides nextError
     * and stores spLink, spNamaKampus and spLogo. On any other STATUS it shows nextError, hides
     * next and wires nextError to the error screen.
     */
    private void cekKampus(String id_kampus) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sharedPrefManager.getSpDomain() + URL_CEK_DATA,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Only STATUS "TRUE" shows next and saves the campus, reading MESSAGE
                            // as an object that holds ID_KAMPUS, NAMA and LOGO.
                            if (jsonObject.getString("STATUS").equals("TRUE")) {

                                next.setVisibility(View.VISIBLE);
                                nextError.setVisibility(View.GONE);
                                String idKampus = jsonObject.getJSONObject("MESSAGE").getString("ID_KAMPUS");
                                String kampus = jsonObject.getJSONObject("MESSAGE").getString("NAMA");
                                String logo = jsonObject.getJSONObject("MESSAGE").getString("LOGO");

                                // The ID_KAMPUS value is saved under the key spLink, alongside the
                                // name and the logo.
                                sharedPrefManager.saveSPString("spLink", idKampus);
                                sharedPrefManager.saveSPString("spNamaKampus", kampus);
                                sharedPrefManager.saveSPString("spLogo", logo);

                            } else {
                                nextError.setVisibility(View.VISIBLE);
                                next.setVisibility(View.GONE);
                                getError();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The click listener on next is set after every reply, whatever STATUS it
                        // carried; a STATUS other than "TRUE" hides next.
                        final Intent detailIntent = new Intent(KampusActivity.this, LoginActivity.class);
                        next.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // LoginActivity is opened without finishing this screen, so
                                // pressing back from login returns here.
                                startActivity(detailIntent);
                            }

                        });
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A failed request hides next and wires nextError's click, but leaves
                        // nextError's visibility as it was.
                        next.setVisibility(View.GONE);
                        getError();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put(KEY, "YOUR_API_KEY");
                params.put(ID_KAMPUS, id_kampus);
                return params;
            }
        };

        // One queue serves every campus check, however often the choice changes.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(KampusActivity.this);
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Only sets the click handler and does not make nextError visible. A tap opens
     * ErrorKampusActivity and closes this screen.
     */
    private void getError() {
        // Each call replaces any earlier listener on nextError.
        nextError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KampusActivity.this, ErrorKampusActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
