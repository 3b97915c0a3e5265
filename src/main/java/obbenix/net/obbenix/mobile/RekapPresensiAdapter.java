/*
 * Binds each ProsesPresensi in a list to one inflated cardview_proses_presensi card, showing its
 * PERTEMUAN and STATUS text. The adapter keeps a reference to the list it is given, so its item
 * count and bound rows follow later changes to that list.
 */
package obbenix.net.obbenix.mobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import obbenix.net.obbenix.mobile.data.ProsesPresensi;

public class RekapPresensiAdapter extends RecyclerView.Adapter<RekapPresensiAdapter.ViewHolder> {

    private List<ProsesPresensi> mListData;
    private Context context;

    public RekapPresensiAdapter(List<ProsesPresensi> mListData, Context context) {
        this.mListData = mListData;
        this.context = context;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView pertemuan, status;

        public ViewHolder(View itemView) {
            super(itemView);
            pertemuan = itemView.findViewById(R.id.pertemuan);
            status = itemView.findViewById(R.id.status);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself, while
        // parent still supplies the layout parameters.
        View v = LayoutInflater.from(context).inflate(R.layout.cardview_proses_presensi, parent,
                false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // to set data to the textviews of each card layout
        ProsesPresensi presensi = mListData.get(position);
        holder.pertemuan.setText(presensi.getPERTEMUAN());
        holder.status.setText(presensi.getSTATUS());
    }

    @Override
    public int getItemCount() {
        // Read live from the shared list, so rows appended by the caller count once the adapter is
        // notified or reattached.
        return mListData.size();

    }
}
