package vn.sytavo.gamesdk;

import android.app.Activity;

import java.util.Map;

import vn.sytavo.gamesdk.callback.AuthFinished;
import vn.sytavo.gamesdk.callback.BalanceFinished;
import vn.sytavo.gamesdk.callback.BuyItemFinished;
import vn.sytavo.gamesdk.callback.FastLoginFinished;
import vn.sytavo.gamesdk.callback.LogoutFinished;
import vn.sytavo.gamesdk.callback.MYGConnectFinished;
import vn.sytavo.gamesdk.callback.MygWidgetCallback;
import vn.sytavo.gamesdk.callback.PaymentFinished;
import vn.sytavo.gamesdk.callback.ProfileFinished;
import vn.sytavo.gamesdk.callback.ShowWidgetFinished;
import vn.sytavo.gamesdk.callback.TransactionFinished;
import vn.sytavo.gamesdk.config.MobileSdkConfig;
import vn.sytavo.gamesdk.entities.InputPaymentData;

/**
 * Expected call order across these methods: create first, then doFastLogin on any launch after the
 * first install, falling back to doAuth to show the login form when fast login fails or the user
 * is not yet logged in. doShowWidget needs a logged-in user, and a widget hidden with doHideWidget
 * comes back on back press or app reopen only in that state. doBuyItem needs the transaction map,
 * while doShowPaymentForm works without one. MYGSDKDestroy must be tied to the host activity's
 * teardown. MobileSdk forwards to methods of the same names on MYGMobileSdk, except that it
 * exposes doFastLogin as doAutoLogin and MYGSDKDestroy as MobileSdkOnDestroy, so a renamed method
 * here needs its forwarding call updated too.
 */
public interface IMYGMobileSdk {

    // Khởi tạo tham số cho mobile SDK
    void create(Activity ctx, MobileSdkConfig gameConfig, MYGConnectFinished connectFinished);

    // define for debug mode
    void setDebugEnable ( boolean state);

    /***
     *      - Mở form login. Lựa chọn phương thức đăng nhập bằng : (email/phone): 2, (facebook): 1, lựa chọn 2 loại: 3
     * @param ctx : Truyền cho hàm mở activity
     * @param mode : (mode = 3 - Hiển thị 2 icon , mode = 2 - Hiển thị icon email)
     * @param finished : AuthFinished: Thông tin trả về sau khi login 1:thành công, (-1)-thất bại
     *
     */
    void doAuth(Activity ctx, int mode, AuthFinished finished);

    /**
     * Dùng hàm này để yêu cầu auto login .
     *      - Sử dụng đầu tiên trong trường hợp ko phải lần đầu cài ứng dụng
     *      - bắt đầu api để thử đăng nhập nếu có thể đăng nhập thì callback
     *        login success!
     *      - Tương tự thử trường hợp kb có lỗi là phải gọi hàm  doAuth show form đăng nhâp
     *      - khi user chưa đăng nhập gọi doFastLogin phải hiển thị mess chưa đăng nhập!!!
     * @param finished
     */

    void doFastLogin (Activity ctx , FastLoginFinished finished);


    /**
     * hàm này để sinh ra sự kiện logout
     * trường hợp logout thành công:
     * + Gọi tới logout success.
     * trường hợp logout ko thành công thi phải:
     *  + Xử lý logout failed.
     * @param finished
     */

    void doLogout (LogoutFinished finished);

    /**
     * void doShowWidget(Activity  ctx , MygWidgetCallback - biến dựng call từ activity , sự kiện widget diễn ra )
     * Bắt đầu hiển thị widget.
     *      - tham số1 : truyền activity cho sdk hiển thị, do widget hiển thị tham chiếu tới activity này
     *      - tham số2 : MygWidgetCallback
     *                  -> Impl từ activity khi user click trên widget, để sdk callback lại xử lý.
     *      - tham số3 : ShowWidgetFinished sự kiện thực hiện hiển thị widget.
     *      - kết quả :  khi init thành công trả về tọa độ, khi lỗi call thất bại trả về message.
     *      - khi cần hiện widget:
     *          - trường hợp có avatar call tới url trả về hiển thị
     *          - trường hợp mặc định gọi với default avatar.
     *      - khi không có thì ko hiển thị
     * @param ctx
     */

    public void doShowWidget(Activity  ctx , MygWidgetCallback mygWidgetCallback, ShowWidgetFinished showWidgetFinished, PaymentFinished paymentFinished, InputPaymentData dataInput);

    /**
     * hàm này thiết lập khi user click để show trang widget
     * @param ctx
     */
    public void doShowUserPage ( Activity ctx );

    /**
     * hàm này để ẩn widget
     * Khi gọi hàm này sẽ ẩn widget khỏi màn hình. Khi user ấn vào nút back hoặc mở app widget
     * sẽ được hiển thị lại nếu như user đã đăng nhập
     */
    public void doHideWidget();

    /**
     * hàm này để thanh toán mật nút
     * @param tranData - thông tin giao dịch
     * @param finished
     * @param dataInput
     */
    void doBuyItem ( Map<String,String> tranData , BuyItemFinished finished, InputPaymentData dataInput);

    /**
     * hàm này để lấy thông tin số dư của người chơi
     * @param finished
     */
    void doGetBalance(BalanceFinished finished);

    /**
     * hàm này để lấy thông tin cá nhân của người chơi
     * @param finished
     */
    void doGetProfile(ProfileFinished finished);

    /**
     * hàm này để lấy thông tin lịch sử giao dich
     * @param finished
     */
    void doGetTransactionHistory(TransactionFinished finished);

    /**
     * hàm này gửi log cho Myg
     * @param category
     * @param action
     */
    void doSendMygLog(Activity  ctx , int category, String action);

    /**
     * hàm này gọi từ trang chủ của game và hiển thị form để người dùng click thanh toán không cần có tranctionData
     * @param ctx
     * @param finished
     * @param dataInput
     */
    void doShowPaymentForm ( Activity  ctx,PaymentFinished finished, InputPaymentData dataInput);

    /**
     * phải có hàm đi kèm destroy lifeCycle
     */
    void MYGSDKDestroy();
}
