/*
 * FTP transfers for the game, behind RemoteFileOper for uploads; downloads are reachable only
 * through FtpOper itself. Every transfer goes through connect, one transfer and close, so no
 * connection state is kept between calls. Failures are logged and reported as false, never thrown.
 */
package com.xm.hall.image;

import android.util.Log;

import com.xm.hall.ImageUtils;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files on the game's FTP server. The server is ImageUtils.ftpUrl:ftpPort unless the settings
 * xm.hall.ftp.host / xm.hall.ftp.port (system properties) name another. Each call opens a client
 * of its own, since each runs on its own thread.
 */
public class FtpOper implements RemoteFileOper {

	private static final String TAG = "FtpOper";
	private static final FtpOper mInstance = new FtpOper();

	public static FtpOper getInstance() {
		return mInstance;
	}

	private FTPClient connect() throws IOException {
		FTPClient client = new FTPClient();
		// The port is parsed from a string. A value that is not a number throws
		// NumberFormatException, which the IOException handlers of the callers do not catch.
		client.connect(System.getProperty("xm.hall.ftp.host", ImageUtils.ftpUrl),
				Integer.parseInt(System.getProperty("xm.hall.ftp.port", ImageUtils.ftpPort)));
		if (!client.login(ImageUtils.ftpUsername, ImageUtils.ftpPassword)) {
			// The socket is closed before throwing, so a failed login leaves no open connection.
			client.disconnect();
			throw new IOException("ftp login failed: " + client.getReplyString());
		}
		// Passive mode has the client open the data connection itself. Binary type stops ASCII
		// line-ending conversion from altering image bytes.
		client.enterLocalPassiveMode();
		client.setFileType(FTP.BINARY_FILE_TYPE);
		return client;
	}

	/**
	 * Errors on closing are only logged, so they never change the result of a transfer that has
	 * finished.
	 */
	private void close(FTPClient client) {
		try {
			client.logout();
			client.disconnect();
		} catch (IOException e) {
			Log.w(TAG, "ftp close: " + e.getMessage());
		}
	}

	/**
	 * Fetches the remote file into localPath; false when it could not be had (a partial file is
	 * removed).
	 */
	public boolean downloadFile(String localPath, String remoteName) {
		File local = new File(localPath);
		try {
			FTPClient client = connect();
			boolean ok;
			// try-with-resources closes the file before the finally block logs out, so the file is
			// complete before the connection ends.
			try (OutputStream out = new FileOutputStream(local)) {
				ok = client.retrieveFile(remoteName, out);
			} finally {
				close(client);
			}
			if (!ok) {
				local.delete();
			}
			return ok;
		} catch (IOException e) {
			Log.w(TAG, "ftp download " + remoteName + ": " + e.getMessage());
			// Also runs when connect fails, before the file is created; deleting a file that isn't
			// there does nothing.
			local.delete();
			return false;
		}
	}

	@Override
	public boolean uploadFile(String remoteName, String localPath) {
		try {
			FTPClient client = connect();
			try (InputStream in = new FileInputStream(localPath)) {
				// storeFile's boolean is returned as it stands. The finally block still closes the
				// client after the stream is closed.
				return client.storeFile(remoteName, in);
			} finally {
				close(client);
			}
		} catch (IOException e) {
			Log.w(TAG, "ftp upload " + remoteName + ": " + e.getMessage());
			return false;
		}
	}
}
