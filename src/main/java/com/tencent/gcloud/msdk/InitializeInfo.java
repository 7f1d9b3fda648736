/*
 * Carries the app ids and keys that MsdkPlugin copies into its platform setup.
 */
package com.tencent.gcloud.msdk;

public class InitializeInfo {
	public String QQAppId;
	public String QQAppKey;
	public String WXAppId;
	public String MsdkKey;
	public String OfferId;
}
