/*
 * Drives the SDK's payment form end to end under Robolectric. Each test builds a fresh game
 * activity and SDK, logs in, and waits for the two SKUs. It then builds PaymentActivity from the
 * intent that doShowPaymentForm starts and clicks through the fragments it shows. Results arrive
 * through the shared paid recorder. Server-side effects are checked by reading back the requests
 * the portal server process logged. current() reads whatever sits in the payment container, so
 * every navigation step is followed by a Portal.await before the next lookup.
 */
package vn.sytavo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xm.hall.LuaEntryPointsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.util.List;

import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.gamesdk.common.BaseFragment;
import vn.sytavo.gamesdk.common.OpenWebviewActivity;
import vn.sytavo.gamesdk.entities.UserCache;
import vn.sytavo.gamesdk.ui.activities.PaymentActivity;
import vn.sytavo.gamesdk.ui.entities.PaymentMenuEntity;
import vn.sytavo.gamesdk.ui.fragments.PaymentBankingStep2Fragment;
import vn.sytavo.gamesdk.ui.payment.banking.PaymentBankingActivity;
import vn.sytavo.gamesdk.ui.payment.paymentflow1.bitxu.PaymentBitxuFragment;
import vn.sytavo.gamesdk.ui.payment.paymentflow2.PaymentMenuBuyBitxuFragment;
import vn.sytavo.gamesdk.ui.payment.paymentflow2.bitxu.PaymentBitxu2Fragment;
import vn.sytavo.gamesdk.ui.payment.paymentflow2.card.PaymentCard2Fragment;
import vn.sytavo.gamesdk.ui.payment.paymentflow2.iap.PaymentInAppPurcharse2Fragment;
import vn.sytavo.network.entities.graph.PaymentData;
import vn.sytavo.network.entities.graph.UserSession;
import vn.sytavo.network.entities.mobile.ServerConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The payment form (flow 2) from MobileSdk.doShowPaymentForm and its buttons, against the portal
 * stand-in and Play billing's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentScreensTest {

    private Activity game;
    private UserSession session;
    /**
     * Filled by the payment-finished callback with a name and its argument. JUnit builds a new
     * test instance per test, so it starts empty in each test, while later callbacks in the same
     * test overwrite earlier ones.
     */
    private final Portal.Got paid = new Portal.Got();
    private PaymentActivity form;

    @Before
    public void setUp() throws Exception {
        // newGame resets the SDK singletons and registers the billing binding before create runs,
        // so create works on new instances. The wait for two SKUs makes sure the in-app menu entry
        // has products to sell.
        game = Portal.newGame();
        assertEquals("success", Portal.create(game));
        session = MobileSdkTest.playNow(game);
        Portal.await(() -> MYGMobileSdk.getListSku().size() == 2);
    }

    @After
    public void tearDown() throws Exception {
        // Lets requests still in flight finish here, so their callbacks cannot arrive after the
        // next test has reset the SDK.
        Portal.settle();
    }

    private void topUp() throws Exception {
        // The serial embeds nanoTime modulo 100000000, so repeated top-ups in one run send
        // different serials. The other card fields stay fixed.
        Portal.graph("/billing/UseCard", session.getAccessToken(),
                "CardSerial=5" + System.nanoTime() % 100000000L + "01&CardCode=612345678901&CardType=1&transId=5");
    }

    private void open() throws Exception {
        // doShowPaymentForm only records a started intent on the game activity, because
        // Robolectric does not launch it. The test takes that intent and builds PaymentActivity
        // from it, and await(() -> true) idles the looper once so posted work runs.
        MobileSdk.getInstance().doShowPaymentForm(game, MobileSdkTest.paymentFinished(paid), MobileSdkTest.PAYMENT);
        form = Robolectric.buildActivity(PaymentActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        Portal.await(() -> true);
    }

    private Fragment current() {
        // Null until the form has committed its first fragment into fl_payment_activity.
        return form.getSupportFragmentManager().findFragmentById(R.id.fl_payment_activity);
    }

    private View screen() throws Exception {
        // Fragment transactions commit asynchronously, so this waits until a fragment exists and
        // its view has been created.
        Portal.await(() -> current() != null && current().getView() != null);
        return current().getView();
    }

    private void chooseInMenu(int titleRes) throws Exception {
        // The first payment menu uses list_view_payment_menu, while the buy-BIT-xu menu uses
        // list_view, so both ids are tried.
        ListView menu = (ListView) screen().findViewById(R.id.list_view_payment_menu);
        if (menu == null) {
            menu = (ListView) screen().findViewById(R.id.list_view);
        }
        // Items are matched by their localized title rather than by position, so a change in menu
        // order does not break callers. If no item matches, an AssertionError is thrown.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((PaymentMenuEntity) menu.getAdapter().getItem(i)).getName().equals(form.getString(titleRes))) {
                shadowOf(menu).performItemClick(i);
                Portal.await(() -> true);
                return;
            }
        }
        throw new AssertionError("no menu item " + form.getString(titleRes));
    }

    @Test
    public void theMenuOffersInAppAndBitxuAndClosingReportsOnClose() throws Exception {
        open();
        ListView menu = (ListView) screen().findViewById(R.id.list_view_payment_menu);
        // The menu must hold exactly two entries, in-app first and BIT xu second. Closing must
        // report "close" to the finish callback and finish the form.
        assertEquals(2, menu.getAdapter().getCount());
        assertEquals(form.getString(R.string.myg_title_pay_inapp), ((PaymentMenuEntity) menu.getAdapter().getItem(0)).getName());
        assertEquals(form.getString(R.string.myg_title_pay_bitxu), ((PaymentMenuEntity) menu.getAdapter().getItem(1)).getName());
        form.findViewById(R.id.image_view_close).performClick();
        assertEquals("close", paid.await()[0]);
        assertTrue(form.isFinishing());
    }

    @Test
    public void payWithBitxuWhenTheBalanceIsEnough() throws Exception {
        open();
        chooseInMenu(R.string.myg_title_pay_bitxu);
        assertTrue(current() instanceof PaymentBitxu2Fragment);
        // Before any top-up the new device account's balance is too low, so the not-enough notice
        // must be visible.
        Portal.await(() -> screen().findViewById(R.id.text_view_bit_xu_not_enough).getVisibility() == View.VISIBLE);

        topUp();
        // Finishes the form and opens a fresh one after the top-up, then waits for the not-enough
        // notice to go away before buying.
        form.finish();
        open();
        chooseInMenu(R.string.myg_title_pay_bitxu);
        Portal.await(() -> screen().findViewById(R.id.text_view_bit_xu_not_enough).getVisibility() == View.GONE);
        screen().findViewById(R.id.button_buy).performClick();
        Object[] result = paid.await();
        assertEquals("bitxu", result[0]);
        assertEquals("20", ((PaymentData) result[1]).getMoney());
        // A null m matches every request on the path. The request log accumulates over the whole
        // run, so only the last entry belongs to this purchase.
        List<JsonObject> bought = Portal.requests("/billing/BuyItems", null);
        assertEquals("goi_1", bought.get(bought.size() - 1).getAsJsonObject("form").get("packetprice").getAsString());
    }

    @Test
    public void aBitxuPurchaseAfterAnExpiredTokenLogsInAgainAndFinishes() throws Exception {
        topUp();
        open();
        chooseInMenu(R.string.myg_title_pay_bitxu);
        Portal.await(() -> screen().findViewById(R.id.text_view_bit_xu_not_enough).getVisibility() == View.GONE);
        UserCache user = UserCache.getCurrentUser();
        // Sets the session expiry one second in the past and writes the user back with addUser, so
        // the purchase starts with an expired session. The result must still be "bitxu".
        user.getUserSession().setExpires(String.valueOf(System.currentTimeMillis() - 1000));
        UserCache.addUser(user);
        screen().findViewById(R.id.button_buy).performClick();
        assertEquals("bitxu", paid.await()[0]);
    }

    @Test
    public void topUpWithAScratchCardRaisesTheBalance() throws Exception {
        open();
        chooseInMenu(R.string.myg_title_pay_bitxu);
        screen().findViewById(R.id.button_to_buy_bitxu).performClick();
        Portal.await(() -> current() instanceof PaymentMenuBuyBitxuFragment);
        ListView gates = (ListView) screen().findViewById(R.id.list_view);
        assertEquals(2, gates.getAdapter().getCount());   // card and bank
        chooseInMenu(R.string.myg_title_pay_card);
        assertTrue(current() instanceof PaymentCard2Fragment);

        View card = screen();
        ((Spinner) card.findViewById(R.id.spinner_card)).setSelection(1);
        // The serial field is still empty here, so the click must only set the field error.
        card.findViewById(R.id.button_active_card).performClick();
        assertEquals(form.getString(R.string.myg_err_card_serial_empty), ((EditText) card.findViewById(R.id.edit_text_card_serial)).getError());
        ((EditText) card.findViewById(R.id.edit_text_card_serial)).setText("60001234567");
        ((EditText) card.findViewById(R.id.edit_text_card_code)).setText("712345678901");
        card.findViewById(R.id.button_active_card).performClick();
        // A successful activation navigates back to the BIT xu screen. The balance label reads "
        // 100 BIT xu" with a leading space, and PaymentActivity.getBitxu must agree with it.
        Portal.await(() -> current() instanceof PaymentBitxu2Fragment);
        Portal.await(() -> ((TextView) form.findViewById(R.id.text_view_balance)).getText().toString().equals(" 100 BIT xu"));
        assertEquals(100, PaymentActivity.getBitxu());
    }

    @Test
    public void theCameraReadsTheCardThroughTheOcrService() throws Exception {
        // Registers a media provider for the "media" authority so the camera flow's content calls
        // resolve under Robolectric.
        Robolectric.setupContentProvider(LuaEntryPointsTest.MediaProvider.class, "media");
        open();
        chooseInMenu(R.string.myg_title_pay_bitxu);
        screen().findViewById(R.id.button_to_buy_bitxu).performClick();
        Portal.await(() -> current() instanceof PaymentMenuBuyBitxuFragment);
        chooseInMenu(R.string.myg_title_pay_card);
        final View card = screen();
        card.findViewById(R.id.button_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        // Writes a 40x20 PNG at the path the SDK reads for OCR before delivering the camera
        // result. The result carries null data, so the SDK must read the file rather than the
        // intent.
        try (FileOutputStream photo = new FileOutputStream(MYGMobileSdk.getInstance().getOcrImagePath())) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
        }
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Waits for the code field to fill, then checks both fields against what the OCR request
        // returned.
        Portal.await(() -> ((EditText) card.findViewById(R.id.edit_text_card_code)).getText().length() > 0);
        assertEquals("10001234567", ((EditText) card.findViewById(R.id.edit_text_card_serial)).getText().toString());
        assertEquals("712345678901", ((EditText) card.findViewById(R.id.edit_text_card_code)).getText().toString());

        // The exchange-rate button must open OpenWebviewActivity with the exchange-rate title as
        // its header extra.
        card.findViewById(R.id.button_exchange_rate).performClick();
        Intent rates = shadowOf(form).getNextStartedActivity();
        assertEquals(OpenWebviewActivity.class.getName(), rates.getComponent().getClassName());
        assertEquals(form.getString(R.string.myg_title_exchange_rate), rates.getStringExtra("bundle_header_view_name"));
    }

    @Test
    public void theBankGateShowsTheBanksThenTheAmounts() throws Exception {
        open();
        chooseInMenu(R.string.myg_title_pay_bitxu);
        screen().findViewById(R.id.button_to_buy_bitxu).performClick();
        Portal.await(() -> current() instanceof PaymentMenuBuyBitxuFragment);
        chooseInMenu(R.string.myg_title_pay_bank);
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(PaymentBankingActivity.class.getName(), started.intent.getComponent().getClassName());
        // The support FragmentActivity packs the fragment's index into the upper 16 bits of
        // requests started from fragments, so only the low 16 bits are compared.
        assertEquals(8888, started.requestCode & 0xffff);

        // The banking activity is built by hand from the recorded intent, because Robolectric does
        // not start it.
        PaymentBankingActivity banking = Robolectric.buildActivity(PaymentBankingActivity.class, started.intent).setup().get();
        GridView banks = (GridView) banking.findViewById(R.id.grid_view_banks);
        assertEquals(22, banks.getAdapter().getCount());
        // Clicking the fourth bank, at position 3, must replace the grid with step 2 and preselect
        // position 1 of the price spinner.
        shadowOf(banks).performItemClick(3);
        Portal.await(() -> true);
        Fragment step2 = banking.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_banking);
        assertTrue(step2 instanceof PaymentBankingStep2Fragment);
        assertEquals(1, ((Spinner) step2.getView().findViewById(R.id.spinner_list_bank_price)).getSelectedItemPosition());
    }

    /** The in-app item: Play's purchase screen (its stand-in) answers, and the result comes back. */
    private void buyInApp() throws Exception {
        open();
        chooseInMenu(R.string.myg_title_pay_inapp);
        // The purchase screen's intent is recorded on the application, not on the form, so it is
        // read from there.
        Intent playScreen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        InAppBillingService.PurchaseActivity play = Robolectric.buildActivity(InAppBillingService.PurchaseActivity.class, playScreen).create().get();
        assertEquals("goi_1", playScreen.getStringExtra("sku"));
        // Robolectric does not deliver activity results by itself. The purchase activity's result
        // is forwarded to the form under the request code of its last intent-sender request.
        shadowOf(form).callOnActivityResult(shadowOf(form).getLastIntentSenderRequest().requestCode,
                shadowOf(play).getResultCode(), shadowOf(play).getResultIntent());
    }

    @Test
    public void anUnpaidInAppPurchaseReportsNothing() throws Exception {
        // Counts earlier InputIAP requests first, because the log also holds requests from other
        // tests.
        int reported = Portal.requests("/billing/InputIAP", null).size();
        buyInApp();
        // Without payNextPurchase the purchase comes back unpaid. After settle, the test requires
        // no callback, no new InputIAP request and an open form.
        Portal.settle();
        assertNull(paid.value.get());
        assertEquals(reported, Portal.requests("/billing/InputIAP", null).size());
        assertFalse(form.isFinishing());
    }

    @Test
    public void aPaidInAppPurchaseIsReportedConsumedAndAnnounced() throws Exception {
        InAppBillingService.payNextPurchase();
        buyInApp();
        Object[] result = paid.await();
        assertEquals("inapp", result[0]);
        List<JsonObject> reported = Portal.requests("/billing/InputIAP", null);
        JsonObject sent = reported.get(reported.size() - 1).getAsJsonObject("form");
        assertEquals("goi_1", sent.get("ProductId").getAsString());
        // Ten characters is the length of a current Unix time in seconds, so this requires
        // PurchaseTime in seconds rather than milliseconds, which would be 13 characters.
        assertEquals(10, sent.get("PurchaseTime").getAsString().length());
        // Waits until the reported token is no longer owned, meaning the purchase was consumed,
        // and then until the form finishes.
        Portal.await(() -> !InAppBillingService.isOwned(sent.get("iaptoken").getAsString()));
        Portal.await(form::isFinishing);
    }

    /** A screen put in the payment form the way its menus put theirs. */
    private View show(final Fragment screen) throws Exception {
        // Uses the same navigationToView call and animations as the menus, then waits until this
        // exact fragment is current and has a view.
        BaseFragment.navigationToView(form, screen, R.id.fl_payment_activity, R.anim.myg_slide_in_right, R.anim.myg_slide_out_left);
        Portal.await(() -> current() == screen && screen.getView() != null);
        return screen.getView();
    }

    @Test
    public void screensWithoutProductsOrPackagesRefuseToPay() throws Exception {
        open();
        // Tearing the SDK down leaves the in-app screen without its billing helper, so the buy
        // button must only show the cannot-pay toast.
        MobileSdk.getInstance().MobileSdkOnDestroy();                 // no billing helper any more
        show(new PaymentInAppPurcharse2Fragment()).findViewById(R.id.button_buy).performClick();
        assertEquals(form.getString(R.string.myg_cannot_paid), Portal.toast());

        // a server config without its BIT xu packages, on flow 1's BIT xu screen
        JsonObject config = JsonParser.parseString(MYGMobileSdk.getInstance().getSharePref().getPref("myg_pref_server_config_list")).getAsJsonObject();
        // Removes the money entry from the saved server config and installs the result as the live
        // config, so flow 1's BIT xu screen has no packages and must also refuse with the same
        // toast.
        config.remove("money");
        MYGMobileSdk.getInstance().setServerConfig(MYGMobileSdk.getInstance().getGson().fromJson(config, ServerConfig.class));
        show(new PaymentBitxuFragment()).findViewById(R.id.button_buy_bitxu).performClick();
        assertEquals(form.getString(R.string.myg_cannot_paid), Portal.toast());
    }
}
