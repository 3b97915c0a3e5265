/*
 * Binds a list of LihatKhs entries to RecyclerView cards: onCreateViewHolder inflates
 * cardview_lihat_khs, ViewHolder looks up its four text views once per card, and onBindViewHolder
 * copies the entry at each position into them.
 */
package obbenix.net.obbenix.mobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import obbenix.net.obbenix.mobile.data.LihatKhs;

public class LihatKhsAdapter extends RecyclerView.Adapter<LihatKhsAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Kept by reference, not copied, so changes the caller makes show once it notifies the
     * adapter.
     */
    private List<LihatKhs> mListData;


    public LihatKhsAdapter(List<LihatKhs> mListData, Context mContext) {
        this.mListData = mListData;
        this.mContext = mContext;
    }


    @Override
    public LihatKhsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the view itself; parent still supplies
        // the layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.cardview_lihat_khs, parent, false);
        return new LihatKhsAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(LihatKhsAdapter.ViewHolder holder, int position) {

        LihatKhs item = mListData.get(position);

        holder.KODE_MK.setText(item.getKODE_MK());
        holder.NM_MK.setText(item.getNAMA_MK());
        holder.SKS_MK.setText(item.getSKS());
        holder.NILAI_HURUF.setText(item.getNILAI());

    }
    @Override
    public int getItemCount() {
        // An empty list gives a count of zero, so no cards show.
        return mListData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView KODE_MK;
        TextView NM_MK;
        TextView NILAI_HURUF;
        TextView SKS_MK;

        /**
         * Lookups run once per holder; recycled holders reuse these references in
         * onBindViewHolder.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            KODE_MK= itemView.findViewById(R.id.KODEMK2);
            NM_MK =  itemView.findViewById(R.id.NMMK2);
            SKS_MK =  itemView.findViewById(R.id.SKSMK2);
            NILAI_HURUF=itemView.findViewById(R.id.NILAI_HURUF);

        }
    }
}
