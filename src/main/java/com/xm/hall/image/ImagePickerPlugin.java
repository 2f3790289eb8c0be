/*
 * A Lua-facing plugin for pictures, saved in the app's external pictures folder. Gallery and
 * camera requests store one pending Lua handle and answer it from onActivityResult. Download and
 * rounding calls run on a new thread each and answer through callLua. Because there is only one
 * pending handle, a second openPhoto or openCamera before the first result replaces the first
 * handle, and that one is never answered.
 */
package com.xm.hall.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.xm.hall.plugins.Plugin;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Pictures for the game: picked from the gallery, taken by the camera, downloaded, and made into
 * heads with rounded corners. Each Lua handle is called once, on the GL thread, with
 * {"path": ...} ("" when nothing was made), and then released.
 */
public class ImagePickerPlugin extends Plugin {

	private static final String TAG = "ImagePickerPlugin";
	/**
	 * Distinct codes let onActivityResult ignore every result started by other plugins, since
	 * PluginsManager hands each result to all of them.
	 */
	public static final int REQUEST_PHOTO = 0x1101;
	public static final int REQUEST_CAMERA = 0x1102;

	private int mPendingLuaFunction;
	private File mCameraFile;

	public void openPhoto(int luaCallbackFunction) {
		mPendingLuaFunction = luaCallbackFunction;
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		mActivity.startActivityForResult(intent, REQUEST_PHOTO);
	}

	public void openCamera(int luaCallbackFunction) {
		mPendingLuaFunction = luaCallbackFunction;
		// A timestamped name, so each capture gets a new file; the camera app writes the picture
		// there.
		mCameraFile = new File(getFileFullPath("camera_" + System.currentTimeMillis() + ".jpg"));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
		mActivity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results meant for other plugins return here, without using or answering the pending
		// handle.
		if (requestCode != REQUEST_PHOTO && requestCode != REQUEST_CAMERA) {
			return;
		}
		// A cancelled or failed request still calls Lua, with "", so the handle is always
		// released.
		String path = "";
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CAMERA) {
				path = mCameraFile.getAbsolutePath();
			} else if (data != null && data.getData() != null) {
				// A gallery result is a content Uri, not a path, so its bytes are copied to a file
				// the game can open.
				path = copyPicked(data.getData());
			}
		}
		callLua(mPendingLuaFunction, path);
	}

	/**
	 * The picked picture is copied into the game's folder, so that the game can read it.
	 */
	private String copyPicked(Uri uri) {
		File file = new File(getFileFullPath("photo_" + System.currentTimeMillis() + ".jpg"));
		try (InputStream in = mActivity.getContentResolver().openInputStream(uri);
			 OutputStream out = new FileOutputStream(file)) {
			copy(in, out);
			return file.getAbsolutePath();
		} catch (IOException e) {
			Log.w(TAG, "copy picked photo: " + e.getMessage());
			return "";
		}
	}

	/**
	 * Where the game keeps its picture of that name.
	 */
	public String getFileFullPath(String fileName) {
		File dir = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// mkdirs does nothing when the folder already exists; it is called so that writes into the
		// folder do not fail.
		dir.mkdirs();
		return new File(dir, fileName).getAbsolutePath();
	}

	public void downloadImg(final String url, final String fileName, final int luaCallbackFunction) {
		new Thread() {
			public void run() {
				// Off the UI thread because of network I/O; callLua moves the answer to the GL
				// thread.
				callLua(luaCallbackFunction, download(url, fileName) ? getFileFullPath(fileName) : "");
			}
		}.start();
	}

	public void makeRoundCorner(final String path, final int px, final int luaCallbackFunction) {
		new Thread() {
			public void run() {
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				// The rounded picture overwrites the source path as PNG data, even under a .jpg
				// name. The path returned is unchanged, or "" when decoding or saving fails.
				callLua(luaCallbackFunction, bitmap != null && save(roundCorner(bitmap, px), path) ? path : "");
			}
		}.start();
	}

	public void initHead(final String url, final String fileName, final int px, final int luaCallbackFunction) {
		new Thread() {
			public void run() {
				String path = getFileFullPath(fileName);
				// The downloaded file is decoded from its full path in the game folder and then
				// overwritten there by its rounded copy.
				Bitmap bitmap = download(url, fileName) ? BitmapFactory.decodeFile(path) : null;
				callLua(luaCallbackFunction, bitmap != null && save(roundCorner(bitmap, px), path) ? path : "");
			}
		}.start();
	}

	/**
	 * The source picture (a path, or a name in the game's folder) cropped to its centre square,
	 * scaled to px and rounded, saved under fileName.
	 */
	public void custonHeadVn(final String srcFileName, final String fileName, final int px, final int luaCallbackFunction) {
		new Thread() {
			public void run() {
				File src = new File(srcFileName);
				Bitmap bitmap = BitmapFactory.decodeFile(src.isAbsolute() ? srcFileName : getFileFullPath(srcFileName));
				String path = getFileFullPath(fileName);
				if (bitmap == null) {
					callLua(luaCallbackFunction, "");
					return;
				}
				int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
				// The crop takes the largest centred square. For 300 by 200, side is 200 and the
				// offsets are (50, 0).
				Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
				Bitmap scaled = Bitmap.createScaledBitmap(square, px, px, true);
				// The radius is px on a px-wide square, which is more than half the side, so the
				// corners meet and the head comes out as a circle.
				callLua(luaCallbackFunction, save(roundCorner(scaled, px), path) ? path : "");
			}
		}.start();
	}

	private boolean download(String url, String fileName) {
		try {
			// An HTTP error status makes getInputStream throw, which ends in false.
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try (InputStream in = conn.getInputStream();
				 OutputStream out = new FileOutputStream(getFileFullPath(fileName))) {
				copy(in, out);
			} finally {
				conn.disconnect();
			}
			return true;
		} catch (IOException e) {
			Log.w(TAG, "download " + url + ": " + e.getMessage());
			return false;
		}
	}

	/**
	 * The picture with its corners rounded to a radius of px.
	 */
	private static Bitmap roundCorner(Bitmap bitmap, int px) {
		// ARGB_8888 gives the new bitmap an alpha channel that starts fully transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), px, px, paint);
		// SRC_IN keeps picture pixels only where the rounded rectangle was drawn, so the corners
		// stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	private static boolean save(Bitmap bitmap, String path) {
		try (OutputStream out = new FileOutputStream(path)) {
			// PNG keeps the transparent corners. PNG is lossless, so the quality of 100 has no
			// effect.
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Log.w(TAG, "save " + path + ": " + e.getMessage());
			return false;
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		// read returns how many bytes it filled, which can be fewer than the buffer holds; only
		// those are written.
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}

	/**
	 * The Lua bridge must be called on the GL thread. The result is sent as JSON so that the path
	 * comes out escaped.
	 */
	public static void callLua(final int luaCallbackFunction, final String path) {
		AppActivity.mAppActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				JSONObject result = new JSONObject();
				try {
					result.put("path", path);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, result.toString());
				// The handle is released after its single call, so each handle must reach callLua
				// exactly once.
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
			}
		});
	}
}
