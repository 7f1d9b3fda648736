/*
 * Carries one mail id that asks for that mail's content; the encoded form is that single long,
 * written and read through the same field.
 */
package com.tencent.gcloud.leap.mail;

import com.tencent.abase.apollobuffer.ApolloBufferBase;
import com.tencent.abase.apollobuffer.ApolloBufferReader;
import com.tencent.abase.apollobuffer.ApolloBufferWriter;

public class MailContentRequest extends ApolloBufferBase {
	public long MailId;
	
	public MailContentRequest() {
		MailId = 0;
	}
	
	public void WriteTo(ApolloBufferWriter bufferWriter) {
		bufferWriter.Write(MailId);
	}
	
	public void ReadFrom(ApolloBufferReader bufferReader) {
		MailId = bufferReader.Read(MailId);
	}
}
