package com.tencent.abase.apollobuffer;

/**
 * A message that writes its fields to, and reads them from, the wire format of
 * ApolloBufferWriter and ApolloBufferReader, in one fixed order.
 */
public abstract class ApolloBufferBase {
	public abstract void WriteTo(ApolloBufferWriter writer);

	public abstract void ReadFrom(ApolloBufferReader reader);

	/**
	 * Returns the encoded bytes, or null when a field cannot be written.
	 */
	public byte[] Encode() {
		try {
			ApolloBufferWriter writer = new ApolloBufferWriter();
			WriteTo(writer);
			return writer.ToByteArray();
		} catch (RuntimeException ex) {
			return null;
		}
	}

	/**
	 * Reads the fields from data; false when the data is null, short or malformed.
	 */
	public boolean Decode(byte[] data) {
		if (null == data) {
			return false;
		}
		try {
			ReadFrom(new ApolloBufferReader(data));
			return true;
		} catch (RuntimeException ex) {
			return false;
		}
	}
}
