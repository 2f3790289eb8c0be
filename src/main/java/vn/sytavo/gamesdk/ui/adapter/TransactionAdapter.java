/*
 * Renders a transaction history as rows of time, amount, service name and description, with row
 * colors alternating by position. ArrayAdapter holds the list and supplies getItem and the count.
 * getView inflates the row layout only for a new view, caches four text views in a ViewHolder tag,
 * and fills them from the item.
 */
package vn.sytavo.gamesdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import vn.sytavo.R;
import vn.sytavo.network.entities.graph.TransactionHistoryData;
import vn.sytavo.utils.DateTimeUtil;

public class TransactionAdapter extends ArrayAdapter<TransactionHistoryData> {

    private LayoutInflater mInflater;
    /**
     * Opaque ARGB colors: white for even positions and a light green for odd ones.
     */
    private int[] colors = new int[]{0xFFFFFFFF, 0xFFD9F3D9};

    public TransactionAdapter(Context context, List<TransactionHistoryData> listData) {
        super(context, R.layout.vn_sytavo_item_transaction, listData);
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final TransactionHistoryData entity = getItem(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.vn_sytavo_item_transaction, parent, false);
            holder.textViewTime = (TextView) convertView.findViewById(R.id.text_view_time);
            holder.textViewAmount = (TextView) convertView.findViewById(R.id.text_view_amount);
            holder.textViewServiceName = (TextView) convertView.findViewById(R.id.text_view_service_name);
            holder.textViewDescription = (TextView) convertView.findViewById(R.id.text_view_descriptions);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The background is set on every bind because a recycled view keeps the color of its old
        // position. For example, position 5 gives 5 % 2 = 1, which selects the second color.
        final int colorPos = position % this.colors.length;
        convertView.setBackgroundColor(this.colors[colorPos]);

        // DateTimeUtil converts the created time to milliseconds, and the result is formatted as
        // day/month/year with hours, minutes and seconds.
        long timeMiliseconds = DateTimeUtil.fromWcfToLongTimeMiliseconds(entity.getCreatedTime());
        holder.textViewTime.setText(DateTimeUtil.getDate(timeMiliseconds, "dd/MM/yyyy HH:mm:ss"));
        // The amount is turned into text first, so setText shows the number itself.
        holder.textViewAmount.setText(String.valueOf(entity.getAmount()));
        holder.textViewServiceName.setText(entity.getServiceName());
        holder.textViewDescription.setText(entity.getDescription());
        return convertView;
    }

    private class ViewHolder {
        protected TextView textViewTime;
        protected TextView textViewAmount;
        protected TextView textViewServiceName;
        protected TextView textViewDescription;
    }
}
