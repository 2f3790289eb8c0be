/*
 * Lets the player spend bit xu on the game package whose name matches the SDK's stored packet
 * price, or sends them to the bit xu purchase menu when their balance is too low. onCreate finds
 * the package and builds the message text, and onCreateView inflates and wires the views. onResume
 * reads the balance from the hosting activity and passes it to updateButtonBuy, which switches the
 * buy button between its two states. The buy button, warning text, balance, package list and
 * chosen package are static and shared by all instances, so the static updateButtonBuy can reach
 * them; it needs initViews to have run first. The buy click hands off to PaymentBitxu2Presenter,
 * which reports back through the IPaymentBitxu2View callbacks.
 */
package vn.sytavo.gamesdk.ui.payment.paymentflow2.bitxu;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import vn.sytavo.R;
import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.gamesdk.common.BaseFragment;
import vn.sytavo.gamesdk.common.viewscustom.MYGToast;
import vn.sytavo.gamesdk.ui.activities.PaymentActivity;
import vn.sytavo.gamesdk.ui.activities.UserActivity;
import vn.sytavo.gamesdk.ui.payment.paymentflow2.PaymentMenuBuyBitxuFragment;
import vn.sytavo.network.entities.mobile.MoneyPackage;

/**
 * Class process business of bit xu payment game
 * Processed business:
 * Using BIT XU for payment in game.
 */
public class PaymentBitxu2Fragment extends BaseFragment implements IPaymentBitxu2View {

    private static TextView textViewBitxuNotEnough;
    private static Button buttonBuy;
    /**
     * Last balance given to updateButtonBuy; it is written there and in onResume.
     */
    private static int mBitxu = 0;
    /**
     * Set only by setButtonBuyEnable; it decides whether a buy click sends a purchase request or
     * opens the purchase menu.
     */
    private static boolean isCanUseBITxu = false;
    private TextView textViewHeaderTitle, textViewBuyMessage;
    private Button buttonToBuyBitxu;
    private RelativeLayout ll_payment_back;

    private View mView;


    IPaymentBitxu2Presenter presenter;

    String unit_price = "";

    // receive package selected
    private String packetPrice = "";
    /**
     * Bit-xu-to-game packages from the server config, loaded in onCreate; updateButtonBuy does
     * nothing while this is null or empty.
     */
    private static List<MoneyPackage> listMoneyPackage;
    // the userPacket choosed
    private static MoneyPackage userPacketPick;

    String textMessage = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PaymentBitxu2Presenter(this);
        packetPrice = MYGMobileSdk.getInstance().getPacketPrice();
        listMoneyPackage = MYGMobileSdk.getInstance().getServerConfig().getListBitxuExchange().getListBitxuToGame();
        unit_price = MYGMobileSdk.getInstance().getServerConfig().getGameConfig().getUnitPirce();

