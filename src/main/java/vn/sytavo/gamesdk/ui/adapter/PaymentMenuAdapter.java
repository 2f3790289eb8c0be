/*
 * Lists payment methods for a payment menu, each as a row with an icon and a name. The list goes
 * to ArrayAdapter, which supplies getItem, and is also kept here for getCount. getView inflates a
 * row the first time, keeps its icon and name views in a ViewHolder tag, and refills them for each
 * position.
 */
package vn.sytavo.gamesdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import vn.sytavo.R;
import vn.sytavo.gamesdk.ui.entities.PaymentMenuEntity;

public class PaymentMenuAdapter extends ArrayAdapter<PaymentMenuEntity> {

    private LayoutInflater mInflater;

    private List<PaymentMenuEntity> mListData;

    public PaymentMenuAdapter(Context context, List<PaymentMenuEntity> listData) {
        super(context, R.layout.vn_sytavo_item_payment_menu, listData);
        this.mListData = listData;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The count comes from the kept reference, so a null list gives no rows.
        return mListData != null ? mListData.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final PaymentMenuEntity entity = getItem(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.vn_sytavo_item_payment_menu, parent, false);
            holder.imageViewIcon = (ImageView) convertView.findViewById(R.id.image_view_icon);
            holder.textViewName = (TextView) convertView.findViewById(R.id.text_view_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getIcon is used as a drawable resource id, so it must name an image in the app's
        // resources.
        holder.imageViewIcon.setImageResource(entity.getIcon());
        holder.textViewName.setText(entity.getName());
        return convertView;
    }

    private class ViewHolder {
        private ImageView imageViewIcon;
        private TextView textViewName;
    }
}
