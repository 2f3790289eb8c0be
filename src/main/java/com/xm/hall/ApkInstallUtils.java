/*
 * Static helpers that work through the context AppActivity.getContext() returns. installApk sets
 * mode 755 on an APK file and its two parent directories, then hands the file to the system
 * package installer through an ACTION_VIEW intent. The version and package-name getters read the
 * app's own PackageInfo and return 0 or an empty string on any exception. restartApp relaunches
 * the app's launch activity.
 */
package com.xm.hall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

import org.cocos2dx.lua.AppActivity;

public class ApkInstallUtils {
	/**
	 * Returns true only when the file exists, all three chmod calls finish without an IOException
	 * and startActivity does not throw; it does not tell whether the install itself succeeds.
	 */
	public static boolean installApk(String path) {
		boolean ret = false;
		Activity act = (Activity) AppActivity.getContext();
		File file = new File(path);
		if (file.exists()) {
			try {
				// Runs from the outer directory inward: grandparent, then parent, then the file.
				// getParentFile() must not be null here, so the path needs at least two directory
				// levels above the file.
				chmod(file.getParentFile().getParent());
				chmod(file.getParent());
				chmod(path);
			} catch (IOException e1) {
				
				e1.printStackTrace();
				return ret;
			}
			try {
				Uri uri = Uri.fromFile(file);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(uri,
						"application/vnd.android.package-archive");
				act.startActivity(intent);
				ret = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	static void chmod(String path) throws IOException {
		String[] command = { "chmod", "755", path };
		Runtime runtime = Runtime.getRuntime();
		// Waits for chmod, so the installer opens after the mode is set; its exit status is not
		// checked.
		try {
			runtime.exec(command).waitFor();
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
	}
	
	public static int getVersionCode() {
		int ret = 0;
		try {
			PackageInfo pi = AppActivity.getContext()
					.getPackageManager()
					.getPackageInfo(AppActivity.getContext().getPackageName(), 0);
			ret = pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public static String getVersion() {
		String ret = "";
		try {
			PackageInfo pi = AppActivity.getContext()
					.getPackageManager()
					.getPackageInfo(AppActivity.getContext().getPackageName(), 0);
			ret = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public static void restartApp() {
		Activity act = (Activity) AppActivity.getContext();
		Context context = act.getBaseContext();
		Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName() );
		// CLEAR_TOP removes any activities above an existing instance of the launch activity, so
		// the app returns to its entry screen.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		act.startActivity(i);
	}
	
	public static String getPackageName() {
		String ret = "";
		try{
			ret = AppActivity.getContext().getPackageName();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}
}
