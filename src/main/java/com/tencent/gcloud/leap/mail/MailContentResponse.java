/*
 * Holds the reply to a content request: async id, result and a nested MailContent, in that order
 * on both write and read.
 */
package com.tencent.gcloud.leap.mail;

import com.tencent.abase.apollobuffer.ApolloBufferBase;
import com.tencent.abase.apollobuffer.ApolloBufferReader;
import com.tencent.abase.apollobuffer.ApolloBufferWriter;
import com.tencent.gcloud.leap.common.LeapResult;

public class MailContentResponse extends ApolloBufferBase {
	public long AsyncId;
	public LeapResult Result;
	public MailContent Content;
	
	public MailContentResponse() {
		AsyncId = 0;
		Result = new LeapResult();
		Content = new MailContent();
	}
	
	public void WriteTo(ApolloBufferWriter bufferWriter) {
		bufferWriter.Write(AsyncId);
		bufferWriter.Write(Result);
		bufferWriter.Write(Content);
	}
	
	public void ReadFrom(ApolloBufferReader bufferReader) {
		AsyncId = bufferReader.Read(AsyncId);
		Result = (LeapResult)bufferReader.Read(Result);
		// The existing Content instance serves as the sample that tells the reader to decode a
		// MailContent.
		Content = (MailContent)bufferReader.Read(Content);
	}
}
