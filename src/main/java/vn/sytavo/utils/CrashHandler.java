/*
 * Handles uncaught exceptions by writing the stack trace, under a header with device model, SDK
 * level, network type and app version, to a per-day log file on external storage. It then
 * schedules the app's launch intent through AlarmManager and exits the process, so the app starts
 * again. The previous default handler is captured when the object is built, so it must be built
 * before it is registered as the default. If no alarm manager is returned or any step throws,
 * control passes to that captured handler.
 */
package vn.sytavo.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

import vn.sytavo.helper.AndroidHelper;

public class CrashHandler implements Thread.UncaughtExceptionHandler{
	
	private static final String TAG = "CrashHandler";
	private static final String CRASHED_FILE_NAME = "MYG_SDK";
	
	private Context mContext;
	private Thread.UncaughtExceptionHandler defaultUEH;
	
	public static final String KEY_CRASH_FILENAME = "KEY_CRASH_FILENAME";
	
	/**
	 * If this ran after this instance had already been set as the default handler, defaultUEH
	 * would point back to itself, and each fallback call would recurse.
	 */
	public CrashHandler(Context context){
		mContext = context;
		defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		SDKDebug.e("uncaughtException");
		final Writer writer = new StringWriter();
		final PrintWriter printwriter = new PrintWriter(writer);
		ex.printStackTrace(printwriter);
		String stackTrace = writer.toString();
		printwriter.close();
		
		final File crashDir = new File(
				Environment.getExternalStorageDirectory().getAbsoluteFile(),
				"VTC_SDK");
		crashDir.mkdirs();
		
		// The name has day precision and the FileWriter opens in append mode, so all crashes on
		// one calendar day collect in a single file, each entry led by its own timestamp.
		String prefix = new SimpleDateFormat("yyyy_MM_dd").format(new Date());
		String crash_filename = prefix+"_crashed.log";
		File crashfile = new File(crashDir, crash_filename);
		
		try {
			PackageInfo pi = mContext.getPackageManager().getPackageInfo(AndroidHelper.getPackageName(mContext), 0);
			ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			String header = String.format("Model: %s, ANDROID-SDK: %d, Current net: %s AppVersion: %s\n\n", 
			Build.MODEL,Build.VERSION.SDK_INT,(cm.getActiveNetworkInfo()!=null?cm.getActiveNetworkInfo().getTypeName():"NONE"), pi.versionName);
			// append stack trace data
			crashfile.createNewFile();
			String data = "";
			FileWriter fw = new FileWriter(crashfile, true);
			data += new SimpleDateFormat("yyyy_MM_dd HH:mm:ss").format(new Date());
			data += "\n\n";
			data += header;
			data += "\n\n";
			data += stackTrace;
			data += "\n\n";
			fw.append(data);
			fw.close();
			SDKDebug.e(data);
			
			Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
			PendingIntent pendingIntent;
			
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				pendingIntent = PendingIntent.getActivity(mContext.getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			} else {
				pendingIntent = PendingIntent.getActivity(mContext.getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			}
			
			AlarmManager mngr = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
			if(mngr == null){
				SDKDebug.e(TAG, "Couldn't retrieve alarm manager!");
				defaultUEH.uncaughtException(thread, ex);
			}else{
				// RTC with the current time makes the alarm due at once. System.exit(2) then ends
				// the process, so on this path the default handler is never called.
				mngr.set(AlarmManager.RTC,System.currentTimeMillis(),pendingIntent);
				SDKDebug.e("FINISH EXCEPTION");
				System.exit(2);
			}
			
		} catch (Exception e) {
			// Any failure in the try block ends here, such as a missing package, a file that
			// cannot be created, or a write error; the original exception then goes to the
			// previous handler.
			SDKDebug.e(TAG, "Crash handler failed!");
			SDKDebug.e(TAG, Log.getStackTraceString(e));
			defaultUEH.uncaughtException(thread,ex);
		}
	}

}
