/*
 * Feeds a RecyclerView from a list of JadwalKuliah records. Each row inflates the
 * cardview_jadwal_kuliah card and copies five string fields of its record into the card's text
 * views.
 */
package obbenix.net.obbenix.mobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import obbenix.net.obbenix.mobile.data.JadwalKuliah;

public class JadwalKuliahAdapter extends RecyclerView.Adapter<JadwalKuliahAdapter.ViewHolder>{

    /**
     * Kept by reference, not copied, so getItemCount and binding follow whatever the caller's list
     * currently holds.
     */
    private List<JadwalKuliah> mListData;
    private Context context;
    public JadwalKuliahAdapter(List<JadwalKuliah> mListData, Context context){
        this.mListData = mListData;
        this.context = context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // Inflating against parent with attachToRoot false gives the card the RecyclerView's
        // layout params, while the RecyclerView itself attaches the view.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.cardview_jadwal_kuliah, parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position){
        // position indexes straight into the list, so it must be below getItemCount; the NAMA_MK,
        // KELAS and DOSEN_HARI values go to the views cached in the holder.
        JadwalKuliah mainData = mListData.get(position);
        holder.KODE_MK.setText(mainData.getKODE_MK());
        holder.NM_MK.setText(mainData.getNAMA_MK());
        holder.RUANG.setText(mainData.getRUANG());
        holder.MASTER_KELAS.setText(mainData.getKELAS());
        holder.DOSEN.setText(mainData.getDOSEN_HARI());
    }
    @Override
    public int getItemCount(){
        return mListData.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView KODE_MK,NM_MK,RUANG,MASTER_KELAS,DOSEN;
        public ViewHolder(View itemView){
            super(itemView);
            // Lookups run once per holder, so rebinding a recycled card only calls setText on
            // these cached views.
            KODE_MK = itemView.findViewById(R.id.KODE_MK);
            NM_MK = itemView.findViewById(R.id.NMMK);
            RUANG = itemView.findViewById(R.id.Sksmk);
            MASTER_KELAS = itemView.findViewById(R.id.MASTERKELAS);
            DOSEN = itemView.findViewById(R.id.HARI5);
        }
    }
}
