/*
 * Holds a mail's full content: id, subject, text, a list of accessories and a string-to-string map
 * of extra info. ReadFrom reads the fields in WriteTo's order and seeds each collection with a
 * sample before reading it.
 */
package com.tencent.gcloud.leap.mail;

import com.tencent.abase.apollobuffer.ApolloBufferBase;
import com.tencent.abase.apollobuffer.ApolloBufferReader;
import com.tencent.abase.apollobuffer.ApolloBufferWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MailContent extends ApolloBufferBase {
	public long MailId;
	public String Subject;
	public String Text;
	public List<MailAccessory> AccessoryList;
	public Map<String, String> ExtendInfo;
	
	public MailContent() {
		MailId = 0;
		AccessoryList = new ArrayList<MailAccessory>();
		ExtendInfo = new HashMap<String, String>();
	}
	
	public void WriteTo(ApolloBufferWriter bufferWriter) {
		bufferWriter.Write(MailId);
		bufferWriter.Write(Subject);
		bufferWriter.Write(Text);
		bufferWriter.Write(AccessoryList);
		bufferWriter.Write(ExtendInfo);
	}
	
	public void ReadFrom(ApolloBufferReader bufferReader) {
		MailId = bufferReader.Read(MailId);
		Subject = bufferReader.Read(Subject);
		Text = bufferReader.Read(Text);
		// A sample MailAccessory tells the reader which element type to build.
		AccessoryList.add(new MailAccessory());
		AccessoryList = (List<MailAccessory>)bufferReader.Read(AccessoryList);
		// A sample entry marks both the key and the value type as String before the map is read.
		ExtendInfo.put("", "");
		ExtendInfo = (Map<String, String>)bufferReader.Read(ExtendInfo);
	}
}
