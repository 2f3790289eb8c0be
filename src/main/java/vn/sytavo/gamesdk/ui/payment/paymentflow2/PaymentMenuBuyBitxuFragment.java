/*
 * Shows the gateways for buying Bitxu, card and bank, as server config allows. A card choice swaps
 * in PaymentCard2Fragment. A bank choice starts PaymentBankingActivity for a result. The header's
 * back row returns to PaymentBitxu2Fragment, in the container that matches the hosting activity.
 */
package vn.sytavo.gamesdk.ui.payment.paymentflow2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vn.sytavo.R;
import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.gamesdk.common.BaseFragment;
import vn.sytavo.gamesdk.ui.activities.PaymentActivity;
import vn.sytavo.gamesdk.ui.adapter.PaymentMenuAdapter;
import vn.sytavo.gamesdk.ui.entities.PaymentMenuEntity;
import vn.sytavo.gamesdk.ui.payment.banking.PaymentBankingActivity;
import vn.sytavo.gamesdk.ui.payment.paymentflow2.bitxu.PaymentBitxu2Fragment;
import vn.sytavo.gamesdk.ui.payment.paymentflow2.card.PaymentCard2Fragment;
import vn.sytavo.network.entities.mobile.TabGameConfig;

public class PaymentMenuBuyBitxuFragment extends BaseFragment {

	/**
	 * Menu ids stored in each entry and switched on at click time; a row's position depends on
	 * which flags were set.
	 */
	private static final int PM_CARD = 0;
	private static final int PM_BANK = 1;
	private ListView listView;
	private ArrayAdapter<PaymentMenuEntity> adapter;
	private List<PaymentMenuEntity> listPaymentMenu;
	private View mView;
	private TextView textViewHeaderTitle;
	private RelativeLayout ll_payment_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listPaymentMenu = new ArrayList<PaymentMenuEntity>();
		TabGameConfig server = MYGMobileSdk.getInstance().getServerConfig()
				.getGameConfig();
		// Card is added before bank; with both flags off, the list is empty and no row can be
		// clicked.
		if (server.isShowCard()) {
			listPaymentMenu.add(new PaymentMenuEntity(PM_CARD,
					R.drawable.ic_myg_payment_card,
					getString(R.string.myg_title_pay_card)));
		}

		if (server.isShowBank()) {
			listPaymentMenu.add(new PaymentMenuEntity(PM_BANK,
					R.drawable.ic_myg_payment_card,
					getString(R.string.myg_title_pay_bank)));
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(
				R.layout.vn_sytavo_fragment_payment_flow2_buy_bitxu_menu,
				container, false);
		initViews();
		textViewHeaderTitle.setText(getString(R.string.myg_title_pay_choose_gate));
		adapter = new PaymentMenuAdapter(getActivity(), listPaymentMenu);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(onItemMenuClick);
		return mView;
	}

	/**
	 * The request code for the banking activity, which whoever receives the result must check.
	 */
	public static final int REQUEST_CODE = 8888;
	AdapterView.OnItemClickListener onItemMenuClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			int payment_id = listPaymentMenu.get(position).getPaymentId();
			switch (payment_id) {
			case PM_CARD:
				// PaymentActivity hosts fragments in fl_payment_activity; any other host uses
				// fl_payment.
				if (getActivity() instanceof PaymentActivity) {
					navigationToView(getActivity(),
							new PaymentCard2Fragment(),
							R.id.fl_payment_activity,
							R.anim.myg_slide_in_left, R.anim.myg_slide_out_right);
				} else {
					navigationToView(getActivity(),
							new PaymentCard2Fragment(),
							R.id.fl_payment,
							R.anim.myg_slide_in_left, R.anim.myg_slide_out_right);
				}
				break;
			case PM_BANK:
				// Started from mActivity rather than the fragment, so the result for REQUEST_CODE
				// is delivered to the activity's result callback.
				Intent intentBank = new Intent(mActivity, PaymentBankingActivity.class);
				mActivity.startActivityForResult(intentBank, REQUEST_CODE);
				break;

			}
		}
	};

	private void initViews() {
		ll_payment_back = (RelativeLayout) mView.findViewById(R.id.rl_payment_back);
		textViewHeaderTitle = (TextView) mView.findViewById(R.id.text_view_header_title);
		listView = (ListView) mView.findViewById(R.id.list_view);
		ll_payment_back.setOnClickListener(imageViewPaymentBackClick);
	}

	/**
	 * Back opens a new PaymentBitxu2Fragment with the slide animations reversed from forward
	 * navigation.
	 */
	View.OnClickListener imageViewPaymentBackClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (getActivity() instanceof PaymentActivity) {
				navigationToView(getActivity(), new PaymentBitxu2Fragment(),
						R.id.fl_payment_activity, R.anim.myg_slide_in_right,
						R.anim.myg_slide_out_left);
			} else {
				navigationToView(getActivity(), new PaymentBitxu2Fragment(),
						R.id.fl_payment, R.anim.myg_slide_in_right,
						R.anim.myg_slide_out_left);
			}
		}
	};

}
