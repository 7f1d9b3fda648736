/*
 * Carries the single mail id whose accessories are to be extracted; WriteTo and ReadFrom each
 * touch only that one long, so the encoded form is just that value.
 */
package com.tencent.gcloud.leap.mail;

import com.tencent.abase.apollobuffer.ApolloBufferBase;
import com.tencent.abase.apollobuffer.ApolloBufferReader;
import com.tencent.abase.apollobuffer.ApolloBufferWriter;

public class ExtractAccessoryRequest extends ApolloBufferBase {
	public long MailId;
	
	public ExtractAccessoryRequest() {
		MailId = 0;
	}
	
	public void WriteTo(ApolloBufferWriter bufferWriter) {
		bufferWriter.Write(MailId);
	}
	
	public void ReadFrom(ApolloBufferReader bufferReader) {
		MailId = bufferReader.Read(MailId);
	}
}
