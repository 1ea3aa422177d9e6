/*
 * Static byte routines over fixed tables. checksum folds a byte array into a value. applyKeyStream
 * XORs a stream in place with a repeating 16-byte key while keeping its leading header bytes.
 * rotateXor XORs two bytes and rotates the result right by one bit. The static initializer fills
 * the tables before any of these methods can run.
 */
package app.render;

import app.core.ByteBuffer2;

public final class SectorCipher {
    public static int[] countTable;
    public static int[] bitMaskTable;
    public static byte[] keyBytes;

    /**
     * For example, value 0x03 with mask 0x01 gives 0x02, and (0x02 << 7 | 0x02 >> 1) % 256 is
     * 0x01. Value 0x01 with mask 0 gives 0x80.
     */
    public static byte rotateXor(byte value, byte mask) {
        int i = ((byte) ((mask & 255) ^ (value & 255))) & 255;
        return (byte) ((((i << 7) | (i >> 1)) % 256) & 255);
    }

    static {
        countTable = new int[]{57840, 7439, 52380, 33984, 4364, 3600, 61902, 12606, 6258, 57657, 54287, 34041, 10252, 43370, 20163};
        bitMaskTable = new int[]{44796, 19929, 39858, 10053, 20106, 40212, 10761, 31585, 63170, 64933, 60267, 50935, 40399, 11199, 17763, 35526, 1453, 2906, 5812, 11624, 23248, 885, 1770, 3540, 7080, 14160, 28320, 56640, 55369, 41139, 20807, 41614, 21821, 43642, 17621, 28485, 56970, 44341, 19019, 38038, 14605, 29210, 60195, 50791, 40175, 10751, 21502, 43004, 24537, 18387, 36774, 3949, 7898, 15796, 31592, 63184, 47201, 24803, 49606, 37805, 14203, 28406, 56812, 17824, 35648, 1697, 3394, 6788, 13576, 27152, 43601, 17539, 35078, 557, 1114, 2228, 4456, 30388, 60776, 51953, 34243, 7079, 14158, 28316, 14128, 28256, 56512, 43425, 17251, 34502, 7597, 13105, 26210, 52420, 35241, 883, 1766, 3532, 4129, 8258, 16516, 33032, 4657, 9314, 18628};
        keyBytes = new byte[]{-69, -1, -1, -70, -1, -1, -71, Byte.MIN_VALUE, (byte) 0, -66, (byte) 15, (byte) 0, -65, (byte) 15, (byte) 0};
    }

    // Folds the low seven bits of every byte, last byte first, into the start value picked by the length.
    public static int checksum(byte[] data) {
        // The length selects the start value, so data must hold 1 to 15 bytes; an empty or longer
        // array indexes outside countTable. maskIndex drops by seven per byte, so 15 bytes use
        // bitMaskTable entries 104 down to 0.
        int i = countTable[data.length - 1];
        int index = data.length - 1;
        for (int maskIndex = 104; index >= 0; index--) {
            byte b = data[index];
            for (int bit = 0; bit < 7; bit++) {
                int bits = b & 255;
                // Bit 0x40 is tested after each left shift, so the seven bits from 0x40 down to
                // 0x01 are visited in turn.
                if ((bits & 0x40) != 0) {
                    i = (i & 65535) ^ (bitMaskTable[maskIndex] & 65535);
                }
                b = (byte) (bits << 1);
                maskIndex--;
            }
        }
        return i;
    }

    // XORs the stream with the 16-byte key, then restores the first headerLength bytes.
    public static void applyKeyStream(byte[] key, ByteBuffer2 stream, int headerLength) {
        // A null stream is ignored. The key must hold at least 16 bytes, and headerLength bytes
        // are read from the start before any change.
        if (stream != null) {
            byte[] header = new byte[headerLength];
            stream.setPosition(0L);
            stream.read(header, 0, headerLength);
            stream.setPosition(0L);
            int keyIndex = 0;
            while (stream.getPosition() < stream.getLength()) {
                byte b = (byte) stream.readByte();
                byte mixed = (byte) ((key[keyIndex] & 255) ^ (b & 255));
                // zero bytes and bytes equal to the key byte are left unchanged
                if (!(b == 0 || mixed == 0)) {
                    // The position steps back one byte so the mixed value overwrites the byte just
                    // read.
                    stream.setPosition(stream.getPosition() - 1L);
                    stream.writeByte((byte) ((key[keyIndex] & 255) ^ (b & 255)));
                }
                // The key index advances for every byte, including unchanged ones, so the key
                // stays aligned with stream positions.
                keyIndex++;
                keyIndex %= 16;
            }
            stream.setPosition(0L);
            stream.write(header, 0, headerLength);
        }
    }
}
