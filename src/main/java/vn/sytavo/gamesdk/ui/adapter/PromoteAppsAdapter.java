/*
 * Fills a list with promoted apps, each row showing an icon fetched with Picasso, the app name and
 * an invite text. Rows are built with a ViewHolder kept as the view tag, so a recycled row reuses
 * its three child views. Icons load asynchronously from the app's icon string, and when that
 * string is null or empty the row's image is cleared instead.
 */
package vn.sytavo.gamesdk.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import vn.sytavo.R;
import vn.sytavo.network.entities.mobile.PromoteApp;
import vn.sytavo.utils.SDKDebug;

public class PromoteAppsAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The constructor replaces this empty list with its argument, so the adapter works on the
     * caller's list by reference.
     */
    private List<PromoteApp> mListPromoteApp = new ArrayList<>();

    public PromoteAppsAdapter(Context context, List<PromoteApp> list_promote_apps) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mListPromoteApp = list_promote_apps;
    }

    @Override
    public int getCount() {
        return mListPromoteApp.size();
    }

    @Override
    public Object getItem(int position) {
        if (position >= 0 && position < mListPromoteApp.size()) {
            return mListPromoteApp.get(position);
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
        final PromoteApp promote_app = mListPromoteApp.get(position);
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.vn_sytavo_item_promote_app, viewGroup, false);
            holder.imageViewAppIcon = (ImageView) view.findViewById(R.id.image_view_app_icon);
            holder.textViewAppName = (TextView) view.findViewById(R.id.text_view_app_name);
            holder.textViewAppInviteText = (TextView) view.findViewById(R.id.text_view_invite_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        try {
            if (promote_app.getApp_icon() != null && !promote_app.getApp_icon().isEmpty()) {
                // Surrounding spaces are trimmed from the icon address before Picasso loads it
                // into this row's image view.
                Picasso.with(mContext).load(promote_app.getApp_icon().trim()).into(holder.imageViewAppIcon);
            } else {
                // A reused row drops the icon of the app it showed before.
                Picasso.with(mContext).cancelRequest(holder.imageViewAppIcon);
                holder.imageViewAppIcon.setImageDrawable(null);
            }
        } catch (Exception ex) {
            // Any failure in starting or cancelling the image load is logged, and the name and
            // invite text below are still set.
            SDKDebug.e(Log.getStackTraceString(ex));
        }
        // The text is set on every bind, replacing whatever a recycled row showed before.
        holder.textViewAppName.setText(promote_app.getApp_name());
        holder.textViewAppInviteText.setText(promote_app.getApp_invite_text());

        return view;
    }

    private class ViewHolder {
        ImageView imageViewAppIcon;
        TextView textViewAppName;
        TextView textViewAppInviteText;
    }
}
