/*
 * Binds a list of LihatKrs records to RecyclerView rows, one row per list element.
 * onCreateViewHolder inflates a cardview_lihat_krs card, and the ViewHolder looks up its four
 * TextViews once. onBindViewHolder then copies the KODE_MK, NAMA_MK, SKS and KELAS strings from
 * the record at that position into them.
 */
package obbenix.net.obbenix.mobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import obbenix.net.obbenix.mobile.data.LihatKrs;

public class LihatKrsAdapter extends RecyclerView.Adapter<LihatKrsAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, so its size drives getItemCount; the adapter must be notified after the
     * list changes.
     */
    private List<LihatKrs> mListData;

    public LihatKrsAdapter(List<LihatKrs> listData, Context context) {
        this.mListData = listData;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent gives the card its layout params, and false leaves attaching to
        // RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.cardview_lihat_krs,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LihatKrs dataKrs = mListData.get(position);
        holder.KODE_MK.setText(dataKrs.getKODE_MK());
        holder.NM_MK.setText(dataKrs.getNAMA_MK());
        holder.SKS_MK.setText(dataKrs.getSKS());
        holder.KELAS.setText(dataKrs.getKELAS());
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView KODE_MK, NM_MK, SKS_MK, KELAS;

        public ViewHolder(View itemView) {
            super(itemView);

            KODE_MK = itemView.findViewById(R.id.KODE_MK1);
            NM_MK = itemView.findViewById(R.id.NMMK1);
            SKS_MK = itemView.findViewById(R.id.SKSMK1);
            KELAS = itemView.findViewById(R.id.KELAS1);
        }
    }
}
