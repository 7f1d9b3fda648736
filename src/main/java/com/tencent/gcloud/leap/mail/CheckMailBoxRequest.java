/*
 * Carries a mail-box check request: a user-info block followed by a short count, written and read
 * in that fixed order.
 */
package com.tencent.gcloud.leap.mail;

import com.tencent.abase.apollobuffer.ApolloBufferBase;
import com.tencent.abase.apollobuffer.ApolloBufferReader;
import com.tencent.abase.apollobuffer.ApolloBufferWriter;

public class CheckMailBoxRequest extends ApolloBufferBase {
	public MailUserInfo UserInfo;
	public short Count;
	
	public CheckMailBoxRequest() {
		UserInfo = new MailUserInfo();
		// The count of 50 is sent unless the caller sets another value.
		Count = 50;
	}
	
	public void WriteTo(ApolloBufferWriter bufferWriter) {
		bufferWriter.Write(UserInfo);
		bufferWriter.Write(Count);
	}
	
	public void ReadFrom(ApolloBufferReader bufferReader) {
		UserInfo = (MailUserInfo)bufferReader.Read(UserInfo);
		Count = bufferReader.Read(Count);
	}
}
