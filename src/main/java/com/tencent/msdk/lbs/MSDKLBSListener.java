/*
 * Delivers the outcome of one location request, tagged with its reqType, to Lbs at most once per
 * instance. Whichever of onSuccess or onError first clears canCallbackFlag under the instance lock
 * wins, and later calls only log. onSuccess gathers the current cell and Wi-Fi lists from the
 * LocationService singleton and serializes them to JSON strings. It passes those strings, with the
 * coordinates and fixed attributes, to Lbs.locationSucceed, while onError maps the error code and
 * calls Lbs.locationFail.
 */
package com.tencent.msdk.lbs;

import android.location.Location;

import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.sdkwrapper.lbs.Lbs;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

class MSDKLBSListener {
    private boolean canCallbackFlag = true;
    private int reqType = -1;
    private double longitude = 0.0;
    private double latitude = 0.0;

    public MSDKLBSListener(int reqType) {
        this.reqType = reqType;
    }

    public boolean canCallback() {
        return this.canCallbackFlag;
    }

    public void onSuccess(int levelType, Location location) {
        MLog.d(" get location success, resultCode : " + levelType);
        // The test and the clear happen under one lock, so two concurrent callbacks cannot both
        // pass.
        synchronized (this) {
            if (this.canCallbackFlag) {
                this.canCallbackFlag = false;
            } else {
                MLog.d(" callback already !");
                return;
            }
        }
        // With a null location, the coordinates keep their defaults of 0.0.
        if (location != null) {
            this.longitude = location.getLongitude();
            this.latitude = location.getLatitude();
        }
        JSONObject attrObj = new JSONObject();
        try {
            attrObj.put("imei", "");
            attrObj.put("imsi", "");
            attrObj.put("phonenum", "");
            attrObj.put("qq", 10000);
        } catch (Exception e) {
            MLog.e("basic attribute failed : " + e.getMessage());
        }

        JSONArray cellArr = new JSONArray();
        Vector<MSDKCellInfo> msdkCellInfos = LocationService.getInstance().getCellInfoList();
        // Holding the Vector's own monitor keeps other Vector calls from changing it during this
        // iteration; null entries are skipped.
        synchronized (msdkCellInfos) {

            for (MSDKCellInfo msdkCellInfo : msdkCellInfos) {
                if (msdkCellInfo != null) {
                    cellArr.put(msdkCellInfo.toJSONObject());
                }
            }
        }

        JSONArray wifiArr = new JSONArray();
        Vector<MSDKWiFiInfo> msdkWiFiInfos = LocationService.getInstance().getWifiInfoList();
        synchronized (msdkWiFiInfos) {
            for (MSDKWiFiInfo msdkWiFiInfo : msdkWiFiInfos) {
                if (msdkWiFiInfo != null) {
                    wifiArr.put(msdkWiFiInfo.toJSONObject());
                }
            }
        }
        Lbs.locationSucceed(this.reqType, this.longitude, this.latitude, attrObj.toString(),
                cellArr.toString(), wifiArr.toString());
    }

    public void onError(int errorCode) {
        MLog.d(" Get phone location failed, errorCode : " + errorCode);
        synchronized (this) {
            if (this.canCallbackFlag) {
                this.canCallbackFlag = false;
            } else {
                MLog.d(" callback already !");
                return;
            }
        }
        MLog.i("Get phone location fail, errorCode:" + errorCode);
        // Maps 0 to -4, 1 to -11, 2 to -6, and any other code to -5.
        int eCode = -5;
        if (errorCode == 0) {
            eCode = -4;
        } else if (errorCode == 1) {
            eCode = -11;
        } else if (errorCode == 2) {
            eCode = -6;
        }

        Lbs.locationFail(this.reqType, eCode);
    }
}
