/*
 * Card top-up screen: the user picks a card type from a spinner, types a serial and a code, and
 * presses Active, which sends the numeric code of the chosen type to the presenter. The presenter
 * answers through the IPaymentCardView methods here, which mark one field with an error, show a
 * toast, or close the host activity on success. The chosen spinner position is kept in a field
 * across resumes and is shifted down by one to index two parallel lists of names and codes. A
 * second button opens the exchange-rate page in a webview, and the back area returns to the
 * previous payment screen.
 */
package vn.sytavo.gamesdk.ui.payment.paymentflow1.card;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vn.sytavo.R;
import vn.sytavo.gamesdk.common.OpenWebviewActivity;
import vn.sytavo.gamesdk.common.viewscustom.MYGToast;
import vn.sytavo.gamesdk.ui.adapter.SpinnerAdapter;
import vn.sytavo.gamesdk.ui.fragments.BaseUserFragment;
import vn.sytavo.helper.URLHelper;
import vn.sytavo.network.entities.graph.CardActiveData;
import vn.sytavo.utils.SDKDebug;

public class PaymentCardFragment extends BaseUserFragment implements IPaymentCardView {

	/**
	 * <b>Attributes</b><br>
	 * <br>
	 */
	private View mView;
	/**
	 * Created in onCreate and bound to this view, so it exists before any button can be clicked.
	 */
	private IPaymentCardPresenter presenter;

	private Spinner spinnerCard;
	private ArrayAdapter<String> adapterCard;
	/**
	 * Parallel to listCardTypeCode: the name at index i goes with the code at index i, so a new
	 * card type must be added to both lists at the same index.
	 */
	private List<String> listCardTypes;
	private List<String> listCardTypeCode;
	/**
	 * Spinner position of the chosen card type; the click handler reads index mCardTypePosition -
	 * 1 from both lists, so the default 1 means "Viettel" with code "1".
	 */
	private int mCardTypePosition = 1;

	private TextView textViewHeaderTitle;

	private EditText editTextCardSerial;
	private EditText editTextCardCode;

	private Button buttonActive;
	private Button buttonExchangeRate;
	private RelativeLayout ll_payment_back;
	private ScrollView scrollViewPaymentCard;

	/**
	 * <b>Constructors</b><br>
	 * <br>
	 */

	public PaymentCardFragment() {

	}

	/**
	 * <b>Override method of activity</b><br>
	 * <br>
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The presenter builds its own model, so this fragment talks only to the presenter.
		presenter = new PaymentCardPresenter(this);

		listCardTypes = new ArrayList<String>();
		listCardTypes.add("Viettel");
		listCardTypes.add("Vinaphone");
		listCardTypes.add("Mobilefone");
		listCardTypes.add("BIT");

		listCardTypeCode = new ArrayList<String>();
		listCardTypeCode.add("1");
		listCardTypeCode.add("2");
		listCardTypeCode.add("3");
		listCardTypeCode.add("12");

		// Built once here; setupSpinnerAdapter wraps this same adapter again on every resume.
		adapterCard = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, listCardTypes);
		adapterCard.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.vn_sytavo_fragment_payment_card, container, false);
		initViews();

		textViewHeaderTitle.setText(getString(R.string.myg_title_pay_card));
		scrollViewPaymentCard.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops the parent from taking the touch stream so this scroll view can scroll
				// inside it; returning false still lets the ScrollView handle the event itself.
				scrollViewPaymentCard.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilding the spinner on each resume puts back the saved position after the user
		// returns from another screen, such as the exchange-rate page.
		setupSpinnerAdapter();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clears field errors on pause so stale messages are not shown when the screen comes back.
		editTextCardCode.setError(null);
		editTextCardSerial.setError(null);
	}

	/**
	 * <b>Private methods</b><br>
	 * <br>
	 */

