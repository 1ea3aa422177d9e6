/*
 * Holds input and output byte buffers, a direction flag, round and block counts and round keys,
 * all set once by the constructor, plus a static helper that expands three bytes into four.
 */
package app.core;

public final class Base64Codec {
    public byte[] inputBuffer;
    public byte[] outputBuffer;
    public boolean isEncrypting;
    public int rounds;
    public int blockSize;
    public DrColor[] roundKeys;

    public Base64Codec(byte[] bArr, byte[] bArr2, boolean z, int i, int i2, DrColor[] drColorArr) {
        inputBuffer = bArr;
        outputBuffer = bArr2;
        isEncrypting = z;
        rounds = i;
        blockSize = i2;
        roundKeys = drColorArr;
    }

    /**
     * Passes the three bytes to DrColor.rgbToCmyk and copies the first four result bytes to
     * bArr[i] through bArr[i + 3], so the caller must leave four slots free from i.
     */
    public static void encodeTriplet(byte b, byte b2, byte b3, byte[] bArr, int i) {
        byte[] rgbToCmyk = DrColor.rgbToCmyk(b, b2, b3);
        bArr[i] = rgbToCmyk[0];
        bArr[i + 1] = rgbToCmyk[1];
        bArr[i + 2] = rgbToCmyk[2];
        bArr[i + 3] = rgbToCmyk[3];
    }
}
