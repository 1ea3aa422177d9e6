/*
 * init stores the IV and keys the underlying cipher, and reset loads the IV into the register.
 * Each processBlock call encrypts the register into keyStream, XORs the segment with it, then
 * shifts the ciphertext into the register. Calls must follow init and come in stream order, since
 * register carries the state between them.
 */
package app.core;

/**
 * Cipher feedback over a block cipher, blockSize bytes at a time: each block is XORed with the
 * encryption of the feedback register, which then shifts in the ciphertext. The underlying
 * cipher only ever encrypts.
 */
public final class CfbBlockCipher implements CipherEngine {
    public CipherEngine cipher;
    public int blockSize;
    public byte[] iv;
    public byte[] register;
    public byte[] keyStream;
    public boolean encrypting;

    public CfbBlockCipher(CipherEngine cipher, int bitBlockSize) {
        this.cipher = cipher;
        // Segment size in bytes from bits, so 64 gives 8, while the register and keyStream stay
        // the full cipher block.
        this.blockSize = bitBlockSize / 8;
        this.iv = new byte[cipher.getBlockSize()];
        this.register = new byte[cipher.getBlockSize()];
        this.keyStream = new byte[cipher.getBlockSize()];
    }

    @Override
    public String getAlgorithmName() {
        return this.cipher.getAlgorithmName() + "/CFB" + (this.blockSize * 8);
    }

    @Override
    public int getBlockSize() {
        return this.blockSize;
    }

    /**
     * An IV (IvParams) shorter than the cipher's block is right-aligned, with zeros before it.
     */
    @Override
    public void init(boolean forEncryption, CipherParams params) {
        this.encrypting = forEncryption;
        if (params instanceof IvParams) {
            byte[] newIv = ((IvParams) params).getIV();
            java.util.Arrays.fill(this.iv, (byte) 0);
            int length = Math.min(newIv.length, this.iv.length);
            // Copies the last length bytes of the IV to the end of iv, so an 8-byte IV put into a
            // 16-byte block fills bytes 8 to 15.
            System.arraycopy(newIv, newIv.length - length, this.iv, this.iv.length - length, length);
            params = ((IvParams) params).getParameters();
        }
        reset();
        if (params != null) {
            // Keyed for encryption in both directions, because the keystream always comes from
            // encrypting the register.
            this.cipher.init(true, params);
        }
    }

    @Override
    public int processBlock(byte[] in, int inOffset, byte[] out, int outOffset) {
        if (inOffset + this.blockSize > in.length) {
            throw new IllegalArgumentException("input buffer too short");
        }
        this.cipher.processBlock(this.register, 0, this.keyStream, 0);
        byte[] feedback = new byte[this.blockSize];
        for (int i = 0; i < this.blockSize; i++) {
            byte input = in[inOffset + i];
            out[outOffset + i] = (byte) (this.keyStream[i] ^ input);
            // The feedback is always ciphertext: the output when encrypting and the input when
            // decrypting.
            feedback[i] = this.encrypting ? out[outOffset + i] : input;
        }
        // With a 16-byte register and 8-byte segments, bytes 8 to 15 move to 0 to 7 and the
        // feedback fills 8 to 15.
        System.arraycopy(this.register, this.blockSize, this.register, 0, this.register.length - this.blockSize);
        System.arraycopy(feedback, 0, this.register, this.register.length - this.blockSize, this.blockSize);
        return this.blockSize;
    }

    @Override
    public void reset() {
        System.arraycopy(this.iv, 0, this.register, 0, this.iv.length);
        this.cipher.reset();
    }
}
