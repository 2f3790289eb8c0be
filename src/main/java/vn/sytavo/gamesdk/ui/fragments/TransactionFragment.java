/*
 * Shows a list of transaction history entries and keeps that list scrollable inside another
 * scrolling container. Each onResume builds a new TransactionPresenter bound to this fragment and
 * asks it for the history. The presenter answers through the ITransactionView callbacks, which
 * either fill the list through a new TransactionAdapter or show the error text in a toast. The
 * wrapper's minimum height comes from UserActivity.getLayoutHeight() at view creation and on each
 * configuration change. A touch listener uses listIsAtTop to decide whether ancestors may take
 * over drags.
 */
package vn.sytavo.gamesdk.ui.fragments;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.List;

import vn.sytavo.R;
import vn.sytavo.gamesdk.common.viewscustom.MYGToast;
import vn.sytavo.gamesdk.presenter.ITransactionPresenter;
import vn.sytavo.gamesdk.presenter.impl.TransactionPresenter;
import vn.sytavo.gamesdk.ui.activities.UserActivity;
import vn.sytavo.gamesdk.ui.adapter.TransactionAdapter;
import vn.sytavo.gamesdk.ui.view.ITransactionView;
import vn.sytavo.network.entities.graph.TransactionHistoryData;

public class TransactionFragment extends BaseUserFragment implements ITransactionView {
    private ListView listViewTransaction;
    private TransactionAdapter mAdapter;
    private View mView;
    private ITransactionPresenter presenter;
    private RelativeLayout rl_transaction_wrapper;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.vn_sytavo_fragment_transaction, container, false);
        initViews();
        // Must run after initViews, since rl_transaction_wrapper is only looked up there.
        rl_transaction_wrapper.setMinimumHeight(UserActivity.getLayoutHeight());
        listViewTransaction.setOnTouchListener(listViewTouch);
        listViewTransaction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
            }
        });
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new presenter on every resume means the history is requested again each time the
        // fragment returns to the foreground, for example after coming back from another screen.
        presenter = new TransactionPresenter(this);
        presenter.getTransactionHistory();
    }

    @Override
    public void onStart() {
        super.onStart();
        setupConfiguration();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        listViewTransaction = (ListView) mView.findViewById(R.id.list_view_transaction);
        rl_transaction_wrapper=(RelativeLayout)mView.findViewById(R.id.rl_transaction_wrapper);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        rl_transaction_wrapper.setMinimumHeight(UserActivity.getLayoutHeight());
        setupConfiguration();
    }

    private void setupConfiguration(){
    }

    @Override
    public void onGetTransactionFinish(List<TransactionHistoryData> listTransactionData) {
        // The adapter is replaced rather than updated, so each reply shows exactly the list it
        // carries; getActivity() is dereferenced, so this callback needs the fragment still
        // attached.
        mAdapter = new TransactionAdapter(getActivity().getApplicationContext(), listTransactionData);
        listViewTransaction.setAdapter(mAdapter);
    }

    @Override
    public void onGetTransactionError(String message) {
        new MYGToast(getActivity(), message).show();
    }
    @SuppressLint("ClickableViewAccessibility")
    View.OnTouchListener listViewTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
            case MotionEvent.ACTION_DOWN:
                //Disallow ScrollView to intercept touch events.
                if (!listIsAtTop())
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_UP:
                // Allow ScrollView to intercept touch events.
                if (!listIsAtTop())
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }
            // Returning true stops normal dispatch from calling onTouchEvent, so the list's own
            // handler is called here by hand, once per event; the flag set on the parent is passed
            // up through each ViewGroup ancestor.
            v.onTouchEvent(event);

            return true;
        }
    };
    /**
     * True when the list has no rows or its first visible row starts at the top edge; the
     * zero-children branch avoids calling getTop on a null from getChildAt(0).
     */
    private boolean listIsAtTop()   {
        return listViewTransaction.getChildCount() == 0 ? true : listViewTransaction.getChildAt(0).getTop() == 0;
    }

}
