/*
 * Packs ints and longs into big-endian byte arrays and unpacks them; each toBytes result fed to
 * the matching toInt or toLong returns the original value.
 */
package de.fraunhofer.ipsi.agilo.common.marshalling;

/* package */
class BitHelper {
	
	private BitHelper() { }
	
	/* package */
	static byte[] toBytes(int x) {
		byte[] bytes = new byte[4];
		// Casting to byte keeps the low eight bits after the shift, so 0x01020304 becomes {1, 2,
		// 3, 4}.
		bytes[0] = (byte)(x >> 24);
		bytes[1] = (byte)(x >> 16);
		bytes[2] = (byte)(x >> 8);
		bytes[3] = (byte)x;
		return bytes;
	}

	/* package */
	static int toInt(byte[] bytes) {
		if (bytes.length != 4) throw new IllegalArgumentException("Invalid array length: " + bytes.length); 
		int result = 0;
		// Masking with 0xFF stops sign extension, so a byte of -1 adds 0xFF rather than setting
		// all higher bits.
		result |= (bytes[0] & 0xFF) << 24;
		result |= (bytes[1] & 0xFF) << 16;
		result |= (bytes[2] & 0xFF) << 8;
		result |= (bytes[3] & 0xFF);
		return result;
	}

	/* package */
	static byte[] toBytes(long x) {
		byte[] bytes = new byte[8];
		bytes[0] = (byte)(x >> 56);
		bytes[1] = (byte)(x >> 48);
		bytes[2] = (byte)(x >> 40);
		bytes[3] = (byte)(x >> 32);
		bytes[4] = (byte)(x >> 24);
		bytes[5] = (byte)(x >> 16);
		bytes[6] = (byte)(x >> 8);
		bytes[7] = (byte)x;
		return bytes;
	}

	/* package */
	static long toLong(byte[] bytes) {
		if (bytes.length != 8) throw new IllegalArgumentException("Invalid array length: " + bytes.length); 
		long result = 0L;
		// Widening to long before shifting matters: an int shifted by 56 would wrap to a shift by
		// 24.
		result |= ((long)bytes[0] & 0xFF) << 56;
		result |= ((long)bytes[1] & 0xFF) << 48;
		result |= ((long)bytes[2] & 0xFF) << 40;
		result |= ((long)bytes[3] & 0xFF) << 32;
		result |= ((long)bytes[4] & 0xFF) << 24;
		result |= ((long)bytes[5] & 0xFF) << 16;
		result |= ((long)bytes[6] & 0xFF) << 8;
		result |= ((long)bytes[7] & 0xFF);
		return result;
	}
	
}
