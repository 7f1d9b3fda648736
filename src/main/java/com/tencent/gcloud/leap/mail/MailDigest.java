/*
 * Summarizes one mail for the mail-box list: id, type, flag, sender, summary text, two accessory
 * booleans, and send and expire timestamps as ints. The two enums travel as their int values and
 * are mapped back on read.
 */
package com.tencent.gcloud.leap.mail;

import com.tencent.abase.apollobuffer.ApolloBufferBase;
import com.tencent.abase.apollobuffer.ApolloBufferReader;
import com.tencent.abase.apollobuffer.ApolloBufferWriter;

public class MailDigest extends ApolloBufferBase {
	public long MailId;
	public MailType Type;
	public MailFlag Flag;
	public MailUserInfo SenderUserInfo;
	public String Summary;
	public boolean HasAccessories;
	public boolean IsAccessoriesTaken;
	public int SendTimeStamp;
	public int ExpireTimeStamp;
	
	public MailDigest() {
		MailId = 0;
		Type = MailType.System;
		Flag = MailFlag.New;
		SenderUserInfo = new MailUserInfo();
		HasAccessories = false;
		IsAccessoriesTaken = false;
		SendTimeStamp = 0;
		ExpireTimeStamp = 0;
	}
	
	public void WriteTo(ApolloBufferWriter bufferWriter) {
		bufferWriter.Write(MailId);
		// Enums are written as ints through Value(), so Type and Flag must not be null here.
		bufferWriter.Write(Type.Value());
		bufferWriter.Write(Flag.Value());
		bufferWriter.Write(SenderUserInfo);
		bufferWriter.Write(Summary);
		bufferWriter.Write(HasAccessories);
		bufferWriter.Write(IsAccessoriesTaken);
		bufferWriter.Write(SendTimeStamp);
		bufferWriter.Write(ExpireTimeStamp);
	}
	
	public void ReadFrom(ApolloBufferReader bufferReader) {
		MailId = bufferReader.Read(MailId);
		Type = MailType.valueOf(bufferReader.Read(0));
		// The 0 passed in is only an int sample for the reader; the decoded number goes through
		// valueOf, so an unknown flag becomes null.
		Flag = MailFlag.valueOf(bufferReader.Read(0));
		SenderUserInfo = (MailUserInfo)bufferReader.Read(SenderUserInfo);
		Summary = bufferReader.Read(Summary);
		HasAccessories = bufferReader.Read(HasAccessories);
		IsAccessoriesTaken = bufferReader.Read(IsAccessoriesTaken);
		SendTimeStamp = bufferReader.Read(SendTimeStamp);
		ExpireTimeStamp = bufferReader.Read(ExpireTimeStamp);
	}
}
