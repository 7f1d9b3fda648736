/*
 * Holds a request's outcome, an int ErrorCode and a Reason string, and writes and reads them in
 * that order: four big-endian bytes, then a byte count and the UTF-8 bytes.
 */
package com.tencent.gcloud.leap.common;

import com.tencent.abase.apollobuffer.ApolloBufferBase;
import com.tencent.abase.apollobuffer.ApolloBufferReader;
import com.tencent.abase.apollobuffer.ApolloBufferWriter;

/**
 * A request's result: ErrorCode 0 for success, and a Reason.
 */
public class LeapResult extends ApolloBufferBase {
	public int ErrorCode;
	public String Reason;

	public LeapResult() {
		ErrorCode = 0;
		Reason = "";
	}

	public void WriteTo(ApolloBufferWriter bufferWriter) {
		bufferWriter.Write(ErrorCode);
		bufferWriter.Write(Reason);
	}

	public void ReadFrom(ApolloBufferReader bufferReader) {
		ErrorCode = bufferReader.Read(ErrorCode);
		Reason = bufferReader.Read(Reason);
	}
}
