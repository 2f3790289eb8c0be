/*
 * Shows a list of SkuDetails products as rows of title and price in an Android list view. The
 * adapter keeps the caller's list by reference and reports its size as the row count. getView
 * inflates a row layout only for a new view and caches its two text views in a ViewHolder stored
 * as the view tag, so recycled rows skip the lookups.
 */
package vn.sytavo.gamesdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import vn.sytavo.R;
import vn.sytavo.inapputilities.SkuDetails;
import vn.sytavo.utils.SDKDebug;

public class IapProductsAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<SkuDetails> mListData;

    public IapProductsAdapter(Context context, List<SkuDetails> list_data) {
        this.mListData = list_data;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list instead of failing when the view asks for the count.
        return (mListData == null ? 0 : mListData.size());
    }

    @Override
    public Object getItem(int position) {
        // Positions outside 0 to size minus one give null instead of an exception.
        if (position >= 0 && position < mListData.size()) {
            return mListData.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        final SkuDetails entity = mListData.get(position);
        if (view == null) {
            view = mInflater.inflate(R.layout.vn_sytavo_item_iap_product, viewGroup, false);
            holder = new ViewHolder();
            holder.textViewProductTitle = (TextView) view.findViewById(R.id.text_view_iap_title);
            holder.textViewProductPrice = (TextView) view.findViewById(R.id.text_view_iap_price);
            view.setTag(holder);
        } else {
            // A recycled row already carries the holder that was set when it was inflated.
            holder = (ViewHolder) view.getTag();
        }

        SDKDebug.i("on item: " + position + "-- title: " + entity.getTitle());
        holder.textViewProductTitle.setText(entity.getTitle());
        holder.textViewProductPrice.setText(entity.getPrice());

        return view;
    }

    private class ViewHolder {
        TextView textViewProductTitle;
        TextView textViewProductPrice;
    }
}
