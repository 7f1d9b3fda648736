/*
 * Holds the reply to an accessory extraction: async id, result and the mail id it concerns.
 * ReadFrom reads the three fields in the same order WriteTo writes them; changing the order on one
 * side alone would misalign them.
 */
package com.tencent.gcloud.leap.mail;

import com.tencent.abase.apollobuffer.ApolloBufferBase;
import com.tencent.abase.apollobuffer.ApolloBufferReader;
import com.tencent.abase.apollobuffer.ApolloBufferWriter;
import com.tencent.gcloud.leap.common.LeapResult;

public class ExtractAccessoryResponse extends ApolloBufferBase {
	public long AsyncId;
	public LeapResult Result;
	public long MailId;
	
	public ExtractAccessoryResponse() {
		AsyncId = 0;
		Result = new LeapResult();
		MailId = 0;
	}
	
	public void WriteTo(ApolloBufferWriter bufferWriter) {
		bufferWriter.Write(AsyncId);
		bufferWriter.Write(Result);
		bufferWriter.Write(MailId);
	}
	
	public void ReadFrom(ApolloBufferReader bufferReader) {
		AsyncId = bufferReader.Read(AsyncId);
		Result = (LeapResult)bufferReader.Read(Result);
		MailId = bufferReader.Read(MailId);
	}
}
