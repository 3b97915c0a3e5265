/*
 * Binds each parsed course row to a cardview_entri_krs card and lets the student delete a row
 * after confirming in a dialog. On confirm, deleteFromServer posts the row's ID_MK, and removeItem
 * drops the row from the shared list at once, without waiting for the reply. proses handles the
 * reply: success shows the message and starts EntriDataKrsActivity again, and the error listener
 * does the same so the list is rebuilt from the server.
 */
package obbenix.net.obbenix.mobile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

import obbenix.net.obbenix.mobile.data.EntriDataKrs;

public class EntriDataKrsAdapter extends RecyclerView.Adapter<EntriDataKrsAdapter.ViewHolder> {
    /**
     * The activity's list object; removeItem mutates it in place.
     */
    private List<EntriDataKrs> mListData;
    private Context context;
    private SwipeRefreshLayout swipeRefreshLayout;

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView KODE_MK, NM_MK, SKS, KELAS, HARI, STATUS,JAMM,STATUS1;
        TextView HAPUS;

        public ViewHolder(View view) {
            super(view);
            KODE_MK = view.findViewById(R.id.KODEMK3);
            NM_MK = view.findViewById(R.id.NMMK3);
            SKS = view.findViewById(R.id.SKS);
            KELAS = view.findViewById(R.id.KELAS);
            HARI = view.findViewById(R.id.HARI2);
            STATUS = view.findViewById(R.id.STATUS2);
            STATUS1 = view.findViewById(R.id.STATUS3);
            HAPUS = view.findViewById(R.id.hapus);
        }
    }

    public EntriDataKrsAdapter(List<EntriDataKrs> mListData,Context context) {
        this.mListData = mListData;
        this.context = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.cardview_entri_krs, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The row object, not the position, is captured by the click listener. This keeps the
        // delete aimed at the right course even after earlier rows are removed and positions
        // shift.
        final EntriDataKrs entriDataKrs = mListData.get(position);
        holder.KODE_MK.setText(mListData.get(position).getKODE_MK());
        holder.NM_MK.setText(mListData.get(position).getNAMA_MK());
        holder.SKS.setText(mListData.get(position).getSKS());
        holder.KELAS.setText(mListData.get(position).getKELAS());
        holder.HARI.setText(mListData.get(position).getHARI_JAM());
        // Only the exact, case-sensitive value "Valid" uses STATUS. Every other value, including
        // an empty one, is shown in STATUS1.
        if (entriDataKrs.getSTATUS_MATKUL().equals("Valid")){
            holder.STATUS.setVisibility(View.VISIBLE);
            holder.STATUS1.setVisibility(View.GONE);
            holder.STATUS.setText(mListData.get(position).getSTATUS_MATKUL());
        }else {
            holder.STATUS.setVisibility(View.GONE);
            holder.STATUS1.setVisibility(View.VISIBLE);
            holder.STATUS1.setText(mListData.get(position).getSTATUS_MATKUL());
        }
        // INVISIBLE keeps the button's space in the card, so rows line up whether or not they can
        // be deleted. An invisible view does not receive the click set below.
        if (entriDataKrs.getHAPUS().equals("0")){
            holder.HAPUS.setVisibility(View.INVISIBLE);
        }else {
            holder.HAPUS.setVisibility(View.VISIBLE);
        }
        holder.HAPUS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
                alertDialogBuilder.setTitle("Hapus")
                        .setMessage("Anda Yakin Ingin Menghapus?")
                        .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The request is asynchronous, so the row disappears locally
                                // before the server answers.
                                deleteFromServer(entriDataKrs.getID_MK());
                                removeItem(entriDataKrs);
                            }
                        })
                        .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });

    }



    /**
     * idMk is final so the anonymous getParams override can read it when Volley builds the form
     * body.
     */
    public void deleteFromServer(final String idMk){
        final SharedPrefManager sharedPrefManager = new SharedPrefManager(context);

        // Posts nim, id_mk and id_kampus to the delete path on the stored domain. A new
        // RequestQueue is created on every delete.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sharedPrefManager.getSpDomain() + "/android/deleteKrsMahasiswa", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                proses(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // the row is already gone from the list: reload it as the server has it
                Toast.makeText(context, "Maaf Koneksi Server Mati", Toast.LENGTH_SHORT).show();
                context.startActivity(new Intent(context, EntriDataKrsActivity.class));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();
                SharedPrefManager sharedPrefManager = new SharedPrefManager(context);
                params.put("nim",sharedPrefManager.getSpNim());
                params.put("id_mk",idMk);
                params.put("id_kampus",sharedPrefManager.getSpIdKampus());
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(stringRequest);
    }

    private void proses(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int json_hasil = jsonObject.getInt("SERVER");
            // Only SERVER 200 gives any feedback. Any other value, or a JSONException, leaves the
            // row removed locally with no message.
            if (json_hasil == 200){
                String status = jsonObject.getString("STATUS");
                if (status.equals("TRUE")){
                    String message = jsonObject.getString("MESSAGE");
                    Toast.makeText(context, ""+ message, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(context, EntriDataKrsActivity.class);
                    context.startActivity(intent);
                }else {
                    String message = jsonObject.getString("MESSAGE");
                    // A refusal shows the server's message, but the row already removed by
                    // removeItem is not restored.
                    Toast.makeText(context, ""+ message, Toast.LENGTH_SHORT).show();

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void removeItem(EntriDataKrs entriDataKrs){
        // indexOf finds the row by equals. notifyItemRangeChanged then rebinds the rows from that
        // position on, so their positions are refreshed.
        int currentPosition = mListData.indexOf(entriDataKrs);
        mListData.remove(currentPosition);
        notifyItemRemoved(currentPosition);
        notifyItemRangeChanged(currentPosition, mListData.size());
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }


}
