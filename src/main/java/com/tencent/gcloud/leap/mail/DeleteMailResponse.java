/*
 * Holds the reply to a delete: async id, result, then the list of deleted mail ids, written and
 * read in that order so both sides stay aligned.
 */
package com.tencent.gcloud.leap.mail;

import com.tencent.abase.apollobuffer.ApolloBufferBase;
import com.tencent.abase.apollobuffer.ApolloBufferReader;
import com.tencent.abase.apollobuffer.ApolloBufferWriter;
import com.tencent.gcloud.leap.common.LeapResult;

import java.util.ArrayList;
import java.util.List;

public class DeleteMailResponse extends ApolloBufferBase {
	public long AsyncId;
	public LeapResult Result;
	public List<Long> DeletedMailIdList;
	
	public DeleteMailResponse() {
		AsyncId = 0;
		Result = new LeapResult();
		DeletedMailIdList = new ArrayList<Long>();
	}
	
	public void WriteTo(ApolloBufferWriter bufferWriter) {
		bufferWriter.Write(AsyncId);
		bufferWriter.Write(Result);
		bufferWriter.Write(DeletedMailIdList);
	}
	
	public void ReadFrom(ApolloBufferReader bufferReader) {
		AsyncId = bufferReader.Read(AsyncId);
		Result = (LeapResult)bufferReader.Read(Result);
		// As in the request, 0L marks the element type as long before the list is read.
		DeletedMailIdList.add(0L);
		DeletedMailIdList = (List<Long>)bufferReader.Read(DeletedMailIdList);
	}
}
