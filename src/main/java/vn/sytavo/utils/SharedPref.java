/*
 * Wraps one Android SharedPreferences file, chosen at construction, with typed get and set helpers
 * that write synchronously through commit. It also has reflection helpers that copy an object's
 * declared fields to and from string entries stored under keys of the form prefix_fieldName. The
 * prefix defaults to the object's fully qualified class name. entityToPref turns every field value
 * into text and writes them all through the map-based setPref in one commit; prefToEntity reads
 * each key back as a String and assigns it to the matching field. The PREF_ constants are key
 * names for callers.
 */
package vn.sytavo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class SharedPref {
    /**
     * Kept only so getSharedContext can hand it back; all reads and writes go through
     * sharedPreferences.
     */
    private Context mActivity;
    private final String defaultName = "app_sharedprefs";
    private final int defaultMode = Context.MODE_PRIVATE;
    private SharedPreferences sharedPreferences;
    public static final String PREF_DEVICE_TOKEN = "myg_pref_device_token";
    public static final String PREF_REF_CODE = "myg_pref_ref_code";
    public static final String PREF_PLATFORM = "myg_pref_platform";
    public static final String PREF_ASSISTIVE_TOUCH_ENABLE = "myg_pref_assistive_touch_enable";
    public static final String PREF_CLIENT_ID = "myg_pref_client_id";
    public static final String PREF_CLIENT_SECRET = "myg_pref_client_secret";
    public static final String PREF_USER_AGENT = "myg_pref_user_agent";
    public static final String PREF_CHANEL_ID = "myg_pref_chanel_id";
    public static final String PREF_AGENT = "myg_pref_agent";
    public static final String PREF_LIST_USERS = "myg_pref_list_users";
    public static final String PREF_CURRENT_USER = "myg_pref_current_user";
    public static final String PREF_CURRENT_PROFILE = "myg_pref_current_profile";
    public static final String PREF_DEFAULT_SERVER = "myg_pref_default_server";
    public static final String PREF_SERVER_CONFIG = "myg_pref_server_config_list";
    public static final String PREF_SERVER_CONFIG_EXPIRE = "myg_pref_server_config_expire";
    public static final String PREF_TRANSACTION_EXPIRE = "myg_pref_transaction_expire";
    public static final String PREF_TRANSACTION_DATA = "myg_pref_transaction_data";
    public static final String PREF_IAP_FAILED_CACHE = "myg_pref_iap_failed_cache";
    public static final String PREF_PROMOTE_APP = "myg_pref_promote_app";
    public static final String PREF_IAP_LIST_PRODUCT_ID = "myg_pref_list_product_id";
    public static final String PREF_IS_SEND_DEVICE_INFO = "myg_pref_is_send_device_info";
    public static final String PREF_SHOW_HELLO_POPUP = "myg_pref_show_hello_popup";
    public static final String PREF_TIME_START_APP = "myg_pref_time_start_app";
    public static final String PREF_PROMOTE_EXPIRE = "myg_pref_promote_expire";
    /**
     * Package-private key read by getListPurchase, which yields an empty string when nothing is
     * stored under it.
     */
    static final String KEY_PURCHASE = "KEY_PURCHASE";

    /**
     * Opens the named file with MODE_PRIVATE.
     */
    public SharedPref(Activity context, String name) {
        sharedPreferences = context.getSharedPreferences(name, defaultMode);
        mActivity = context;
    }

    public SharedPref(Activity context, String name, int mode) {
        sharedPreferences = context.getSharedPreferences(name, mode);
        mActivity = context;
    }

    /**
     * Accepts any Context and uses the fixed name "app_sharedprefs", so every instance built this
     * way reads and writes the same file.
     */
    public SharedPref(Context activity) {
        sharedPreferences = activity.getSharedPreferences(defaultName, defaultMode);
        mActivity = activity;
    }

    public String getListPurchase() {
        return sharedPreferences.getString(SharedPref.KEY_PURCHASE, "");
    }

    public String getPref(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public void setPref(String key, String value) {
        // commit writes to disk on the calling thread before returning, and its boolean result is
        // discarded here and in the other typed setters.
        sharedPreferences.edit().putString(key, value).commit();
    }

    public Boolean getPref(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public void setPref(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).commit();
    }

    public int getPref(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public void setPref(String key, int value) {
        sharedPreferences.edit().putInt(key, value).commit();
    }

    public long getPref(String key, long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    public void setPref(String key, long value) {
        sharedPreferences.edit().putLong(key, value).commit();
    }

    public Context getSharedContext() {
        return mActivity;
    }

    /**
     * A missing key gives "" rather than null, so prefToEntity assigns "" to fields whose key was
     * never written.
     */
    public String getPref(String key) {
        return sharedPreferences.getString(key, "");
    }

    /**
     * Ignores the returned entity, so the caller's object is filled in place, and a failure cannot
     * be told apart from success.
     */
    public <T> void prefToEntity(T entity) {
        String namePrefix = entity.getClass().getName();
        prefToEntity(entity, namePrefix);
    }

    /**
     * All entries go into one editor, so they are committed together; false is returned only when
     * an exception is thrown, after it is logged.
     */
    public boolean setPref(HashMap<String, String> dict) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            for (Map.Entry<String, String> item : dict.entrySet()) {
                editor.putString(item.getKey(), item.getValue());
            }
            editor.commit();
            return true;
        } catch (Exception ex) {
            SDKDebug.e(ex.getMessage());
        }
        return false;
    }

    public <T> Boolean entityToPref(T sharePrefData, String prefix) {
        try {
            // get list field of class
            Field[] fieldlist = sharePrefData.getClass().getDeclaredFields();
            // init a dict which to store the keys and values which will be saved
            HashMap<String, String> lst = new HashMap<>();
            for (Field fi : fieldlist) {
                fi.setAccessible(true);
                // Example: with prefix "user", a field age holding 42 is saved as key "user_age"
                // with value "42"; a null field value becomes the text "null".
                lst.put(String.format("%s_%s", prefix, fi.getName()), String.valueOf(fi.get(sharePrefData)));
            }
            // calls a function which saves this dict into the settings.
            this.setPref(lst);
            return true;
        } catch (Exception e) {
            SDKDebug.e(e.getMessage());
        }
        return false;
    }

    public <T> Boolean entityToPref(T sharePrefData) {
        String namePrefix = sharePrefData.getClass().getName();
        return entityToPref(sharePrefData, namePrefix);
    }

    public <T> T prefToEntity(T entity, String name) {
        // get list field of class
        try {
            Field[] fieldList = entity.getClass().getDeclaredFields();
            for (Field fi : fieldList) {
                fi.setAccessible(true);
                // Each field is given a String. A non-String field makes set throw, so the catch
                // logs it and returns null, leaving fields handled earlier in the loop already
                // assigned.
                fi.set(entity, this.getPref(String.format("%s_%s", name, fi.getName())));
            }
            return entity;
        } catch (Exception ex) {
            SDKDebug.e(ex.getMessage());
            return null;
        }
    }

}