        // Linear search on exact name equality; the first match wins and stops the loop. For
        // example, if packetPrice equals the second package's name, userPacketPick becomes that
        // package.
        for (int i = 0; i < listMoneyPackage.size(); i++) {
            if (listMoneyPackage.get(i).getName().equals(packetPrice)) {
                userPacketPick = listMoneyPackage.get(i);
                break;
            }

        }
        // The message is formatted only when a package matched; otherwise textMessage stays empty
        // and the message view shows blank text.
        if (userPacketPick != null) {
            Resources res = getResources();
            textMessage = String.format(res.getString(R.string.myg_use_bitxu_message), userPacketPick.getBitXu(), userPacketPick.getMoneyInGame(), unit_price);
        }
    }

    /**
     * Both branches open PaymentMenuBuyBitxuFragment; only the container differs,
     * fl_payment_activity inside PaymentActivity and fl_payment in any other host.
     */
    Button.OnClickListener buttonToBuyBitxuClick = new Button.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(getActivity() instanceof PaymentActivity){
                navigationToView(getActivity(), new PaymentMenuBuyBitxuFragment(), R.id.fl_payment_activity, R.anim.myg_slide_in_left, R.anim.myg_slide_out_right);
            } else {
                navigationToView(getActivity(), new PaymentMenuBuyBitxuFragment(), R.id.fl_payment, R.anim.myg_slide_in_left, R.anim.myg_slide_out_right);
            }
        }
    };

    Button.OnClickListener buttonBuyBitxuClick = new Button.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The disabled state never makes the button unclickable, so this flag, not
            // clickability, decides between paying with the chosen package's bit xu amount and
            // name and redirecting to the purchase menu.
            if (isCanUseBITxu) {
                presenter.requestBuyBitxu(userPacketPick.getBitXu(), userPacketPick.getName());

            } else {
                if(getActivity() instanceof PaymentActivity){
                    navigationToView(getActivity(), new PaymentMenuBuyBitxuFragment(), R.id.fl_payment_activity, R.anim.myg_slide_in_left, R.anim.myg_slide_out_right);
                } else {
                    navigationToView(getActivity(), new PaymentMenuBuyBitxuFragment(), R.id.fl_payment, R.anim.myg_slide_in_left, R.anim.myg_slide_out_right);
                }

            }
        }
    };

    Button.OnClickListener imageViewPaymentBackClick = new Button.OnClickListener() {
        @Override
        public void onClick(View view) {
            navigatePaymentBack();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.vn_sytavo_fragment_payment_flow2_bitxu_2, container, false);
        this.initViews();
        textViewHeaderTitle.setText(getString(R.string.myg_title_pay_with_bitxu));
        textViewBuyMessage.setText(textMessage);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The balance is read again on every resume from the host activity's static getter, so the
        // button reflects balance changes made while this screen was hidden.
        if (getActivity() instanceof PaymentActivity) {
            mBitxu = PaymentActivity.getBitxu();
        } else {
            mBitxu = UserActivity.getBitxu();
        }
        updateButtonBuy(mBitxu);
    }

    /**
     * Compares the balance with the package cost parsed from its string. Example: balance 50 and
     * cost "100" give 50 < 100, so the button is disabled and the warning shows; balance 100
     * enables it, because an equal balance counts as enough.
     */
    public static void updateButtonBuy(int bitxu) {
        mBitxu = bitxu;
        if (listMoneyPackage != null && !listMoneyPackage.isEmpty() && userPacketPick != null) {

            if (bitxu < Integer.valueOf(userPacketPick.getBitXu())) {
                setButtonBuyEnable(false);
            } else {
                setButtonBuyEnable(true);
            }
        }
    }

    private void initViews() {
        textViewHeaderTitle = (TextView) mView.findViewById(R.id.text_view_header_title);
        textViewBuyMessage = (TextView) mView.findViewById(R.id.text_view_buy_message);
        textViewBitxuNotEnough = (TextView) mView.findViewById(R.id.text_view_bit_xu_not_enough);
        buttonBuy = (Button) mView.findViewById(R.id.button_buy);
        buttonToBuyBitxu = (Button) mView.findViewById(R.id.button_to_buy_bitxu);
        ll_payment_back = (RelativeLayout) mView.findViewById(R.id.rl_payment_back);

        buttonBuy.setOnClickListener(buttonBuyBitxuClick);
        buttonToBuyBitxu.setOnClickListener(buttonToBuyBitxuClick);
        ll_payment_back.setOnClickListener(imageViewPaymentBackClick);
    }

    /**
     * Enabling sets the button clickable and hides the warning; disabling only swaps the
     * background and shows the warning.
     */
    private static void setButtonBuyEnable(boolean isEnable) {
        if (isEnable) {
            isCanUseBITxu = true;
            buttonBuy.setClickable(true);
            buttonBuy.setBackgroundResource(R.drawable.myg_bg_button_login);
            textViewBitxuNotEnough.setVisibility(View.GONE);
        } else {
            isCanUseBITxu = false;
            textViewBitxuNotEnough.setVisibility(View.VISIBLE);
            buttonBuy.setBackgroundResource(R.drawable.myg_bg_button_disable);
        }
    }

    @Override
    public void onBuyBitxuSuccess() {
        // A successful purchase closes the whole hosting activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void onBuyBitxuFailure(String error) {
        new MYGToast(getActivity(), error).show();
    }

}
