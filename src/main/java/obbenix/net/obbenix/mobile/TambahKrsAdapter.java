/*
 * Shows a list of course offerings in a RecyclerView and lets the student add a selectable one to
 * their study plan (KRS). onCreateViewHolder inflates one card per entry, and onBindViewHolder
 * fills its text and picks a click behaviour from the entry's STATUS_PILIH. Confirming the dialog
 * posts the student and course ids to the server. prosesTambah then reads the JSON reply, shows
 * its message and, on success, reopens EntriDataKrsActivity.
 */
package obbenix.net.obbenix.mobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import obbenix.net.obbenix.mobile.data.TambahKRS;

public class TambahKrsAdapter extends RecyclerView.Adapter<TambahKrsAdapter.ViewHolder> {
    /**
     * Used to inflate rows and to build dialogs, toasts, request queues and the success intent, so
     * it must be an Activity-capable context for the dialogs.
     */
    private Context context;
    /**
     * Backing list read by position in onBindViewHolder; getItemCount reports its size.
     */
    private List<TambahKRS> tambahKRSList;

    public TambahKrsAdapter(List<TambahKRS> tambahKRSList, Context context) {
        this.tambahKRSList = tambahKRSList;
        this.context = context;
    }

    /**
     * Holds one card's views; the constructor looks up only the "1" text views plus cardViewtampil
     * and datadipilih, and only those are bound.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
    TextView kodemk1, namamk1, hari1, sks1, kelas1, ruang1, semester1, wajibpilhan1,
            peserta1, prasyarat1, maksimal1, kodemk2, hari2,
            namamk2, kelas2, ruang2, sks2, semester2, wajibpilhan2, prasyarat2, peserta2, maksimal2;
    CardView cardViewdis, cardViewtampil;
    LinearLayout datadipilih;

    public ViewHolder(View view) {
        super(view);


        cardViewtampil = view.findViewById(R.id.cardviewtampil);
        datadipilih = view.findViewById(R.id.datadipilih);

        //yang atas
        hari1 = view.findViewById(R.id.hari1);
        kodemk1 = view.findViewById(R.id.kodemk1);
        namamk1 = view.findViewById(R.id.namamk1);
        kelas1 = view.findViewById(R.id.kelas1);
        ruang1 = view.findViewById(R.id.ruang1);
        sks1 = view.findViewById(R.id.sks1);
        semester1 = view.findViewById(R.id.smt1);
        wajibpilhan1 = view.findViewById(R.id.wajibpilihan1);
        prasyarat1 = view.findViewById(R.id.Prasyarat1);
        peserta1 = view.findViewById(R.id.peserta1);
        maksimal1 = view.findViewById(R.id.maksimal1);

    }
}


    @Override
    public TambahKrsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(this.context).inflate(R.layout.layout_tambah_krs, parent, false);
        return new TambahKrsAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final TambahKrsAdapter.ViewHolder holder, int position) {
        // Kept final so the click listener and getParams can read this entry's ID_MK later, when
        // the user confirms.
        final TambahKRS tambahKRS = this.tambahKRSList.get(position);
        holder.hari1.setText(tambahKRSList.get(position).getHARI());
        holder.kodemk1.setText(tambahKRSList.get(position).getKODE_MK());
        holder.namamk1.setText(tambahKRSList.get(position).getNAMA_MK());
        holder.kelas1.setText(tambahKRSList.get(position).getKELAS());
        holder.ruang1.setText(tambahKRSList.get(position).getRUANG());
        holder.sks1.setText(tambahKRSList.get(position).getSKS());
        holder.semester1.setText(tambahKRSList.get(position).getSEMESTER());
        holder.wajibpilhan1.setText(tambahKRSList.get(position).getWAJIB_PILIHAN());
        holder.prasyarat1.setText(tambahKRSList.get(position).getPRASYARAT());
        holder.peserta1.setText(tambahKRSList.get(position).getPESERTA());
        holder.maksimal1.setText(tambahKRSList.get(position).getMAKSIMAL());

        // "1" lets the card open a confirmation dialog; "0" makes a tap show a refusal toast; for
        // any other value no listener is set in this bind.
        String statusPilih = tambahKRS.getSTATUS_PILIH();
        if (statusPilih.equals("1")) {
            holder.cardViewtampil.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new AlertDialog.Builder(context, R.style.MyDialogTheme)
                            .setTitle("Tambah KRS")
                            .setMessage("Anda Yakin Ingin Menambah KRS?")

                            // Specifying a listener allows you to take an action before dismissing the dialog.
                            // The dialog is automatically dismissed when a dialog button is clicked.
                            .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {


                                    // The manager supplies the server domain, so the endpoint
                                    // follows whatever domain is stored in preferences.
                                    final SharedPrefManager sharedPrefManager = new SharedPrefManager(context);
                                    StringRequest stringRequest = new StringRequest(Request.Method.POST, sharedPrefManager.getSpDomain() + "/android/prosesEntriKrsMahasiswa",
                                            new Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String response) {
                                                    prosesTambah(response);
                                                }
                                            },
                                            new Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    // A transport failure shows the same toast as an
                                                    // unparseable reply in prosesTambah.
                                                    Toast.makeText(context, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
                                                }
                                            }) {
                                        @Override
                                        protected Map<String, String> getParams() throws AuthFailureError {
                                            Map<String, String> param = new HashMap<String, String>();

                                            SharedPrefManager sharedPrefManager = new SharedPrefManager(context);
                                            param.put("nim", sharedPrefManager.getSpNim());
                                            param.put("id_mk", tambahKRS.getID_MK());
                                            param.put("id_kampus", sharedPrefManager.getSpIdKampus());

                                            return param;
                                        }
                                    };
                                    // A new queue is created for each confirmation.
                                    RequestQueue requestQueue = Volley.newRequestQueue(context);
                                    requestQueue.add(stringRequest);
                                }
                            })
                            .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();

                }
            });
        }else if (statusPilih.equals("0")) {
            holder.cardViewtampil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "Maaf data KRS tidak bisa dipilih", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Expects JSON with an integer SERVER. With SERVER 200, STATUS "TRUE" shows MESSAGE and starts
     * EntriDataKrsActivity, and any other STATUS only shows MESSAGE. A SERVER other than 200 shows
     * nothing. A non-JSON body or a missing key throws JSONException and gives the connection
     * toast. For example, {"SERVER":200,"STATUS":"FALSE","MESSAGE":"x"} just toasts "x".
     */
    private void prosesTambah(String response) {
        try {
            final JSONObject object = new JSONObject(response);
            int SERVER = object.getInt("SERVER");

            if (SERVER == 200) {
                String STATUS = object.getString("STATUS");
                if (STATUS.equals("TRUE")) {

                    String MESSAGE = object.getString("MESSAGE");
                    Toast.makeText(this.context, "" + MESSAGE, Toast.LENGTH_SHORT).show();
                    // Starting the entry screen again refreshes the KRS list after an addition.
                    Intent intent = new Intent(context, EntriDataKrsActivity.class);
                    context.startActivity(intent);
                } else {

                    String MESSAGE = object.getString("MESSAGE");
                    Toast.makeText(this.context, "" + MESSAGE, Toast.LENGTH_SHORT).show();

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this.context, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return tambahKRSList.size();
    }
}
