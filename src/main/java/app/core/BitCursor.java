package app.core;

public abstract class BitCursor {
    public boolean msbFirst;
    public int bitIndex;
    public byte currentByte;

    public BitCursor(boolean msbFirst) {
        this.msbFirst = msbFirst;
        this.currentByte = 0;
        this.bitIndex = 0;
    }

    public final byte currentMask() {
        // Bit 0 maps to 0x80 when msbFirst and to 0x01 otherwise. Bit 7 with msbFirst gives 0x01.
        return (byte)(this.msbFirst ? 128 >> this.bitIndex : 1 << this.bitIndex);
    }

    public abstract boolean readBit();

    /**
     * The next n bits as a number, the first bit read the highest.
     */
    public abstract long readBits(int n);
}
