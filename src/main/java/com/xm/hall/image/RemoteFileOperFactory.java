/*
 * All callers get the one shared FtpOper as their remote store.
 */
package com.xm.hall.image;

public class RemoteFileOperFactory {

	/**
	 * The game's files are kept on its FTP server.
	 */
	public static RemoteFileOper getOper() {
		return FtpOper.getInstance();
	}
}
