/*
 * Connects an Android activity's lifecycle to the WGPlatform library and to native code loaded
 * from the MsdkAdapter library. initialize(InitializeInfo) stores the settings that onInitialize
 * reads later, so it has to be called first. onInitialize sets up WGPlatform only when all four
 * ids and keys are present. The other lifecycle and intent methods forward events to WGPlatform,
 * and a new intent whose extras name a platform also reports a wake-up to native code.
 */
package com.tencent.gcloud.msdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.gcloud.Plugin;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.tools.Logger;

public class MsdkPlugin extends Plugin
{
    public static MsdkPlugin Instance;

    static 
    {
        // Loaded during class initialization, before Instance is created, so the native library is
        // in place before any caller can reach the native methods.
        System.loadLibrary("MsdkAdapter");
        Instance = new MsdkPlugin();
    }
    
    InitializeInfo initializeInfo;

    public void initialize(InitializeInfo info)
    {
        initializeInfo = info;
    }
	
	
	@Override
	protected boolean onInitialize(Activity activity)
	{
	    Log.i(tag,"onInitialize");
	    if(WGPlatform.IsDifferentActivity(activity))
	        return false;
	    if (initializeInfo != null)
	    {
	        if(initializeInfo.QQAppId != null && initializeInfo.QQAppKey != null &&
	                initializeInfo.WXAppId != null && initializeInfo.MsdkKey != null)
	        {
	            Log.i(tag, "MSDK Attached to GCloud init");
	            MsdkBaseInfo msdkInfo = new MsdkBaseInfo();
	            msdkInfo.qqAppId = initializeInfo.QQAppId;
	            msdkInfo.qqAppKey = initializeInfo.QQAppKey;
	            msdkInfo.wxAppId = initializeInfo.WXAppId;
	            msdkInfo.msdkKey = initializeInfo.MsdkKey;
	            // An OfferId that is null or empty falls back to a fixed default.
	            if (IsEmpty(initializeInfo.OfferId)) {
	            	msdkInfo.offerId = "1450000527";
	            	Log.i(tag, "use default offerid:" + msdkInfo.offerId);
	            } else {
	            	msdkInfo.offerId = initializeInfo.OfferId;
	            }
	            WGPlatform.Initialized(activity, msdkInfo);
	            
	            WGPlatform.WGSetPermission(16777215);
	            // 处理拉起时带的消息数据和 wakeup 数据
	            Logger.d(activity.getIntent());
	            // Hands the launching intent to the platform so data carried at startup is
	            // processed, not only data from later onNewIntent calls.
	            WGPlatform.handleCallback(activity.getIntent());
	        }
	        else
	        {
	            Log.i(tag, "MSDK Attached to Gcloud not init");
	        }
	    }
	    
	    // Reached whether or not the platform was initialized, so native code is told about the
	    // activity even when the info is incomplete or null.
	    this.activity = activity;
	    onNativeInitialize(activity, initializeInfo);
	    return true;
	}
	
    private boolean IsEmpty(String keyString) { 
         return (null == keyString || keyString.length() == 0); 
    } 
    
    /**
     * Tries five extras keys in a fixed order and returns the first non-empty value. A null bundle
     * gives an empty string; if every key is missing the result can be null. Example: extras
     * holding only wx_callback return that value after the first three lookups come back empty.
     */
    private String getPlatformId(Bundle bundle) {
        if (bundle == null) return "";
        String platId = bundle.getString("platformId");
        if (IsEmpty(platId)) platId = bundle.getString("platform");
        if (IsEmpty(platId)) platId = bundle.getString("current_uin");
        if (IsEmpty(platId)) platId = bundle.getString("wx_callback");
        if (IsEmpty(platId)) platId = bundle.getString("KEY_REPORT_CHID");
        
        Log.i(tag, "getPlatformId:" + platId);
        return platId;
    }

    protected void onNewIntent(Intent intent)
    {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String platId = getPlatformId(bundle);
            // Only a non-empty platform id counts as a wake-up, but the callback is handled either
            // way.
            if(!IsEmpty(platId)) hasBeenWokenup();
        }
        WGPlatform.handleCallback(intent);
    }

    protected void onPause()
    {
        Log.i(tag, "onPause");
        WGPlatform.onPause();
    }

    protected void onResume()
    {
        Log.i(tag, "onResume");
        WGPlatform.onResume();
    }

    protected void onDestroy()
    {
        Log.i(tag, "onDestroy");
        WGPlatform.onDestory(activity);
    }

    protected void onRestart()
    {
        Log.i(tag, "OnRestart");
        WGPlatform.onRestart();
    }

    protected void onStart()
    {
        Log.i(tag, "onStart");
    }

    protected void onStop()
    {
        Log.i(tag, "onStop");
        WGPlatform.onStop();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.i(tag, "onActivityResult");
        WGPlatform.onActivityResult(requestCode, resultCode, data);
    }
    
    private native void hasBeenWokenup();
    Activity activity;
	private native void onNativeInitialize(Activity activity, InitializeInfo info);
	static String tag = "MsdkPlugin";
}
