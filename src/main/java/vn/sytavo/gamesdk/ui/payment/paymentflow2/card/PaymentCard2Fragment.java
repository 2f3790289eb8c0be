/*
 * Collects a card type, serial and code and asks PaymentCard2Presenter to activate the card. The
 * presenter calls back through the IPaymentCardView methods, which show field errors or a toast;
 * on success they switch to PaymentBitxu2Fragment and ask the host activity to refresh the
 * balance. The serial and code can also be filled from a photo. The camera writes to the SDK's OCR
 * image path, onActivityResult shrinks that image into PNG bytes, and AsyncHavenOnDemand posts
 * them to an OCR web service off the main thread, then picks digit runs out of the reply.
 * listCardTypes and listCardTypeCode are parallel lists matched by index.
 */
package vn.sytavo.gamesdk.ui.payment.paymentflow2.card;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import vn.sytavo.R;
import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.gamesdk.common.OpenWebviewActivity;
import vn.sytavo.gamesdk.common.viewscustom.MYGToast;
import vn.sytavo.gamesdk.ui.activities.PaymentActivity;
import vn.sytavo.gamesdk.ui.activities.UserActivity;
import vn.sytavo.gamesdk.ui.adapter.SpinnerAdapter;
import vn.sytavo.gamesdk.ui.fragments.BaseUserFragment;
import vn.sytavo.gamesdk.ui.payment.paymentflow1.card.IPaymentCardView;
import vn.sytavo.gamesdk.ui.payment.paymentflow2.PaymentMenuBuyBitxuFragment;
import vn.sytavo.gamesdk.ui.payment.paymentflow2.bitxu.PaymentBitxu2Fragment;
import vn.sytavo.helper.URLHelper;
import vn.sytavo.network.entities.graph.CardActiveData;
import vn.sytavo.utils.MultipartUtility;
import vn.sytavo.utils.SDKDebug;

/**
 * Class process business of web card payment game
 * Processed business:
 * Use game web card to pay for items in the game
 */
public class PaymentCard2Fragment extends BaseUserFragment implements IPaymentCardView {

    private Spinner spinnerCard;
    private EditText editTextCardSerial, editTextCardCode;
    private List<String> listCardTypes;
    private List<String> listCardTypeCode;
    private ArrayAdapter<String> adapterCard;
    /**
     * Spinner position of the chosen card type, starting at 1; it is written back to the spinner
     * on each resume and read by the activate click.
     */
    private int mCardTypePosition = 1;
    private TextView textViewHeaderTitle;
    private Button buttonActive, buttonExchangeRate, buttonCamera;
    private ScrollView scrollViewPaymentCard;
    private RelativeLayout ll_payment_back;

    private View mView;
    private IPaymentCard2Presenter presenter;
    private byte[] mData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PaymentCard2Presenter(this);

        // init card type
        this.listCardTypes = new ArrayList<>();
        // Display names; each one pairs with the code at the same index in listCardTypeCode.
        this.listCardTypes.add("Viettel");
        this.listCardTypes.add("Vinaphone");
        this.listCardTypes.add("Mobifone");
        this.listCardTypes.add("BIT");
        // init card type code
        this.listCardTypeCode = new ArrayList<>();
        this.listCardTypeCode.add("1");
        this.listCardTypeCode.add("2");
        this.listCardTypeCode.add("3");
        this.listCardTypeCode.add("12");

