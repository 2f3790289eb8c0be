/*
 * Holds one payment request's fields in a shared static instance, with each field starting at "0",
 * or "1" for price and product count. Fields are filled one at a time through setters, or all at
 * once by getPayInfo, which splits a $-separated string and assigns each part by its position.
 * glPayThreadCallBack later reports success or failure to the Lua function stored in mLuaFunc on
 * the GL thread and then releases that handle.
 */
package com.xm.hall;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;

public class ThirdPayData {
	/**
	 * Shared instance that callers read and write directly; the class adds no synchronization.
	 */
	public static ThirdPayData mThirdPayData = new ThirdPayData();
	private String mGameType = "0";
	private String mUid = "0";
	private String mOrderid = "0";
	private String mPrice = "1";
	private String mProductCode = "0";
	private String mProductNum = "1";
	private String mProductName = "0";
	private String mPayPoint = "0"; 
	private String mPayThirdPoint = "0"; 
	private String mChannelId = "0"; 
	private String mClassName = "0"; 
	private String mNotifyUrl = "0"; 
	/**
	 * Lua function handle that glPayThreadCallBack calls; it stays 0 until setLuaFunc stores one.
	 */
	private int mLuaFunc = 0; 
	private String mAppName = "0"; 
	public void setGameType(String gametype){
		mGameType = gametype;
	}
	
	public String getGameType(){
		return mGameType ;
	}
	
	public void setUid(String uid){
		mUid = uid;
	}
	
	public String getUid(){
		return mUid;
	}
	
	public void setOrderid(String Orderid){
		mOrderid = Orderid;
	}
	
	public String getOrderid(){
		return mOrderid;
	}
	
	public void setPrice(String Price){
		mPrice = Price;
	}
	
	public String getPrice(){
		return mPrice;
	}
	
	public void setProductCode(String productcode){
		mProductCode = productcode;
	}
	
	public String getProductCode(){
		return mProductCode;
	}
	
	public void setProductNum(String productNum){
		mProductNum  = productNum;
	}
	
	public String getProductNum(){
		return mProductNum;
	}
	
	public void setProductName(String productName){
		mProductName = productName;
	}
	
	public String getProductName(){
		return mProductName;
	}
	
	public void setPayPoint(String payPoint){
		mPayPoint = payPoint;
	}
	
	public String getPayPoint(){
		return mPayPoint;
	}
	
	public void setPayThirdPoint(String payThirdPoint){
		mPayThirdPoint = payThirdPoint;
	}
	
	public String getPayThirdPoint(){
		return mPayThirdPoint;
	}
	
	public void setChannelid(String channelid){
		mChannelId = channelid;
	}
	
	public String getChannelid(){
		return mChannelId;
	}
	
	
	public void setClassName(String classname){
		mClassName = classname;
	}
	
	public String getClassName(){
		return mClassName;
	}
	
	public void setNotifyUrl(String notifyurl){
		mNotifyUrl = notifyurl;
	}
	
	public String getNotifyUrl(){
		return mNotifyUrl;
	}
	
	public void setLuaFunc(int luafunc){
		mLuaFunc = luafunc;
	}
	
	public int getLuaFunc(){
		return mLuaFunc;
	}
	
	public void setAppName(String appname){
		mAppName = appname;
	}
	
	public String getAppName(){
		return mAppName;
	}
	
	// payinfo = gametype$uid$orderid$price$productCode$productNum$payPoint$thirdPoint$channelid$classname$productname
	public void getPayInfo(String payinfo){
		// Null or empty input changes nothing.
		if (payinfo !=null && payinfo.length()>0 && payinfo !=""){
			// split drops trailing empty strings, so shorter input overwrites only the leading
			// fields: "1$42$A7" sets game type 1, uid 42 and order A7 and keeps the rest; parts
			// past index 10 are ignored.
			String[] strarray=payinfo.split("\\$");
			for (int i= 0 ; i<strarray.length;i++){
			  // payPoint sits at position 6 and productName at 10, after classname, not next to
			  // productNum; mAppName is never set from here.
			  switch(i){
			     case 0:
			    	 mGameType = strarray[i] ;
			    	 break;
			     case 1:
			    	 mUid = strarray[i];
			    	 break;
			     case 2:
			    	 mOrderid = strarray[i]; 
			    	 break;
			     case 3:
			    	 mPrice = strarray[i];
			    	 break;
			     case 4:
			    	 mProductCode = strarray[i];
			    	 break;
			     case 5:
			    	 mProductNum =  strarray[i] ;
			    	 break;
			     case 6:
			    	 mPayPoint = strarray[i]; 
			    	 break;
			     case 7:
			    	 mPayThirdPoint = strarray[i]; 
			    	 break;
			     case 8:
			    	 mChannelId = strarray[i]; 
			    	 break;
			     case 9:
			    	 mClassName = strarray[i]; 
			    	 break;
			     case 10:
			    	 mProductName =  strarray[i]; 
			    	 break;
			  }
			}
		}
	}
	
	/**
	 * Reports through mLuaFunc, not luaCallbackFunction, so setLuaFunc must have stored the handle
	 * before this runs.
	 */
	public void glPayThreadCallBack(final int luaCallbackFunction,final boolean isOk ){
		// Posts the work to the GL thread, where the Lua bridge calls below are made.
		AppActivity.mAppActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				JSONObject result = new JSONObject();
				try {
					// Produces {"success":true} or {"success":false} according to isOk; the catch
					// path writes false.
					if (isOk) {
						result.put("success", true);
					} else {
						result.put("success", false);
					}
				} catch (Exception e) {
					try {
						result.put("success", false);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					e.printStackTrace();
				}
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mLuaFunc,
						result.toString());
				// The handle is released after one call, so a second report with the same mLuaFunc
				// needs a new setLuaFunc first.
				Cocos2dxLuaJavaBridge.releaseLuaFunction(mLuaFunc);
			}
		});
	}
}
