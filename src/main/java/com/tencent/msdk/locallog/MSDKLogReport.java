/*
 * Collects diagnostic log lines and call events and posts them as JSON to a log collection
 * endpoint, each report going through getReportUrl, getReportBody and sendHttpReq. A single shared
 * instance holds app, device and user fields. loadStaticData fills the app and device fields, and
 * onLogin and onLogout set the user fields; every later URL and body reads these, so reports sent
 * before them carry empty strings. Events are sent at once on a background task. Log lines are
 * added to one shared buffer, which is only sent once it grows past the size limit.
 */
package com.tencent.msdk.locallog;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.stat.DeviceInfo;
import com.tencent.msdk.tools.HexUtil;
import com.tencent.msdk.tools.T;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用于MSDK日志上报。 
 */
public class MSDKLogReport {

    private static final String TAG = "MSDKLogReport";

    private String appId = "";
    private String appKey = "";
    private String imei = "";
    private String mid = "";
    private String msdkVersion = "";
    private String gameVersion = "";
    private String openId = "";
    private String accessToken = "";
    private int platform = EPlatform.ePlatform_None.val();

    /**
     * Holds newline-terminated log lines until cacheLog sends and clears them; the buffer is
     * shared by every LogReportTask.
     */
    private StringBuffer logCache = new StringBuffer();

    /**
     * Threshold in characters, not lines: a flush happens only once the buffered text is longer
     * than this.
     */
    private static final int cacheSize = 10000;
    private static final String reportUrl = "https://report.example/logcollect/report_log";
    private static final int type_report_event = 1;
    private static final String log_report_event_name = "MSDKLogReport";
    private static final int type_report_log = 4;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check inside the lock stops two threads from each creating
     * one.
     */
    public static MSDKLogReport getInstance() {
        if (instance == null) {
            synchronized (MSDKLogReport.class) {
                if (instance == null) {
                    instance = new MSDKLogReport();
                }
            }
        }
        return instance;
    }

    private static volatile MSDKLogReport instance;

    /**
     * Falls back to the WeChat app id only when the QQ app id is empty; the app key read here is
     * later the secret part of every URL signature.
     */
    public void loadStaticData() {
        appId = WeGame.getInstance().qq_appid;
        if (T.ckIsEmpty(appId)) {
            appId = WeGame.getInstance().wx_appid;
        }
        appKey = WeGame.getInstance().getMSDKKey();
        msdkVersion = WeGame.getInstance().getMSDKVersion();
        gameVersion = WeGame.getInstance().appVersionName;
        DeviceInfo deviceInfo = new DeviceInfo(WeGame.getInstance().getActivity());
        imei = DeviceInfo.getImei();
        mid = deviceInfo.getMid();
    }

    /**
     * Each entry is stamped in seconds, so ts 100, tag "A" and log "x" give the line "100\tA\tx".
     * Nothing is sent unless WeGame.bNeedMSDKLogReport is set.
     */
    public void reportLog(String tag, String log) {
    	if(WeGame.bNeedMSDKLogReport){
    		long ts = System.currentTimeMillis() / 1000;
    		String logStr = ts + "\t" + tag + "\t" + log;
            new LogReportTask().execute(logStr);
    	}        
    }
    
    /**
     * Wraps the three values so one AsyncTask parameter can carry them; each call starts its own
     * task and request.
     */
    public void reportEvent(String eventName, int eventFlag, String eventMsg){
    	if(WeGame.bNeedMSDKEventReport){
    		MSDKReportInfo info = new MSDKReportInfo();
    		info.eventName = eventName;
    		info.eventFlag = eventFlag;
    		info.eventMsg = eventMsg;
    		new EventReportTask().execute(info);    		
    	}    	
    }
    
    /**
     * Builds one pipe-joined line, e.g. ("login", 25, 0, "ok") gives "login|25|0|ok". That line is
     * the event message and is also cached as a log line tagged MSDKCallStat, so a stat produces
     * both an immediate request and a buffered entry.
     */
    public void reportStat(long timeCost, String eventName, int eventFlag, String eventMsg){
    	if(WeGame.bNeedMSDKEventReport){
    		String logStr = eventName + "|" + timeCost + "|" + eventFlag + "|" + eventMsg;
    		reportEvent(eventName, eventFlag, logStr);
            reportLog("MSDKCallStat", logStr);
    	}
    }
    
    /**
     * A null result leaves the previous identity in place.
     */
    public void onLogin(LoginRet loginRet){
        if(loginRet != null){
            openId = loginRet.open_id;
            platform = loginRet.platform;
        }
    }

    public void onLogout(){
        openId = "";
        platform = EPlatform.ePlatform_None.val();
    }

