/*
 * Holds a channel id and a role id with default values and serializes them through the buffer base
 * class. WriteTo and ReadFrom handle the fields in the same order, ChannelId then RoleId, and the
 * byte layout depends on that order, so changing one without the other breaks decoding.
 */
package com.tencent.gcloud.leap.mail;

import com.tencent.abase.apollobuffer.ApolloBufferBase;
import com.tencent.abase.apollobuffer.ApolloBufferReader;
import com.tencent.abase.apollobuffer.ApolloBufferWriter;

public class MailUserInfo extends ApolloBufferBase
{
	////////////////////////////////////////////////////////////////////////
	// public data
	public String ChannelId = "MSDK";
	public String RoleId = "Default";

	////////////////////////////////////////////////////////////////////////
	// constructor
	public MailUserInfo() {
	}

	////////////////////////////////////////////////////////////////////////
	// implement
	@Override
	public void WriteTo(ApolloBufferWriter writer) {
		writer.Write(ChannelId);
		writer.Write(RoleId);
	}

	@Override
	public void ReadFrom(ApolloBufferReader reader) {
		ChannelId = reader.Read(ChannelId);
		RoleId = reader.Read(RoleId);
	}
}
