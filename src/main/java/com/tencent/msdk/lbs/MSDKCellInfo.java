/*
 * Converts Android telephony cell data into flat records of cell id, country and network codes,
 * area code, signal level and base-station coordinates, and serializes them to JSON. A caller
 * fills the nested Builder with a network-operator string, a CellLocation and/or a cell
 * Parcelable. It then calls buildCurrent to describe the serving cell from the CellLocation, or
 * build to describe one cell object. build dispatches on runtime type and API level to a
 * per-technology method; the GSM, WCDMA, LTE, CDMA and 5G paths read codes from the cell identity
 * itself. buildCurrent and the neighbouring-cell path start from the MCC and MNC parsed by
 * setOperator, so setOperator must be called before them.
 */
package com.tencent.msdk.lbs;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Parcelable;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrength;
import android.telephony.NeighboringCellInfo;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.lbs.reflection.CellIdentityNrReflection;
import com.tencent.msdk.lbs.reflection.CellInfoReflection;

import org.json.JSONException;
import org.json.JSONObject;

class MSDKCellInfo {

    /**
     * All fields start at 0, and a build path leaves untouched any field its cell type does not
     * supply, so 0 in the JSON means not filled; for example, a CellInfoCdma never sets MCC.
     */
    public long CID = 0;
    public long MCC = 0;
    public long MNC = 0;
    public long LAC = 0;
    public long RSSI = 0;
    public long LAT = 0;
    public long LNG = 0;

    /**
     * Private so that instances come only from Builder, whose methods assign the public fields
     * directly.
     */
    private MSDKCellInfo() {

    }

    /**
     * Maps each field to a fixed key, with LAT and LNG going under stationLat and stationLng; if
     * put throws JSONException, the trace is printed and the object filled so far is returned.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cellid", this.CID);
            jsonObject.put("mcc", this.MCC);
            jsonObject.put("mnc", this.MNC);
            jsonObject.put("lac", this.LAC);
            jsonObject.put("rssi", this.RSSI);
            jsonObject.put("stationLat", this.LAT);
            jsonObject.put("stationLng", this.LNG);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        return "MSDKCellInfo : " + "{ CID = " + CID + ", MCC = " + MCC + ", MNC =" + MNC
                + ", LAC = " + LAC + ", RSSI = " + RSSI + ", LAT = " + LAT + ", LNG = " + LNG + " }";
    }

    public static class Builder {

        /**
         * Filled by setOperator; both stay 0 until it succeeds, which makes buildCurrent and the
         * neighbouring-cell build return null.
         */
        private int mccFromNetworkOperator;
        private int mncFromNetworkOperator;

        Parcelable cellInfo;
        CellLocation cellLocation;

        public Builder setCellInfo(Parcelable cellInfo) {
            this.cellInfo = cellInfo;
            return (this);
        }

        /**
         * Splits an operator code into its first three digits as MCC and the remaining digits as
         * MNC; for example, "46001" gives MCC 460 and MNC 1, since parseInt drops the leading
         * zero. A null or shorter string is ignored and keeps earlier values; non-digit text makes
         * parseInt throw NumberFormatException, which is not caught here.
         */
        public Builder setOperator(String operator) {
            if (operator != null && operator.length() >= 5) {
                MLog.d(" getNetworkOperator " + operator + ", MCC = " + operator.substring(0, 3)
                        + ", MNC = " + operator.substring(3));
                mccFromNetworkOperator = Integer.parseInt(operator.substring(0, 3));
                mncFromNetworkOperator = Integer.parseInt(operator.substring(3));
            }
            return (this);
        }

        public Builder setLocation(CellLocation cellLocation) {
            this.cellLocation = cellLocation;
            return (this);
        }

        public MSDKCellInfo buildCurrent() {
            MSDKCellInfo cellInfo = new MSDKCellInfo();
            // Fails only when both codes are zero or negative, so an operator like "46000" (MCC
            // 460, MNC 0) still passes.
            if (mccFromNetworkOperator <= 0 && mncFromNetworkOperator <= 0) {
                MLog.e(" buildCurrent need mcc and mnc from operator !");
                return null;
            }

            cellInfo.MCC = mccFromNetworkOperator;
            cellInfo.MNC = mncFromNetworkOperator;

            // For CDMA, the system id replaces the operator MNC, and the base-station coordinates
            // are stored as the raw integers the platform returns; for GSM, RSSI, LAT and LNG stay
            // 0.
            if (cellLocation instanceof CdmaCellLocation) {
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                cellInfo.CID = cdmaCellLocation.getBaseStationId();
                cellInfo.LAC = cdmaCellLocation.getNetworkId();
                cellInfo.MNC = cdmaCellLocation.getSystemId();
                cellInfo.LAT = cdmaCellLocation.getBaseStationLatitude();
                cellInfo.LNG = cdmaCellLocation.getBaseStationLongitude();
            } else if (cellLocation instanceof GsmCellLocation) {
                GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
                cellInfo.CID = gsmCellLocation.getCid();
                cellInfo.LAC = gsmCellLocation.getLac();
            } else {
                // Any other location type, or a null location, yields null even though MCC and MNC
                // were already copied.
                return null;
            }

            return cellInfo;
        }

