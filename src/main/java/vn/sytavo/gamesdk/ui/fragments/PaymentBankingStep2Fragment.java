/*
 * Second step of the bank payment flow, where the user picks an amount from a spinner. onCreate
 * builds a fixed list of five amount labels and wraps them in an ArrayAdapter. onCreateView
 * inflates the layout, binds the views, sets the title and wires the back area. It then configures
 * the spinner. The spinner starts on the second entry, and its selection listener has empty
 * bodies, so this fragment never reads the chosen amount.
 */
package vn.sytavo.gamesdk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vn.sytavo.R;
import vn.sytavo.gamesdk.common.BaseFragment;
import vn.sytavo.gamesdk.ui.adapter.SpinnerAdapter;

public class PaymentBankingStep2Fragment extends BaseFragment {
	private TextView textViewHeaderTitle;
	private RelativeLayout rlPaymentBack;
	private Spinner spinnerListBankPrice;
	private View mView;
	
	private List<String> listPrices;
	private ArrayAdapter<String> adapterPrice;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Labels are display text using dots as thousands separators, so "50.000 VNĐ" means fifty
		// thousand; nothing parses them.
		listPrices = new ArrayList<String>();
		listPrices.add("50.000 VNĐ");
		listPrices.add("100.000 VNĐ");
		listPrices.add("200.000 VNĐ");
		listPrices.add("500.000 VNĐ");
		listPrices.add("1.000.000 VNĐ");

		adapterPrice = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, listPrices);
		// The dropdown resource sets the layout of rows in the open list, while
		// simple_spinner_item sets the layout of the closed spinner.
		adapterPrice.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mView = inflater.inflate(R.layout.vn_sytavo_fragment_payment_banking_step_2,
				container, false);
		initView(mView);
		textViewHeaderTitle.setText(R.string.myg_banking_select_price);
		rlPaymentBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Going back creates a new list fragment in fl_fragment_banking rather than
				// returning to the earlier instance.
				navigationToView(getActivity(),
						new PaymentBankingListFragment(),
						R.id.fl_fragment_banking, R.anim.myg_no_change,
						R.anim.myg_slide_out_left);
			}
		});
		// This needs spinnerListBankPrice, so it must come after initView.
		setupSpinnerAdapter();
		return mView;
	}

	private void initView(View view) {
		textViewHeaderTitle = (TextView) view
				.findViewById(R.id.text_view_header_title);
		rlPaymentBack = (RelativeLayout) view.findViewById(R.id.rl_payment_back);
		spinnerListBankPrice = (Spinner) view.findViewById(R.id.spinner_list_bank_price);
	}
	
	private void setupSpinnerAdapter() {
		spinnerListBankPrice.setPrompt("Chọn loại thẻ");
		// The spinner gets a SpinnerAdapter built from adapterPrice and a row layout, not
		// adapterPrice itself.
		spinnerListBankPrice.setAdapter(new SpinnerAdapter(adapterPrice, R.layout.vn_sytavo_item_birthday, getActivity()));
		// Index 1 picks "100.000 VNĐ" as the default from the five fixed entries.
		spinnerListBankPrice.setSelection(1);
		
		spinnerListBankPrice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

}
