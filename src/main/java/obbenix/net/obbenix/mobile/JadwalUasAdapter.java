/*
 * Adapter that shows JadwalUas records in a RecyclerView, one cardview_jadwal_uas card per record
 * with six text fields. JadwalUasActivity builds it over the list it fills from the server reply,
 * and the list is held by reference rather than copied.
 */
package obbenix.net.obbenix.mobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import obbenix.net.obbenix.mobile.data.JadwalUas;

public class JadwalUasAdapter extends RecyclerView.Adapter<JadwalUasAdapter.ViewHolder>{

    private List<JadwalUas> mListData;
    private Context mContext;
    public JadwalUasAdapter(List<JadwalUas> mListData, Context mContext){
        this.mListData = mListData;
        this.mContext = mContext;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // Inflating against parent with attachToRoot false applies the RecyclerView's layout
        // params, and the RecyclerView itself attaches the card.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.cardview_jadwal_uas, parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position){
        // position must be below getItemCount; the six getters map one-to-one onto the views
        // cached in the holder, with DOSEN_JAM placed in the DOSEN view.
        JadwalUas mainData = mListData.get(position);
        holder.KODE_MK.setText(mainData.getKODE_MK());
        holder.NM_MK.setText(mainData.getNAMA_MATAKULIAH());
        holder.RUANGAN.setText(mainData.getRUANG());
        holder.DOSEN.setText(mainData.getDOSEN_JAM());
        holder.TANGGAL.setText(mainData.getTANGGAL());
        holder.KELAS.setText(mainData.getKELAS());
    }
    @Override
    public int getItemCount(){
        return mListData.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView KODE_MK,NM_MK,RUANGAN,DOSEN,TANGGAL,KELAS;
        public ViewHolder(View itemView){
            super(itemView);
            // Each view is looked up once, when the holder is created, so binding a recycled card
            // only calls setText on these cached references.
            KODE_MK = itemView.findViewById(R.id.KODEMK6);
            NM_MK = itemView.findViewById(R.id.NMMK6);
            KELAS = itemView.findViewById(R.id.KELAS10);
            DOSEN = itemView.findViewById(R.id.DOSENJAM);
            RUANGAN = itemView.findViewById(R.id.RUANGAN1);
            TANGGAL = itemView.findViewById(R.id.TANGGAL1);
        }
    }
}