        adapterCard = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, listCardTypes);
        adapterCard.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    Button.OnClickListener buttonActiveClick = new Button.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The code at index mCardTypePosition - 1 is parsed to an int. For example, the
            // starting position 1 gives index 0, code "1", so card type 1 is sent. The serial and
            // code are sent exactly as typed, with no checks here.
            presenter.requestActiveCard(Integer.valueOf(listCardTypeCode.get(mCardTypePosition - 1)), editTextCardSerial.getText().toString(), editTextCardCode.getText().toString());
        }
    };

    Button.OnClickListener buttonExchangeRateClick = new Button.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens the exchange-rate page in OpenWebviewActivity, passing the header title and
            // URL as extras under these keys.
            Intent intent = new Intent(getActivity(), OpenWebviewActivity.class);
            intent.putExtra("bundle_header_view_name", getResources().getString(R.string.myg_title_exchange_rate));
            intent.putExtra("bundle_url_web", URLHelper.urlExchangeRate());
            startActivity(intent);
        }
    };

    Button.OnClickListener imageViewPaymentBackClick = new Button.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The back button returns to PaymentMenuBuyBitxuFragment, choosing the container from
            // the host activity the same way as the other screens.
            if (getActivity() instanceof PaymentActivity) {
                navigationToView(getActivity(), new PaymentMenuBuyBitxuFragment(), R.id.fl_payment_activity, R.anim.myg_slide_in_right, R.anim.myg_slide_out_left);
            } else {
                navigationToView(getActivity(), new PaymentMenuBuyBitxuFragment(), R.id.fl_payment, R.anim.myg_slide_in_right, R.anim.myg_slide_out_left);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.vn_sytavo_fragment_payment_flow2_card, container, false);
        this.initViews();
        textViewHeaderTitle.setText(getString(R.string.myg_title_pay_card));
        scrollViewPaymentCard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Stops the parent from taking this scroll view's touch gestures; returning false
                // still lets the scroll view handle the event itself.
                scrollViewPaymentCard.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is rebuilt on every resume, which restores the saved position and reattaches
        // the listener.
        setupSpinnerAdapter();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clears both error messages so they do not reappear when the fragment returns.
        this.editTextCardCode.setError(null);
        this.editTextCardSerial.setError(null);
    }

    private void initViews() {
        scrollViewPaymentCard = (ScrollView) mView.findViewById(R.id.scroll_view_payment_card);
        textViewHeaderTitle = (TextView) mView.findViewById(R.id.text_view_header_title);
        editTextCardSerial = (EditText) mView.findViewById(R.id.edit_text_card_serial);
        editTextCardCode = (EditText) mView.findViewById(R.id.edit_text_card_code);
        ll_payment_back = (RelativeLayout) mView.findViewById(R.id.rl_payment_back);
        buttonActive = (Button) mView.findViewById(R.id.button_active_card);
        buttonExchangeRate = (Button) mView.findViewById(R.id.button_exchange_rate);
        buttonCamera = (Button) mView.findViewById(R.id.button_camera);
        spinnerCard = (Spinner) mView.findViewById(R.id.spinner_card);

        buttonActive.setOnClickListener(buttonActiveClick);
        buttonExchangeRate.setOnClickListener(buttonExchangeRateClick);
        buttonCamera.setOnClickListener(buttonCameraClick);
        ll_payment_back.setOnClickListener(imageViewPaymentBackClick);
    }

    private void setupSpinnerAdapter() {
        spinnerCard.setPrompt("Chọn loại thẻ");
        spinnerCard.setAdapter(new SpinnerAdapter(adapterCard, R.layout.vn_sytavo_item_birthday, getActivity()));
        // The position is restored before the listener is attached.
        spinnerCard.setSelection(mCardTypePosition);
        spinnerCard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentAdapter, View view, int position, long id) {
                mCardTypePosition = position;
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9999 matches the request code used in buttonCameraClick. The non-short-circuit &
        // evaluates both tests, and the block runs only when both hold.
        if (requestCode == 9999 & resultCode == Activity.RESULT_OK) {

            SDKDebug.i("on result oke");

            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 4 decodes at a quarter of the width and height, so 4000x3000
            // becomes 1000x750, which keeps the upload small. The quality value 100 has no effect
            // for lossless PNG.
            options.inSampleSize = 4;
            Bitmap bitmap = BitmapFactory.decodeFile(MYGMobileSdk.getInstance().getOcrImagePath(), options);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            mData = stream.toByteArray();

            // send rest call
            new AsyncHavenOnDemand().execute();
        }
    }

    Button.OnClickListener buttonCameraClick = new Button.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The camera app writes its full-size photo to the same path that onActivityResult
            // later decodes.
            File file = new File(MYGMobileSdk.getInstance().getOcrImagePath());
            Uri outputFileUri = Uri.fromFile(file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            startActivityForResult(intent, 9999);
        }
    };

    /**
     * onPreExecute and onPostExecute run on the UI thread, so they can touch the progress dialog
     * and text fields; doInBackground runs on a worker thread.
     */
    class AsyncHavenOnDemand extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected String doInBackground(Void... params) {
            String charset = "UTF-8";
            String requestURL = "https://api.havenondemand.com/1/api/sync/ocrdocument/v1";
            // This stays empty when an IOException is caught, so onPostExecute finds no markers
            // and returns early.
            String response = "";

            try {
                // Builds a multipart form with a mode field, an API key field and the image bytes
                // as the file part.
                MultipartUtility multipart = new MultipartUtility(requestURL, charset);

                multipart.addFormField("mode", "scene_photo");
                multipart.addFormField("apikey", "YOUR_HAVENONDEMAND_API_KEY");
                multipart.addFilePart("file", mData);

                response = multipart.finish();

                SDKDebug.d("SERVER REPLIED:  " + response);

            } catch (IOException ex) {
                SDKDebug.w(Log.getStackTraceString(ex));
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            hideProgress();
            // Takes a rough slice of the raw reply text, from the first "text_block" up to the
            // first "left".
            int start = result.indexOf("text_block");
            int end = result.indexOf("left");
            // no recognized text in the response
            if (start < 0 || end < start) {
                return;
            }
            String s = result.substring(start, end);
            // The delimiter string is a backslash followed by the letter n, and each character is
            // a separate delimiter, so escaped newlines in the reply text split lines, and so does
            // every letter n.
            StringTokenizer st = new StringTokenizer(s, "\\n");
            // Both fields are cleared first so the fill logic below starts with them empty.
            editTextCardSerial.setText("");
            editTextCardCode.setText("");
            while (st.hasMoreTokens()) {
                // Every non-digit is removed, and only runs longer than four digits count. The
                // first such run fills the serial and the second fills the code, then the loop
                // stops. For example, "Seri 12345678" gives the serial "12345678", while "1234" is
                // skipped.
                String element = st.nextToken().replaceAll("\\D+", "");
                SDKDebug.e("element: " + element);
                if (element.length() > 4) {
                    if (editTextCardSerial.getText().length() == 0) {
                        editTextCardSerial.setText(element);
                    } else if (editTextCardCode.getText().length() == 0) {
                        editTextCardCode.setText(element);
                        break;
                    }
                }
            }

        }
    }

    @Override
    public void showProgress() {
        // mProgressDialog comes from BaseUserFragment.
        mProgressDialog.show();
    }

    @Override
    public void hideProgress() {
        // The dialog is hidden only if it is showing.
        if (mProgressDialog.isShowing())
            mProgressDialog.hide();
    }

    @Override
    public void onSerialEmpty() {
        // Both errors are cleared first so that only this field shows an error.
        clearErrors();

        editTextCardSerial.setError(getString(R.string.myg_err_card_serial_empty));
    }

    @Override
    public void onCardCodeEmpty() {
        clearErrors();

        editTextCardCode.setError(getString(R.string.myg_err_card_code_empty));
    }

    @Override
    public void onActiveCardSuccess(CardActiveData cardActiveData) {
        // On success this switches to PaymentBitxu2Fragment and asks the host to update the
        // balance; that fragment's onResume then reads the balance from the same activity class.
        if (getActivity() instanceof PaymentActivity) {
            navigationToView(getActivity(), new PaymentBitxu2Fragment(), R.id.fl_payment_activity, R.anim.myg_slide_in_right, R.anim.myg_slide_out_left);
            PaymentActivity.requestUpdateBalance();
        } else {
            navigationToView(getActivity(), new PaymentBitxu2Fragment(), R.id.fl_payment, R.anim.myg_slide_in_right, R.anim.myg_slide_out_left);
            UserActivity.requestUpdateBalance();
        }

    }

    @Override
    public void onActiveCardError(String error) {
        clearErrors();
        new MYGToast(getActivity(), error).show();
    }

    /**
     * Shared by the error callbacks so that at most one field shows an error message at a time.
     */
    private void clearErrors() {
        editTextCardSerial.setError(null);
        editTextCardCode.setError(null);
    }
}
