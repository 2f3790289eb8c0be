/*
 * Defines negative integer status codes for payment and card operations and maps each one to a
 * Vietnamese user-facing message through one switch. getCardErrorMessage is a stateless lookup: it
 * returns the message for a listed code and an empty string for any other value. Callers that
 * display the result should check for the empty case.
 */
package vn.sytavo.utils;

public class PaymentError {

    /**
     * ERROR CODE
     */
    public static final int ERR_PROVIER_SYSTEM = -999;
    /**
     * Every code here is negative and distinct. Distinct values are required, because each one is
     * a case label in getCardErrorMessage and duplicate labels do not compile.
     */
    public static final int ERR_MYG_TRANS = -99;
    public static final int ERR_SERVICE_INVALID = -101;
    public static final int ERR_ACCESS_TOKEN_INVALID = -102;
    public static final int ERR_ACCESS_TOKEN_EXPIRED = -103;
    public static final int ERR_CLIENT_SPAM = -117;
    public static final int ERR_USERNAME_INVALID = -116;
    public static final int ERR_SIGNTURE = -5;
    public static final int ERR_DONT_KNOW = -98;
    public static final int ERR_SERVICE_DIED = -100;
    public static final int ERR_BALANCE_NOT_ENOUGHT = -62;
    public static final int ERR_MONEY_INVALID = -60;
    public static final int ERR_PRICE_INVALID = -52;
    public static final int ERR_BALANCE_POOR = -51;
    public static final int ERR_ACCOUNT_DIED = -50;
    public static final int ERR_ACCOUNT_NOT_ACTIVE = -49;
    public static final int ERR_ACCOUNT_BLOCKED = -48;
    //    card
    public static final int ERR_PARTNER_LOCKED = -25;
    public static final int ERR_TELCO_NOT_RESPONSE = -24;
    public static final int ERR_PARTNER_WRONG = -23;
    public static final int ERR_PARTNER_WRONG_CODE_5_TIMES = -22;
    public static final int ERR_CODE_SERIAL_NOT_MATCH = -21;
    public static final int ERR_SERIAL_WRONG = -20;
    public static final int ERR_CARD_DIED = -19;
    public static final int ERR_FORMAT_WRONG = -18;
    public static final int ERR_CODE_NOT_ACTIVE = -17;
    public static final int ERR_CARD_EXPIRED = -16;
    public static final int ERR_CARD_LOCKED = -15;
    public static final int ERR_CARD_NOT_SUPPORT = -14;
    public static final int ERR_CARD_HAS_USED = -13;
    public static final int ERR_CARD_OR_USED = -12;

    public static final int ERR_TRANS_TIMEOUT = -6;
    public static final int ERR_WAIT_SAVE_BIT = -10;


    /* codeMessage */
    public static String getCardErrorMessage(int response_status) {
        // msg starts empty so that unmatched codes keep that value. For example, both 0 and -1
        // match no case and return "".
        String msg = "";
        switch (response_status) {
            case ERR_PROVIER_SYSTEM:
                msg = "Lỗi hệ thống nhà mạng";
                break;
            case ERR_MYG_TRANS:
                msg = "Lỗi transaction trên hệ thống myG";
                break;
            case ERR_SERVICE_INVALID:
                msg = "Mã dịch vụ không hợp lệ";
                break;
            case ERR_ACCESS_TOKEN_INVALID:
                msg = "AccessToken không hợp lệ";
                break;
            case ERR_ACCESS_TOKEN_EXPIRED:
                msg = "AccessToken hết thời hạn hiệu lực";
                break;
            case ERR_CLIENT_SPAM:
                msg = "Chặn đăng ký do client có dấu hiệu spam tài khoản";
                break;
            case ERR_USERNAME_INVALID:
                msg = "Username đăng ký không hợp lệ";
                break;
            case ERR_DONT_KNOW:
                msg = "Lỗi không xác định";
                break;
            case ERR_SERVICE_DIED:
                msg = "Không tồn tại mã dịch vụ";
                break;
            // ERR_BALANCE_NOT_ENOUGHT (-62) and ERR_BALANCE_POOR (-51) are separate codes with
            // separate messages, so they cannot be merged without changing what users see.
            case ERR_BALANCE_NOT_ENOUGHT:
                msg = "Tài khoản cược không đủ tiền";
                break;
            case ERR_MONEY_INVALID:
                msg = "Số tiền không hợp lệ";
                break;
            case ERR_PRICE_INVALID:
                msg = "Giá sản phẩm không hợp lệ";
                break;
            case ERR_BALANCE_POOR:
                msg = "Số dư tài khoản không đủ để thực hiện giao dịch";
                break;
            case ERR_ACCOUNT_DIED:
                msg = "Tài khoản không tồn tại";
                break;
            case ERR_CARD_OR_USED:
                msg = "Thẻ không hợp lệ hoặc đã được sử dụng";
                break;
            // Unlike most messages here, this one reports a card that was charged successfully
            // while the coin credit is still pending.
            case ERR_WAIT_SAVE_BIT:
                msg = "Gạch thẻ thành công nhưng chưa cộng được tiền BIT xu";
                break;
            case ERR_SIGNTURE:
                msg = "Chữ ký điện tử không hợp lệ";
                break;
            case ERR_ACCOUNT_NOT_ACTIVE:
                msg = "Tài khoản chưa được active";
                break;
            case ERR_ACCOUNT_BLOCKED:
                msg = "Tài khoản bị block";
                break;
            case ERR_CARD_HAS_USED:
                msg = "Thẻ đã sử dụng";
                break;
            case ERR_CARD_NOT_SUPPORT:
                msg = "Loại thẻ chưa được hỗ trợ";
                break;
            case ERR_CARD_LOCKED:
                msg = "Thẻ đã khóa";
                break;
            case ERR_CARD_EXPIRED:
                msg = "Thẻ đã hết hạn sử dụng";
                break;
            case ERR_CODE_NOT_ACTIVE:
                msg = "Mã thẻ chưa được kích hoạt";
                break;
            case ERR_FORMAT_WRONG:
                msg = "Mã thẻ sai định dạng";
                break;
            case ERR_CARD_DIED:
                msg = "Thẻ không tồn tại";
                break;
            case ERR_SERIAL_WRONG:
                msg = "Serial thẻ không đúng";
                break;
            case ERR_CODE_SERIAL_NOT_MATCH:
                msg = "Mã thẻ và seri thẻ không khớp";
                break;
            case ERR_PARTNER_WRONG_CODE_5_TIMES:
                msg = "Partner nhập sai mã thẻ quá 5 lần";
                break;
            case ERR_PARTNER_WRONG:
                msg = "Sai thông tin partner";
                break;
            case ERR_TELCO_NOT_RESPONSE:
                msg = "Chưa nhận được kết quả trả về từ telco";
                break;
            case ERR_PARTNER_LOCKED:
                msg = "Partner bị khóa";
                break;
            case ERR_TRANS_TIMEOUT:
                msg = "Giao dịch hết thời gian thực hiện";
                break;
            // Codes with no case, including 0 and any positive value, fall through here with msg
            // still "".
            default:
                break;
        }
        // The result is never null: it is either one of the fixed messages above or the empty
        // string.
        return msg;
    }

}
