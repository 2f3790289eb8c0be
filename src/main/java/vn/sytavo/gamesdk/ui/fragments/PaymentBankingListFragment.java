/*
 * Lists banks in a grid and moves to the amount step when one is tapped. onCreate builds the
 * adapter once from PaymentBankingEntity.getListBanks(), so the same adapter is reused if the view
 * is recreated. onCreateView inflates the layout, binds the views, sets the header title and
 * attaches the adapter. Tapping any bank replaces the content of fl_fragment_banking with a new
 * PaymentBankingStep2Fragment, using slide animations. The back area calls navigatePaymentBack.
 */
package vn.sytavo.gamesdk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vn.sytavo.R;
import vn.sytavo.gamesdk.common.BaseFragment;
import vn.sytavo.gamesdk.ui.adapter.PaymentBankingAdapter;
import vn.sytavo.gamesdk.ui.entities.PaymentBankingEntity;

public class PaymentBankingListFragment extends BaseFragment {

	private TextView textViewHeaderTitle;
	private GridView gridViewBanks;
	private RelativeLayout rl_payment_back;
	private View mView;

	private BaseAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new PaymentBankingAdapter(getActivity(),
				PaymentBankingEntity.getListBanks());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(
				R.layout.vn_sytavo_fragment_payment_banking_list, container, false);
		// initViews reads from mView, so it must follow the inflate.
		initViews();

		textViewHeaderTitle.setText(getString(R.string.myg_title_pay_bank));
		gridViewBanks.setAdapter(adapter);
		gridViewBanks.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position and id are not used, so every bank opens the same step and no bank
				// choice is handed on.
				navigationToView(getActivity(),
						new PaymentBankingStep2Fragment(),
						R.id.fl_fragment_banking, R.anim.myg_slide_in_left,
						R.anim.myg_slide_out_right);
			}
		});

		return mView;
	}

	private void initViews() {
		rl_payment_back = (RelativeLayout) mView
				.findViewById(R.id.rl_payment_back);
		textViewHeaderTitle = (TextView) mView
				.findViewById(R.id.text_view_header_title);
		gridViewBanks = (GridView) mView.findViewById(R.id.grid_view_banks);

		rl_payment_back.setOnClickListener(imageViewPaymentBackClick);
	}

	/**
	 * As a field initializer this listener exists from construction, before initViews attaches it.
	 */
	View.OnClickListener imageViewPaymentBackClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			navigatePaymentBack();
		}
	};
}
