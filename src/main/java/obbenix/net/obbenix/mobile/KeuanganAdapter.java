/*
 * Binds each Keuangan record to a list_keuangan row in a RecyclerView, filling its number,
 * transaction name, debit, credit and balance text. The adapter keeps the caller's list by
 * reference, so its row count follows that list.
 */
package obbenix.net.obbenix.mobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import obbenix.net.obbenix.mobile.data.Keuangan;

public class KeuanganAdapter extends RecyclerView.Adapter<KeuanganAdapter.ViewHolder> {

    private List<Keuangan> mListData;
    private Context mContext;

    public KeuanganAdapter(List<Keuangan> mListData, Context mContext) {
        this.mListData = mListData;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_keuangan, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Keuangan mUang = mListData.get(position);

        // String.valueOf turns the number into text. Passing a number straight to setText would
        // pick the overload that reads it as a resource id.
        holder.NO.setText(String.valueOf(mUang.getNO()));
        holder.NAMATRANSAKSI.setText(mUang.getNAMA_TRANSAKSI());
        holder.DEBET.setText(mUang.getDEBET());
        holder.KREDIT.setText(mUang.getKREDIT());
        holder.SALDO.setText(mUang.getSALDO());




    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    /**
     * Looks up the five bound text views once per inflated row. Those ids must exist in
     * list_keuangan, or binding fails on a null view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView NO,NAMATRANSAKSI,DEBET,KREDIT,JMLHDEBIT,JMLHKREDIT,SALDO;

        public  int mViewType;

        public ViewHolder(View view) {
            super(view);

            NO = view.findViewById(R.id.NO);
            NAMATRANSAKSI = view.findViewById(R.id.NamaTransaksii);
            DEBET = view.findViewById(R.id.debett);
            KREDIT = view.findViewById(R.id.kreditt);
            SALDO = view.findViewById(R.id.saldoo);



        }
    }
}
