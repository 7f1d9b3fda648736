/*
 * Carries the ids of the mails to delete as a single list of longs.
 */
package com.tencent.gcloud.leap.mail;

import com.tencent.abase.apollobuffer.ApolloBufferBase;
import com.tencent.abase.apollobuffer.ApolloBufferReader;
import com.tencent.abase.apollobuffer.ApolloBufferWriter;

import java.util.ArrayList;
import java.util.List;

public class DeleteMailRequest extends ApolloBufferBase {
	public List<Long> MailIdList;
	
	public DeleteMailRequest() {
		MailIdList = new ArrayList<Long>();
	}
	
	public void WriteTo(ApolloBufferWriter bufferWriter) {
		bufferWriter.Write(MailIdList);
	}
	
	public void ReadFrom(ApolloBufferReader bufferReader) {
		// A 0L sample element tells the reader to decode the elements as longs; the field then
		// takes the list Read returns.
		MailIdList.add(0L);
		MailIdList = (List<Long>)bufferReader.Read(MailIdList);
	}
}
