/*
 * Holds the reply to a mail-box check: an async id, a result, a list of mail digests and a total
 * available count. WriteTo and ReadFrom go through the four fields in the same order, so the byte
 * layout depends on both sides matching.
 */
package com.tencent.gcloud.leap.mail;

import com.tencent.abase.apollobuffer.ApolloBufferBase;
import com.tencent.abase.apollobuffer.ApolloBufferReader;
import com.tencent.abase.apollobuffer.ApolloBufferWriter;
import com.tencent.gcloud.leap.common.LeapResult;

import java.util.ArrayList;
import java.util.List;

public class CheckMailBoxResponse extends ApolloBufferBase {
	public long AsyncId;
	public LeapResult Result;
	public List<MailDigest> MailDigestList;
	public short TotalAvailableCount;
	
	public CheckMailBoxResponse() {
		AsyncId = 0;
		Result = new LeapResult();
		MailDigestList = new ArrayList<MailDigest>();
		TotalAvailableCount = 0;
	}
	
	public void WriteTo(ApolloBufferWriter bufferWriter) {
		bufferWriter.Write(AsyncId);
		bufferWriter.Write(Result);
		bufferWriter.Write(MailDigestList);
		bufferWriter.Write(TotalAvailableCount);
	}
	
	public void ReadFrom(ApolloBufferReader bufferReader) {
		AsyncId = bufferReader.Read(AsyncId);
		Result = (LeapResult)bufferReader.Read(Result);
		// a sample element lets the reader know the element type
		MailDigestList.add(new MailDigest());
		// The field takes whatever list Read returns rather than keeping the one built in the
		// constructor.
		MailDigestList = (List<MailDigest>)bufferReader.Read(MailDigestList);
		TotalAvailableCount = bufferReader.Read(TotalAvailableCount);
	}
}
