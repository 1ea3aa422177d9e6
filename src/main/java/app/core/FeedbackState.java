package app.core;

/**
 * Cipher feedback (CFB) mode over a block cipher: the engine, always enciphering, turns the shift
 * register into keystream, which is xored with the data a byte at a time; the ciphertext bytes
 * are shifted back into the register.
 */
public final class FeedbackState extends FeedbackCipher {
    public CipherEngine engine;
    /**
     * Bytes of data per block, which is also how far the register shifts.
     */
    public int blockSize;
    public byte[] initialIv;
    public byte[] iv;
    public byte[] keyStream;
    public byte[] feedback;
    public int position;
    public boolean encrypting;

    public FeedbackState(CipherEngine engine, int bitBlockSize) {
        super(engine);
        this.engine = engine;
        this.blockSize = bitBlockSize / 8;
        this.initialIv = new byte[engine.getBlockSize()];
        this.iv = new byte[engine.getBlockSize()];
        this.keyStream = new byte[engine.getBlockSize()];
        this.feedback = new byte[this.blockSize];
    }

    @Override
    public String getAlgorithmName() {
        return this.engine.getAlgorithmName() + "/CFB" + (this.blockSize * 8);
    }

    @Override
    public int getBlockSize() {
        return this.blockSize;
    }

    /**
     * An IV given with the parameters is placed at the start of the register, the rest zero.
     */
    @Override
    public void init(boolean forEncryption, CipherParams params) {
        this.encrypting = forEncryption;
        if (params instanceof IvParams) {
            IvParams ivParams = (IvParams) params;
            byte[] given = ivParams.getIV();
            java.util.Arrays.fill(this.initialIv, (byte) 0);
            System.arraycopy(given, 0, this.initialIv, 0, Math.min(given.length, this.initialIv.length));
            this.reset();
            if (ivParams.getParameters() != null) {
                this.engine.init(true, ivParams.getParameters());
            }
        } else {
            this.reset();
            if (params != null) {
                this.engine.init(true, params);
            }
        }
    }

    @Override
    public int processBlock(byte[] in, int inOffset, byte[] out, int outOffset) {
        this.process(in, inOffset, this.blockSize, out, outOffset);
        return this.blockSize;
    }

    @Override
    public void reset() {
        System.arraycopy(this.initialIv, 0, this.iv, 0, this.iv.length);
        java.util.Arrays.fill(this.feedback, (byte) 0);
        this.position = 0;
        this.engine.reset();
    }
}
