package com.cm.base.infoc.utils;

/**
 * Numbers in the wire byte order, little-endian.
 */
public final class ByteUtils {

    public static byte[] byteToBytes(byte value) {
        return new byte[]{value};
    }

    public static byte[] shortToBytes(short value) {
        return toBytes(value, 2);
    }

    public static byte[] intToBytes(int value) {
        return toBytes(value, 4);
    }

    public static byte[] longToBytes(long value) {
        return toBytes(value, 8);
    }

    private static byte[] toBytes(long value, int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            // Lowest byte first: intToBytes(0x01020304) gives 04 03 02 01; bits above size * 8 are
            // dropped.
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }
}