    /**
     * Runs on a background thread. Once the buffer passes cacheSize, the whole buffer is sent as
     * one type-4 report and only the first len characters are deleted. With the limit at 10000, an
     * append taking the length to 10040 sends all 10040 characters.
     */
    private void cacheLog(String log){
        logCache.append(log + "\n");

        int len = logCache.length();
        if(len > cacheSize){
            String url = getReportUrl();
            byte[] body = getReportBody(type_report_log, log_report_event_name, 0, logCache.toString());
            sendHttpReq(url, body);
            logCache.delete(0, len);
        }
    }

    /**
     * Returns the lowercase hex MD5 of appKey followed by the timestamp, or "" if MD5 is
     * unavailable.
     */
    private String makeSig(String timeStamp, String appKey) {
        String result = "";
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("md5");
            String sigStr = appKey + timeStamp;
            md.update(sigStr.getBytes());
            byte[] bs = md.digest();
            result = HexUtil.bytes2HexStr(bs).toLowerCase(Locale.CHINA);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The same millisecond timestamp goes into both the query and the signature, so for timestamp
     * T the URL carries timestamp=T and sig=md5hex(appKey+T). The openid is empty when no user is
     * logged in.
     */
    private String getReportUrl(){
        String urlStr = "";
        String timestamp = ""+System.currentTimeMillis();
        String sig = makeSig(timestamp, appKey);

        String tmpl = "?timestamp=%s&appid=%s&sig=%s&openid=%s&encode=2&msdkjg=1.0";
        String params = String.format(tmpl, timestamp, appId, sig, openId);

        urlStr = reportUrl + params;
        return urlStr;
    }

    /**
     * The layout is one document with app, user and client fields and an eventList holding exactly
     * one event. Only eventMsg is URL-encoded.
     */
    private byte[] getReportBody(int type, String eventName, int eventFlag, String eventMsg){
        String logBody = "";
        try{
            JSONObject docObj = new JSONObject();
            docObj.put("appid", appId);

            docObj.put("openid", openId);
            docObj.put("accessToken", accessToken);
            docObj.put("platform", platform);

            docObj.put("version", "1");
            docObj.put("os", "android");
            docObj.put("msdkVersion", msdkVersion);
            docObj.put("gameVersion", gameVersion);

            String timestamp = "" + System.currentTimeMillis();
            docObj.put("timeStamp", timestamp);

            JSONObject clientInfo = new JSONObject();
            clientInfo.put("qimei", imei);
            clientInfo.put("mid", mid);
            clientInfo.put("osVersion", android.os.Build.VERSION.RELEASE);
            clientInfo.put("deviceModel", android.os.Build.MODEL);
            docObj.put("clientInfo", clientInfo);

            JSONArray event_list = new JSONArray();
            JSONObject event = new JSONObject();
            event.put("eventType", type);

            JSONObject event_content = new JSONObject();
            event_content.put("eventName", eventName);
            event_content.put("eventFlag", eventFlag);
            event_content.put("eventMsg", T.URLEncode(eventMsg));

            event.put("eventContent", event_content);
            event_list.put(event);
            docObj.put("eventList", event_list);

            logBody = docObj.toString();
        }
        catch(Exception e){
            e.printStackTrace();
        }

        // getBytes uses the platform default charset.
        return logBody.getBytes();
    }

    /**
     * The call is synchronous and blocking, so it is only called from AsyncTask background methods
     * here. The body is written after connect(), and getResponseMessage waits for the server
     * reply.
     */
    private void sendHttpReq(String reqUrl, byte[] reqBody){

        if(reqUrl == null || reqBody == null){
            Log.e(TAG, "reqUrl or reqBody is null");
            return;
        }

        HttpURLConnection conn = null;
        OutputStream out = null;
        try {
            URL url = new URL(reqUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.connect();

            out = new BufferedOutputStream(conn.getOutputStream());
            out.write(reqBody);
            out.flush();
            // Only the status message is read and logged; the response body is never consumed.
            String res = conn.getResponseMessage();

            Log.d(TAG, "url "+ reqUrl);
            Log.d(TAG, ""+reqBody.length);
            Log.d(TAG, "res " + res);
        }
        catch(Exception e){
        	e.printStackTrace();
        }
        finally {
            if(out != null){
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if(conn != null){
                conn.disconnect();
            }
        }
    }
    
    private class MSDKReportInfo{
    	public String eventName;
    	public int eventFlag;
    	public String eventMsg;
    }

    private class EventReportTask extends AsyncTask<MSDKReportInfo, Void, Void> {

        @Override
        protected Void doInBackground(MSDKReportInfo... params) {

            // A missing or null first parameter sends nothing; any extra parameters are ignored.
            if(params.length > 0 && params[0] != null){
                String url = getReportUrl();
                byte[] body = getReportBody(type_report_event,
                		params[0].eventName, params[0].eventFlag, params[0].eventMsg);
                sendHttpReq(url, body);
            }

            return null;
        }
    }

    private class LogReportTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            // Only the first line is cached.
            if(params.length > 0){
                cacheLog(params[0]);
            }
            return null;
        }
    }

}
