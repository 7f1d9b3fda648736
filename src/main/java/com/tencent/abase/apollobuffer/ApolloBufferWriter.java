package com.tencent.abase.apollobuffer;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Writes the wire format: numbers big-endian at their Java width, a boolean as one byte, a
 * String as an int byte count (-1 for null) then its UTF-8 bytes, a List or Map as an int count
 * then its elements (each key before its value), a nested message inline.
 */
public class ApolloBufferWriter {
	private final ByteArrayOutputStream stream = new ByteArrayOutputStream();

	public void Write(long value) {
		Put(ByteBuffer.allocate(8).putLong(value));
	}

	public void Write(int value) {
		Put(ByteBuffer.allocate(4).putInt(value));
	}

	public void Write(short value) {
		Put(ByteBuffer.allocate(2).putShort(value));
	}

	public void Write(boolean value) {
		stream.write(value ? 1 : 0);
	}

	public void Write(String value) {
		if (null == value) {
			Write(-1);
			return;
		}
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		Write(bytes.length);
		stream.write(bytes, 0, bytes.length);
	}

	public void Write(ApolloBufferBase value) {
		value.WriteTo(this);
	}

	public void Write(List<?> value) {
		Write(value.size());
		for (Object element : value) {
			WriteElement(element);
		}
	}

	public void Write(Map<?, ?> value) {
		Write(value.size());
		for (Map.Entry<?, ?> entry : value.entrySet()) {
			WriteElement(entry.getKey());
			WriteElement(entry.getValue());
		}
	}

	byte[] ToByteArray() {
		return stream.toByteArray();
	}

	private void WriteElement(Object element) {
		if (element instanceof Long) {
			Write(((Long) element).longValue());
		} else if (element instanceof String) {
			Write((String) element);
		} else if (element instanceof ApolloBufferBase) {
			Write((ApolloBufferBase) element);
		} else {
			throw new IllegalArgumentException("cannot write element " + element);
		}
	}

	private void Put(ByteBuffer buffer) {
		stream.write(buffer.array(), 0, buffer.position());
	}
}
