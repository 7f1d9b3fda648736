package com.tencent.abase.apollobuffer;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads what ApolloBufferWriter writes. Each Read takes a value of the type to read and returns
 * the value read; it throws a RuntimeException when the data is short or malformed.
 */
public class ApolloBufferReader {
	private final ByteBuffer buffer;

	public ApolloBufferReader(byte[] data) {
		buffer = ByteBuffer.wrap(data);
	}

	public long Read(long value) {
		return buffer.getLong();
	}

	public int Read(int value) {
		return buffer.getInt();
	}

	public short Read(short value) {
		return buffer.getShort();
	}

	public boolean Read(boolean value) {
		return buffer.get() != 0;
	}

	public String Read(String value) {
		int length = buffer.getInt();
		if (-1 == length) {
			return null;
		}
		if (length < 0 || length > buffer.remaining()) {
			throw new IllegalStateException("bad string length " + length);
		}
		byte[] bytes = new byte[length];
		buffer.get(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	/**
	 * Fills value from the data and returns it.
	 */
	public ApolloBufferBase Read(ApolloBufferBase value) {
		value.ReadFrom(this);
		return value;
	}

	/**
	 * The last element of value is the sample that gives the element type; returns a new list
	 * holding just the elements read.
	 */
	public List<?> Read(List<?> value) {
		int count = ReadCount();
		List<Object> result = new ArrayList<Object>();
		for (int i = 0; i < count; i++) {
			result.add(ReadLike(value.get(value.size() - 1)));
		}
		return result;
	}

	/**
	 * An entry of value is the sample that gives the key and value types; returns a new map
	 * holding just the entries read.
	 */
	public Map<?, ?> Read(Map<?, ?> value) {
		int count = ReadCount();
		Map<Object, Object> result = new HashMap<Object, Object>();
		for (int i = 0; i < count; i++) {
			Map.Entry<?, ?> sample = value.entrySet().iterator().next();
			Object key = ReadLike(sample.getKey());
			result.put(key, ReadLike(sample.getValue()));
		}
		return result;
	}

	private int ReadCount() {
		int count = buffer.getInt();
		if (count < 0) {
			throw new IllegalStateException("bad count " + count);
		}
		return count;
	}

	private Object ReadLike(Object sample) {
		if (sample instanceof Long) {
			return Read(0L);
		}
		if (sample instanceof String) {
			return Read((String) sample);
		}
		if (sample instanceof ApolloBufferBase) {
			try {
				return Read(sample.getClass().asSubclass(ApolloBufferBase.class)
						.getDeclaredConstructor().newInstance());
			} catch (ReflectiveOperationException ex) {
				throw new IllegalStateException(ex);
			}
		}
		throw new IllegalArgumentException("cannot read element like " + sample);
	}
}
