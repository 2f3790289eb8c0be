/*
 * Lists the promoted apps held by MYGMobileSdk through PromoteAppsAdapter, reading that list once
 * when the view is created. A tap becomes an intent: the package manager's launch intent when the
 * app is installed, or a view intent on its download URL otherwise. The system then opens whatever
 * handles that URL.
 */
package vn.sytavo.gamesdk.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import vn.sytavo.R;
import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.gamesdk.common.BaseFragment;
import vn.sytavo.gamesdk.ui.adapter.PromoteAppsAdapter;
import vn.sytavo.helper.AndroidHelper;
import vn.sytavo.network.entities.mobile.PromoteApp;

/**
 * The promoted apps: a tap opens the app when it is installed, else its download link.
 */
public class PromoteAppsFragment extends BaseFragment {

    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.vn_sytavo_fragment_promote_apps, container, false);
        final ListView listView = (ListView) mView.findViewById(R.id.list_view);
        listView.setAdapter(new PromoteAppsAdapter(getActivity(), MYGMobileSdk.getInstance().getListPromoteApps()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item at the tapped position is cast to PromoteApp, so the adapter
                // must hold PromoteApp rows.
                PromoteApp app = (PromoteApp) parent.getItemAtPosition(position);
                Intent intent;
                if (AndroidHelper.isPackageInstalled(app.getApp_package_name(), getActivity())) {
                    intent = getActivity().getPackageManager().getLaunchIntentForPackage(app.getApp_package_name());
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getApp_url_dowload()));
                }
                startActivity(intent);
            }
        });
        return mView;
    }
}
