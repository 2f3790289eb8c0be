/*
 * Cells are recycled through convertView. The list is held as given, not copied, so changes to it
 * show only after notifyDataSetChanged.
 */
package vn.sytavo.gamesdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import vn.sytavo.R;
import vn.sytavo.gamesdk.ui.entities.PaymentBankingEntity;

/**
 * The bank grid: each cell shows the logo whose drawable name the entity holds.
 */
public class PaymentBankingAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<PaymentBankingEntity> mListBanks;

    public PaymentBankingAdapter(Context context, List<PaymentBankingEntity> listBanks) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mListBanks = listBanks;
    }

    @Override
    public int getCount() {
        return mListBanks.size();
    }

    @Override
    public Object getItem(int position) {
        return mListBanks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the bank's id, not its position.
        return mListBanks.get(position).getBankId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.vn_sytavo_item_bank, parent, false);
        }
        PaymentBankingEntity entity = mListBanks.get(position);
        ImageView imageViewIcon = (ImageView) convertView.findViewById(R.id.image_view_icon);
        // getIdentifier looks the drawable up by name and returns 0 when none matches, and
        // setImageResource(0) leaves the cell without an image.
        imageViewIcon.setImageResource(mContext.getResources().getIdentifier(entity.getBankImage(), "drawable", mContext.getPackageName()));
        // The title becomes the content description, so screen readers can name each logo.
        imageViewIcon.setContentDescription(entity.getBankTitle());
        return convertView;
    }
}
