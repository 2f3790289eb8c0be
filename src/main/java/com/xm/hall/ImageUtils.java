/*
 * Static entry points called from Lua for image work; most look up the shared ImagePickerPlugin
 * from PluginsManager and pass the Lua callback handle on to it. uploadFile and getFileFullPath
 * instead start a background thread for the remote transfer. uploadFile reports to Lua from that
 * thread once the transfer has ended. getFileFullPath answers Lua at once with the local path and
 * lets the FTP download finish later.
 */
package com.xm.hall;

import android.util.Log;

import com.xm.hall.image.FtpOper;
import com.xm.hall.image.ImagePickerPlugin;
import com.xm.hall.image.RemoteFileOperFactory;
import com.xm.hall.plugins.PluginsManager;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageUtils {

    /**
     * FTP host, port and login kept as public string constants that any class can read.
     */
    public static final String ftpUrl="203.0.113.10";
    public static final String ftpPort="21";
    public static final String ftpUsername="YOUR_FTP_USERNAME";
    public static final String ftpPassword="YOUR_FTP_PASSWORD";
    /**
     * 打开相册
     */
    public static void openPhoto(int luaCallbackFunction)
    {   ImagePickerPlugin plugin=(ImagePickerPlugin)PluginsManager.getInstance().getPlugin(ImagePickerPlugin.class);
         plugin.openPhoto(luaCallbackFunction);
    }
    
    /**
     * 打开相机
     */
    public static void openCamera(int luaCallbackFunction)
    {   
    	ImagePickerPlugin plugin=(ImagePickerPlugin)PluginsManager.getInstance().getPlugin(ImagePickerPlugin.class);
        plugin.openCamera(luaCallbackFunction);
    }
    
    /**
     * 上传文件
     */
    public static void uploadFile(String fileName,String path,int luaCallbackFunction){
    	
    	// Lua gets the local path once the upload has ended, or "" when it failed.
    	new Thread(){
            public void run() {
            	boolean uploaded = false;
            	try{
            		// Exceptions are caught here so the callback below still runs exactly once.
            		uploaded = RemoteFileOperFactory.getOper().uploadFile(fileName,path);
            	}catch (Exception e) {
					e.printStackTrace();
				}
            	ImagePickerPlugin.callLua(luaCallbackFunction, uploaded ? path : "");
            };
		}.start();
    }
    
    public static void getFileFullPath(String fileName,int luaCallbackFunction){
    	ImagePickerPlugin plugin=(ImagePickerPlugin)PluginsManager.getInstance().getPlugin(ImagePickerPlugin.class);
    	// Declared final so the worker thread below can read it; file is effectively final for the
    	// same reason.
    	final String path =plugin.getFileFullPath(fileName);
		File file = new File(path);
		if (file.exists()){
		  Log.d("ImageUtils","getFileFullPath "+path+" exist");
		}else{
			Log.d("ImageUtils", "getFileFullPath "+path+" not exist");
		}

		new Thread(){
    	 
            public void run() {
            	try{
						try {
			            	// The existence check is repeated on the worker thread, so a file that
			            	// appeared after the log line above is not downloaded again.
			            	if (!file.exists()){
								Log.d("ImageUtils","start download:"+path+" "+fileName);
								// A false return is turned into an exception that the inner catch
								// prints; Lua is told nothing about the download either way.
								if (!FtpOper.getInstance().downloadFile(path, fileName)){
				    				throw new Exception("ftp download file failed");
				    			} 
							}  
						 } catch (Exception e) {
							 e.printStackTrace();
						 } 
					 }catch (Exception e) {
						 e.printStackTrace();
					 } 
            };
		}.start();
		// Runs right after start(), so Lua receives {"path":"<full path>"} for a missing file
		// while its download may still be running or may yet fail.
		JSONObject result = new JSONObject();
		try {
			result.put("path", path);
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction,
					result.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}finally {
    		// The finally block releases the Lua handle whether or not building the JSON
    		// succeeded; the handle must not be used after this.
    		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
		}
    }
    
    /**
     * Pure pass-through, like the next three methods; delivering the result to luaCallbackFunction
     * is left to ImagePickerPlugin.
     */
    public static void downloadImg(String url,String filename,int luaCallbackFunction){
    	ImagePickerPlugin plugin=(ImagePickerPlugin)PluginsManager.getInstance().getPlugin(ImagePickerPlugin.class);
    	plugin.downloadImg(url, filename, luaCallbackFunction);
    }
    
    public static void makeRoundCorner(String path,int px,int luaCallbackFunction){
    	ImagePickerPlugin plugin=
    			(ImagePickerPlugin)PluginsManager.getInstance().getPlugin(ImagePickerPlugin.class);
    	plugin.makeRoundCorner(path, px, luaCallbackFunction);
    }
    
    public static void initHead(String url, String filename, int px, int luaCallbackFunction){
    	ImagePickerPlugin plugin=
    			(ImagePickerPlugin)PluginsManager.getInstance().getPlugin(ImagePickerPlugin.class);
    	plugin.initHead(url, filename, px,luaCallbackFunction);
    }
    
    public static void customHead(String srcFileName, String filename,int px, int luaCallbackFunction){
    	ImagePickerPlugin plugin=
    			(ImagePickerPlugin)PluginsManager.getInstance().getPlugin(ImagePickerPlugin.class);
    	plugin.custonHeadVn(srcFileName, filename, px,luaCallbackFunction);
    }
    
}