	private void initViews() {

		scrollViewPaymentCard = (ScrollView) mView.findViewById(R.id.scroll_view_payment_card);

		textViewHeaderTitle = (TextView) mView.findViewById(R.id.text_view_header_title);

		editTextCardSerial = (EditText) mView.findViewById(R.id.edit_text_card_serial);
		editTextCardCode = (EditText) mView.findViewById(R.id.edit_text_card_code);

		ll_payment_back = (RelativeLayout) mView.findViewById(R.id.rl_payment_back);

		buttonActive = (Button) mView.findViewById(R.id.button_active_card);
		buttonExchangeRate = (Button) mView.findViewById(R.id.button_exchange_rate);

		spinnerCard = (Spinner) mView.findViewById(R.id.spinner_card);

		buttonActive.setOnClickListener(buttonActiveClick);
		buttonExchangeRate.setOnClickListener(buttonExchangeRateClick);

		ll_payment_back.setOnClickListener(imageViewPaymentBackClick);

	}

	private void setupSpinnerAdapter() {
		spinnerCard.setPrompt("Chọn loại thẻ");
		spinnerCard.setAdapter(new SpinnerAdapter(adapterCard, R.layout.vn_sytavo_item_birthday, getActivity()));
		// Restores the last chosen position before the listener is attached.
		spinnerCard.setSelection(mCardTypePosition);
		spinnerCard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Only records the choice; nothing is sent until the Active button is pressed.
				mCardTypePosition = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * <b>Override methods of IPaymentCardView</b><br>
	 * <br>
	 */
	@Override
	public void showProgress() {
		// Progress dialog inherited from BaseUserFragment; the presenter shows it at the start of
		// every request.
		mProgressDialog.show();
	}

	@Override
	public void hideProgress() {
		// Hidden only if showing, because every result, including a validation failure, calls
		// this.
		if (mProgressDialog.isShowing()) {
			mProgressDialog.hide();
		}
	}

	@Override
	public void onSerialEmpty() {
		// Clears both fields first so that only one field carries an error at a time.
		clearErrors();
		editTextCardSerial.setError(getString(R.string.myg_err_card_serial_empty));
	}

	@Override
	public void onCardCodeEmpty() {
		clearErrors();
		editTextCardCode.setError(getString(R.string.myg_err_card_code_empty));
	}

	@Override
	public void onActiveCardSuccess(CardActiveData transactionResult) {
		clearErrors();
		// Success closes the whole host activity; the model also passes the result on to the game.
		getActivity().finish();
	}

	@Override
	public void onActiveCardError(String error) {
		clearErrors();
		// The message comes from the server failure or from an exception's message caught in the
		// presenter.
		new MYGToast(getActivity(), error).show();
	}

	private void clearErrors() {
		editTextCardSerial.setError(null);
		editTextCardCode.setError(null);
	}

	/**
	 * <b>Override listeners</b><br>
	 * <br>
	 */
	View.OnClickListener buttonActiveClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Example: spinner position 4 gives index 3, so "BIT" is logged with code "12".
			SDKDebug.i("type name: " + listCardTypes.get(mCardTypePosition - 1) + ", type code: "
					+ listCardTypeCode.get(mCardTypePosition - 1));
			// The code string is parsed to an int, e.g. "12" becomes 12; serial and code are
			// passed as typed, and the model checks them for emptiness.
			presenter.requestActiveCard(Integer.valueOf(listCardTypeCode.get(mCardTypePosition - 1)), editTextCardSerial.getText().toString(), editTextCardCode.getText().toString());
		}
	};

	View.OnClickListener buttonExchangeRateClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The webview screen reads its header title and page URL from these two extras.
			Intent intentCardInfo = new Intent(getActivity(), OpenWebviewActivity.class);
			intentCardInfo.putExtra("bundle_header_view_name",
					getResources().getString(R.string.myg_title_exchange_rate));
			intentCardInfo.putExtra("bundle_url_web", URLHelper.urlExchangeRate());
			startActivity(intentCardInfo);
		}
	};

	View.OnClickListener imageViewPaymentBackClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// navigatePaymentBack comes from BaseUserFragment.
			navigatePaymentBack();
		}
	};
}