        @TargetApi(17)
        private MSDKCellInfo build(NeighboringCellInfo neighboringCellInfo) {
            MSDKCellInfo cellInfo = new MSDKCellInfo();
            if (mccFromNetworkOperator <= 0 && mncFromNetworkOperator <= 0) {
                MLog.e(" build NeighboringCellInfo need mcc and mnc from operator !");
                return null;
            }
            cellInfo.MCC = mccFromNetworkOperator;
            cellInfo.MNC = mncFromNetworkOperator;
            // A neighbouring cell carries no MCC or MNC here, so the operator values are used, and
            // RSSI is whatever getRssi reports.
            cellInfo.CID = neighboringCellInfo.getCid();
            cellInfo.LAC = neighboringCellInfo.getLac();
            cellInfo.RSSI = neighboringCellInfo.getRssi();
            return cellInfo;
        }

        @TargetApi(17)
        private MSDKCellInfo build(CellInfoGsm cellInfo) {
            MSDKCellInfo msdkCellInfo = new MSDKCellInfo();
            msdkCellInfo.LAC = cellInfo.getCellIdentity().getLac();
            msdkCellInfo.CID = cellInfo.getCellIdentity().getCid();
            // From API P the codes are read as strings, and a null string leaves the field at 0;
            // older levels use the int getters.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                CellIdentityGsm cellIdentityGsm = cellInfo.getCellIdentity();
                MLog.d(" get CellIdentityGsm : mcc = " + cellIdentityGsm.getMccString() + ", mnc = " + cellIdentityGsm.getMncString());
                if (cellIdentityGsm.getMccString() != null) {
                    msdkCellInfo.MCC = Integer.parseInt(cellIdentityGsm.getMccString());
                }
                if (cellIdentityGsm.getMncString() != null) {
                    msdkCellInfo.MNC = Integer.parseInt(cellIdentityGsm.getMncString());
                }
            } else {
                msdkCellInfo.MCC = cellInfo.getCellIdentity().getMcc();
                msdkCellInfo.MNC = cellInfo.getCellIdentity().getMnc();
            }
            msdkCellInfo.RSSI = cellInfo.getCellSignalStrength().getDbm();
            return msdkCellInfo;
        }

        @TargetApi(17)
        private MSDKCellInfo build(CellInfoCdma cellInfo) {
            MSDKCellInfo msdkCellInfo = new MSDKCellInfo();
            // MCC is never set for CDMA cells, so it stays 0; the system id fills MNC, the network
            // id fills LAC and the base-station id fills CID.
            msdkCellInfo.MNC = cellInfo.getCellIdentity().getSystemId();
            msdkCellInfo.LAC = cellInfo.getCellIdentity().getNetworkId();
            msdkCellInfo.CID = cellInfo.getCellIdentity().getBasestationId();
            msdkCellInfo.LAT = cellInfo.getCellIdentity().getLatitude();
            msdkCellInfo.LNG = cellInfo.getCellIdentity().getLongitude();
            msdkCellInfo.RSSI = cellInfo.getCellSignalStrength().getDbm();
            return msdkCellInfo;
        }

        @TargetApi(18)
        private MSDKCellInfo build(CellInfoWcdma cellInfo) {
            MSDKCellInfo msdkCellInfo = new MSDKCellInfo();
            msdkCellInfo.LAC = cellInfo.getCellIdentity().getLac();
            msdkCellInfo.CID = cellInfo.getCellIdentity().getCid();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                CellIdentityWcdma cellIdentityWcdma = cellInfo.getCellIdentity();
                MLog.d(" get CellIdentityWcdma : mcc = " + cellIdentityWcdma.getMccString() + ", mnc = " + cellIdentityWcdma.getMncString());
                if (cellIdentityWcdma.getMccString() != null) {
                    msdkCellInfo.MCC = Integer.parseInt(cellIdentityWcdma.getMccString());
                }
                if (cellIdentityWcdma.getMncString() != null) {
                    msdkCellInfo.MNC = Integer.parseInt(cellIdentityWcdma.getMncString());
                }
            } else {
                msdkCellInfo.MCC = cellInfo.getCellIdentity().getMcc();
                msdkCellInfo.MNC = cellInfo.getCellIdentity().getMnc();
            }
            msdkCellInfo.RSSI = cellInfo.getCellSignalStrength().getDbm();
            return msdkCellInfo;
        }

        @TargetApi(18)
        private MSDKCellInfo build(CellInfoLte cellInfo) {
            MSDKCellInfo msdkCellInfo = new MSDKCellInfo();
            CellIdentityLte cellIdentityLte = cellInfo.getCellIdentity();
            // LAC holds the LTE tracking area code and CID holds the getCi cell identity.
            msdkCellInfo.LAC = cellIdentityLte.getTac();
            msdkCellInfo.CID = cellIdentityLte.getCi();
            // The string getters run only strictly above P, unlike the GSM and WCDMA paths, so on
            // P itself the int getters are used.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                MLog.d(" get CellIdentityLte : mcc = " + cellIdentityLte.getMccString() + ", mnc = " + cellIdentityLte.getMncString());
                if (cellIdentityLte.getMccString() != null) {
                    msdkCellInfo.MCC = Integer.parseInt(cellIdentityLte.getMccString());
                }
                if (cellIdentityLte.getMncString() != null) {
                    msdkCellInfo.MNC = Integer.parseInt(cellIdentityLte.getMncString());
                }
            } else {
                msdkCellInfo.MCC = cellInfo.getCellIdentity().getMcc();
                msdkCellInfo.MNC = cellInfo.getCellIdentity().getMnc();
            }
            msdkCellInfo.RSSI = cellInfo.getCellSignalStrength().getDbm();
            return msdkCellInfo;
        }

        /**
         * Reads a 5G cell through the reflection helpers; unlike the other paths, it returns a
         * zero-filled record rather than null when the class name does not match or no cell
         * identity is found.
         */
        private MSDKCellInfo buildCellInfoNr(Parcelable parcelable) {
            MSDKCellInfo msdkCellInfo = new MSDKCellInfo();
            if(!"android.telephony.CellInfoNr".equals(parcelable.getClass().getName())){
                return msdkCellInfo;
            }
            Object cellIdentity = CellInfoReflection.getCellIdentity(parcelable);
            if(cellIdentity == null){
                // 未获取到CellIdentityNr
                return msdkCellInfo;
            }
            // 1、cellid目前使用NrInfo nci
            msdkCellInfo.CID = CellIdentityNrReflection.getNci(cellIdentity);
            // 2、获取mcc mnc
            String mnc = CellIdentityNrReflection.getMncString(cellIdentity);
            if(mnc != null){
                msdkCellInfo.MNC = Integer.parseInt(mnc);
            }
            String mcc = CellIdentityNrReflection.getMccString(cellIdentity);
            if(mcc != null){
                msdkCellInfo.MCC = Integer.parseInt(mcc);
            }
            // 3、lac目前使用NrInfo tac
            msdkCellInfo.LAC = CellIdentityNrReflection.getTac(cellIdentity);
            // 4. rsrp
            CellSignalStrength cellSignalStrength = CellInfoReflection.getCellSignalStrength(parcelable);
            // The signal level is copied only when the reflected strength object is present;
            // otherwise RSSI stays 0.
            if(cellSignalStrength != null){
                msdkCellInfo.RSSI = cellSignalStrength.getDbm();
            }

            return msdkCellInfo;
        }

        /**
         * Dispatch order matters: NeighboringCellInfo is tried before any API check, CellInfo
         * subtypes need API 17, WCDMA needs 18, and 5G needs a level above P. Every unmatched
         * case, including a null cellInfo or a non-CellInfo object, falls through to return null.
         */
        public MSDKCellInfo build() {
            if (null == cellInfo) {
                MLog.e(" build need setCellInfo !");
            } else {
                if (cellInfo instanceof NeighboringCellInfo) {
                    return build((NeighboringCellInfo) cellInfo);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (cellInfo instanceof CellInfo) {
                        if (cellInfo instanceof CellInfoGsm) {
                            return build((CellInfoGsm) cellInfo);
                        } else if (cellInfo instanceof CellInfoCdma) {
                            return build((CellInfoCdma) cellInfo);
                        } else if (cellInfo instanceof CellInfoLte) {
                            return build((CellInfoLte) cellInfo);
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            if (cellInfo instanceof CellInfoWcdma) {
                                return build((CellInfoWcdma) cellInfo);
                            }
                            // 5g
                            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P && "android.telephony.CellInfoNr".equals(cellInfo.getClass().getName())){
                                // The 5G type is matched by its class name rather than by
                                // instanceof, so that class is not referenced directly.
                                return buildCellInfoNr(cellInfo);
                            }
                        }
                    } else {
                        MLog.e("above API 17+ need CellInfo !");
                    }
                }
            }
            return null;
        }
    }
}
