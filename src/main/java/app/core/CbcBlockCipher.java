/*
 * Keeps the CBC state in chain. Through reset, init seeds chain from iv, and each processBlock
 * call then replaces it with the latest ciphertext block, so blocks must be fed in order after
 * init. The underlying cipher does the single-block work and runs in the same direction as this
 * mode.
 */
package app.core;

/**
 * Cipher block chaining over a block cipher: each plaintext block is XORed with the previous
 * ciphertext block (the IV for the first) before it is encrypted.
 */
public final class CbcBlockCipher implements CipherEngine {
    public CipherEngine cipher;
    public int blockSize;
    public byte[] iv;
    public byte[] chain;
    public boolean encrypting;

    public CbcBlockCipher(CipherEngine cipher) {
        this.cipher = cipher;
        this.blockSize = cipher.getBlockSize();
        this.iv = new byte[this.blockSize];
        this.chain = new byte[this.blockSize];
    }

    @Override
    public String getAlgorithmName() {
        return this.cipher.getAlgorithmName() + "/CBC";
    }

    @Override
    public int getBlockSize() {
        return this.blockSize;
    }

    /**
     * params with an IV (IvParams) set it; the IV must be one block long.
     */
    @Override
    public void init(boolean forEncryption, CipherParams params) {
        this.encrypting = forEncryption;
        if (params instanceof IvParams) {
            byte[] newIv = ((IvParams) params).getIV();
            if (newIv.length != this.blockSize) {
                throw new IllegalArgumentException("initialisation vector must be the same length as block size");
            }
            System.arraycopy(newIv, 0, this.iv, 0, newIv.length);
            params = ((IvParams) params).getParameters();
        }
        // Restarts the chain from iv. When params carry no IV, the iv kept from before is used,
        // which is zeros after construction.
        reset();
        // Null params after the IV leave the underlying cipher keyed as before, so a new IV alone
        // can restart the stream.
        if (params != null) {
            this.cipher.init(forEncryption, params);
        }
    }

    @Override
    public int processBlock(byte[] in, int inOffset, byte[] out, int outOffset) {
        if (inOffset + this.blockSize > in.length) {
            throw new IllegalArgumentException("input buffer too short");
        }
        if (this.encrypting) {
            for (int i = 0; i < this.blockSize; i++) {
                this.chain[i] ^= in[inOffset + i];
            }
            int length = this.cipher.processBlock(this.chain, 0, out, outOffset);
            // The ciphertext just written becomes the value XORed into the next plaintext block.
            System.arraycopy(out, outOffset, this.chain, 0, this.blockSize);
            return length;
        }
        byte[] cipherText = new byte[this.blockSize];
        // Saves the ciphertext before decrypting, because out may be the same array as in and the
        // next block needs the original bytes as its chain.
        System.arraycopy(in, inOffset, cipherText, 0, this.blockSize);
        int length = this.cipher.processBlock(in, inOffset, out, outOffset);
        for (int i = 0; i < this.blockSize; i++) {
            out[outOffset + i] ^= this.chain[i];
        }
        this.chain = cipherText;
        return length;
    }

    @Override
    public void reset() {
        System.arraycopy(this.iv, 0, this.chain, 0, this.iv.length);
        this.cipher.reset();
    }
}
