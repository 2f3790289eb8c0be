package vn.sytavo.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the SDK: deadlines in epoch milliseconds, the server's WCF dates and the birthday text
 * that the profile screen shows and sends back.
 */
public class DateTimeUtil {

    /**
     * The birthday text of /me and of /user/update.
     */
    private static final String BIRTHDAY_FORMAT = "dd/MM/yyyy";

    /**
     * True when now is past the deadline.
     */
    public static boolean isExpired(long deadlineMs) {
        return System.currentTimeMillis() > deadlineMs;
    }

    /**
     * The deadline as text (UserSession.getExpires); text that is no number counts as expired.
     */
    public static boolean isExpired(String deadlineMs) {
        try {
            return isExpired(Long.parseLong(deadlineMs.trim()));
        } catch (NumberFormatException e) {
            return true;
        }
    }

    public static String getDate(long milliseconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(milliseconds));
    }

    /**
     * "/Date(1700000000000+0700)/" gives 1700000000000: the milliseconds are UTC already, the
     * offset only tells the server's zone. Text without a date gives 0.
     */
    public static long fromWcfToLongTimeMiliseconds(String wcfDate) {
        if (wcfDate == null || wcfDate.indexOf('(') < 0) {
            return 0;
        }
        String value = wcfDate.substring(wcfDate.indexOf('(') + 1);
        int end = 1;
        while (end < value.length() && Character.isDigit(value.charAt(end))) {
            end++;
        }
        try {
            return Long.parseLong(value.substring(0, end));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The date the user typed (d/M/yyyy) as BIRTHDAY_FORMAT; other text is sent as it is.
     */
    public static String convertBirthdayToServerFormat(String birthday) {
        SimpleDateFormat format = new SimpleDateFormat(BIRTHDAY_FORMAT, Locale.US);
        format.setLenient(false);
        try {
            return format.format(format.parse(birthday.trim()));
        } catch (ParseException e) {
            return birthday;
        }
    }
}
