/*
 * The single remote operation the game uses: storing a local file.
 */
package com.xm.hall.image;

/**
 * Where the game's files are kept remotely.
 */
public interface RemoteFileOper {

	boolean uploadFile(String remoteName, String localPath);
}
