package app.core;

/**
 * The RC4 stream cipher: init sets it up with a key, after which process enciphers (or, the same
 * thing, deciphers) bytes, each call going on where the last one stopped.
 */
public final class StreamCipher {
    public final int[] state = new int[256];
    public int x;
    public int y;

    /**
     * Sets the cipher up with the first keyLength bytes of key and starts the key stream anew.
     */
    public final void init(byte[] key, int keyLength) {
        if (keyLength <= 0 || keyLength > key.length) {
            throw new IllegalArgumentException("keyLength");
        }
        for (int i = 0; i < 256; i++) {
            this.state[i] = i;
        }
        int j = 0;
        for (int i = 0; i < 256; i++) {
            j = (j + this.state[i] + (key[i % keyLength] & 0xFF)) & 0xFF;
            int t = this.state[i];
            this.state[i] = this.state[j];
            this.state[j] = t;
        }
        this.x = 0;
        this.y = 0;
    }

    /**
     * XORs length bytes of input from offset with the key stream into output at the same offset;
     * input and output may be the same array.
     */
    public final void process(byte[] input, int offset, int length, byte[] output) {
        for (int i = offset; i < offset + length; i++) {
            this.x = (this.x + 1) & 0xFF;
            this.y = (this.y + this.state[this.x]) & 0xFF;
            int t = this.state[this.x];
            this.state[this.x] = this.state[this.y];
            this.state[this.y] = t;
            output[i] = (byte) (input[i] ^ this.state[(this.state[this.x] + this.state[this.y]) & 0xFF]);
        }
    }
}
