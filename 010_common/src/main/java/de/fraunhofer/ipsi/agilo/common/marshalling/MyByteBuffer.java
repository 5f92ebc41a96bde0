package de.fraunhofer.ipsi.agilo.common.marshalling;

/**
 * A read cursor over a part of a byte array. Reading past its end throws an
 * {@link UnderflowException} and leaves the position unchanged.
 */
class MyByteBuffer {

	private final byte[] array;
	private int position;
	private final int limit;

	MyByteBuffer(byte[] array, int offset, int length) {
		this.array = array;
		this.position = offset;
		this.limit = offset + length;
	}

	boolean hasRemaining() {
		return position < limit;
	}

	int remaining() {
		return limit - position;
	}

	byte get() {
		if (position >= limit) {
			throw new UnderflowException();
		}
		return array[position++];
	}

	void get(byte[] dst, int dstOffset, int length) {
		if (length > remaining()) {
			throw new UnderflowException();
		}
		System.arraycopy(array, position, dst, dstOffset, length);
		position += length;
	}
}
