/*
 * Describes one accessory as an id string, an int count and a bill-code string, written and read
 * in that order.
 */
package com.tencent.gcloud.leap.mail;

import com.tencent.abase.apollobuffer.ApolloBufferBase;
import com.tencent.abase.apollobuffer.ApolloBufferReader;
import com.tencent.abase.apollobuffer.ApolloBufferWriter;

public class MailAccessory extends ApolloBufferBase {
	public String Id;
	public int Count;
	public String BillCode;
	
	public MailAccessory() {
		// Only Count gets a default; Id and BillCode stay null until they are set or read.
		Count = 0;
	}
	
	public void WriteTo(ApolloBufferWriter bufferWriter) {
		bufferWriter.Write(Id);
		bufferWriter.Write(Count);
		bufferWriter.Write(BillCode);
	}
	
	public void ReadFrom(ApolloBufferReader bufferReader) {
		Id = bufferReader.Read(Id);
		Count = bufferReader.Read(Count);
		BillCode = bufferReader.Read(BillCode);
	}
}
