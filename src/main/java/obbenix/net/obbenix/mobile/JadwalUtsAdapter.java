/*
 * Binds a list of JadwalUts entries to cardview_jadwal_uts cards, one card per entry in list
 * order. It keeps the list reference it was given, so getItemCount and onBindViewHolder always
 * read that list's current contents.
 */
package obbenix.net.obbenix.mobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import obbenix.net.obbenix.mobile.data.JadwalUts;

public class JadwalUtsAdapter extends RecyclerView.Adapter<JadwalUtsAdapter.ViewHolder> {

    private List<JadwalUts> mListData;
    private Context mContext;

    /**
     * Stores the caller's list itself; rows added to it later appear once the RecyclerView is told
     * of the change.
     */
    public JadwalUtsAdapter(List<JadwalUts> januts, Context c) {
        this.mListData = januts;
        this.mContext = c;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the card the RecyclerView's layout params
        // while leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.cardview_jadwal_uts, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        JadwalUts jadwalUts = mListData.get(position);

        holder.KODE_MK.setText(jadwalUts.getKODE_MK());
        holder.NM_MK.setText(jadwalUts.getNAMA_MATAKULIAH());
        holder.KELAS.setText(jadwalUts.getKELAS());
        holder.DOSEN_JAM.setText(jadwalUts.getDOSEN_JAM());
        holder.TANGGAL.setText(jadwalUts.getTANGGAL());
        holder.RUANG.setText(jadwalUts.getRUANG());
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView KODE_MK;
        TextView NM_MK;
        TextView KELAS;
        TextView DOSEN_JAM;
        TextView TANGGAL;
        TextView RUANG;

        public ViewHolder(View itemView) {
            super(itemView);

            // Each id must exist in cardview_jadwal_uts; a missing one leaves its field null, and
            // the matching setText in onBindViewHolder throws.
            KODE_MK= itemView.findViewById(R.id.KODEMK5);
            NM_MK= itemView.findViewById(R.id.NMMK5);
            KELAS = itemView.findViewById(R.id.KELAS2);
            DOSEN_JAM = itemView.findViewById(R.id.DOSEN);
            TANGGAL = itemView.findViewById(R.id.TANGGAL);
            RUANG = itemView.findViewById(R.id.RUANG);
        }
    }

}
