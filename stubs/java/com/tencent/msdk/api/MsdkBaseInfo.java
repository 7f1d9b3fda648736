package com.tencent.msdk.api;

/**
 * Stand-in for MSDK's settings type (MSDK, the sign-in and payment SDK, is not part of this
 * project): the fields MsdkPlugin sets.
 */
public class MsdkBaseInfo {
    public String qqAppId;
    public String qqAppKey;
    public String wxAppId;
    public String msdkKey;
    public String offerId;
}
