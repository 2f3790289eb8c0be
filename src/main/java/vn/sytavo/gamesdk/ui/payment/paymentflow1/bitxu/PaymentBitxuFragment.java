/*
 * Lets the user choose a BIT Xu package and buy it. onCreate reads the unit price and the package
 * list from the SDK server config, turns each package into a spinner label and builds the base
 * adapter. onResume wraps that adapter in a SpinnerAdapter, restores the last selection and labels
 * the buy button with the unit price. A click hands the chosen package's BIT Xu amount and name to
 * PaymentBitxuPresenter, which calls back showProgress, hideProgress and one of the two outcome
 * methods. Success finishes the host activity; failure shows the message in a toast.
 */
package vn.sytavo.gamesdk.ui.payment.paymentflow1.bitxu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vn.sytavo.R;
import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.gamesdk.common.BaseFragment;
import vn.sytavo.gamesdk.common.viewscustom.MYGToast;
import vn.sytavo.gamesdk.ui.adapter.SpinnerAdapter;
import vn.sytavo.network.entities.mobile.MoneyPackage;

public class PaymentBitxuFragment extends BaseFragment implements IPaymentBitxuView{
    private TextView textViewHeaderTitle;
    private Spinner spinnerBitxu;
    private Button buttonBuyBitxu;
    private View mView;
    IPaymentBitxuPresenter presenter;
    private ArrayAdapter<String> adapterBitxu;
    private List<MoneyPackage> listMoneyPackage;
    private List<String> listBitxu;
    String unit_price =  "";
    private RelativeLayout ll_payment_back;
    /**
     * Last spinner position, kept across onResume; the package used is at index mPosition - 1, so
     * the starting value 1 maps to the first package.
     */
    private int mPosition = 1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter=new PaymentBitxuPresenter(this);
        // Any exception while reading the config is turned into a toast; the package list then
        // stays null, and the early return below leaves adapterBitxu null too.
        try {
            unit_price = MYGMobileSdk.getInstance().getServerConfig().getGameConfig().getUnitPirce();
            listMoneyPackage = MYGMobileSdk.getInstance().getServerConfig().getListBitxuExchange().getListBitxuToGame();
            
        } catch (Exception e) {
            new MYGToast(getActivity(), "unitPrice or list money from server is NULL").show();
        }
        if(listMoneyPackage == null){
            return;
        }
        listBitxu = new ArrayList<String>();
        for (int i = 0; i < listMoneyPackage.size(); i++) {
            listBitxu.add(showStringOfBit(listMoneyPackage.get(i)));
        }
        adapterBitxu = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, listBitxu);
        adapterBitxu.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.vn_sytavo_fragment_payment_bitxu, container, false);
        initViews();
        textViewHeaderTitle.setText(getString(R.string.myg_title_pay_bitxu));
        return mView;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the spinner gets a fresh SpinnerAdapter and the stored
        // mPosition each time the view comes back.
        setupSpinnerAdapter();
        buttonBuyBitxu.setText(getResources().getString(R.string.myg_buy) + " " + unit_price );
    }
    private void initViews() {
        textViewHeaderTitle = (TextView) mView.findViewById(R.id.text_view_header_title);
        buttonBuyBitxu = (Button) mView.findViewById(R.id.button_buy_bitxu);
        spinnerBitxu = (Spinner) mView.findViewById(R.id.spinner_bitxu);
        ll_payment_back=(RelativeLayout)mView.findViewById(R.id.rl_payment_back);
        buttonBuyBitxu.setOnClickListener(buttonBuyBitxuClick);
        ll_payment_back.setOnClickListener(imageViewPaymentBackClick);
    }
    private void setupSpinnerAdapter() {
        if (adapterBitxu == null) return; // no package list (see onCreate)
        spinnerBitxu.setPrompt(getResources().getString(R.string.myg_choose_card));
        spinnerBitxu.setAdapter(new SpinnerAdapter(adapterBitxu, R.layout.vn_sytavo_item_birthday,
                getActivity()));
        // Restores the saved position; the listener below then keeps mPosition in step with the
        // user's choice.
        spinnerBitxu.setSelection(mPosition);
        spinnerBitxu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected( AdapterView<?> parent, View view,
                    int position, long id) {
                mPosition = position;
            }
            @Override
            public void onNothingSelected( AdapterView<?> parent) {
            }
        });
    }
    View.OnClickListener buttonBuyBitxuClick = new View.OnClickListener() {
        @Override
        public void onClick( View v) {
            //buy bitxu
            if (listMoneyPackage == null) { // no package list from the server (see onCreate)
                new MYGToast(getActivity(), getResources().getString(R.string.myg_cannot_paid)).show();
                return;
            }
            // The package name is passed as packetPrice; with mPosition 3, the package at index 2
            // is bought.
            presenter.requestBuyBitxu(listMoneyPackage.get(mPosition-1).getBitXu(), listMoneyPackage.get(mPosition-1).getName());
        }
    };
    private String showStringOfBit(MoneyPackage item) {
        // Builds the spinner label; a package with 100 BIT Xu and 10 in-game money, with unit
        // price "X", becomes "100 BIT Xu -> 10 X".
        return item.getBitXu() + " BIT Xu -> " + item.getMoneyInGame() +" "+unit_price;
    }

    @Override
    public void showProgress() {
        // mProgressDialog is not declared here and comes from BaseFragment; hideProgress only
        // hides it while it is showing.
        mProgressDialog.show();
    }

    @Override
    public void hideProgress() {
        if (mProgressDialog.isShowing())
            mProgressDialog.hide();
    }
    View.OnClickListener imageViewPaymentBackClick=new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
                navigatePaymentBack();
        }
    };
    @Override
    public void onBuyBitxuSuccess() {
        // A successful purchase closes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void onBuyBitxuFailure(String message) {
        new MYGToast(getActivity(), message).show();
    }

}
