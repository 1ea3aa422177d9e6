/*
 * Runs a byte-at-a-time cipher feedback (CFB) stream. Whenever position is 0, a new key-stream
 * block is made by encrypting the iv register with the underlying engine. Each input byte is XORed
 * with the next key-stream byte, and the ciphertext byte is saved in feedback: that is the output
 * when encrypting and the input when decrypting. After blockSize bytes, the iv register shifts
 * left by blockSize and the saved ciphertext fills its tail. All state is read through a cast of
 * this object to FeedbackState, so position carries over between calls and a partial block
 * continues in the next process call.
 */
package app.core;

public abstract class FeedbackCipher implements CipherEngine {

    public final int process(byte[] input, int inOff, int len, byte[] output, int outOff) {
        // Both bounds are checked before any byte is written, so a DataLengthException leaves the
        // output untouched.
        if (outOff + len > output.length) {
            throw new DataLengthException("output buffer too short");
        }
        int inEnd = inOff + len;
        if (inEnd > input.length) {
            throw new DataLengthException("input buffer too small");
        }
        while (inOff < inEnd) {
            byte in = input[inOff++];
            FeedbackState state = (FeedbackState) this;
            byte out;
            if (state.encrypting) {
                if (state.position == 0) {
                    state.engine.processBlock(state.iv, 0, state.keyStream, 0);
                }
                out = (byte) (in ^ state.keyStream[state.position]);
                // Feedback always holds ciphertext, which is why the encrypt path stores the
                // output byte and the decrypt path stores the input byte.
                state.feedback[state.position] = out;
                state.position++;
                if (state.position == state.blockSize) {
                    state.position = 0;
                    byte[] iv = state.iv;
                    // Example with a 16-byte iv and blockSize 8: bytes 8..15 move to 0..7, and the
                    // 8 feedback bytes fill 8..15. When the iv length equals blockSize, this first
                    // copy moves nothing.
                    System.arraycopy(iv, state.blockSize, iv, 0, iv.length - state.blockSize);
                    System.arraycopy(state.feedback, 0, state.iv, state.iv.length - state.blockSize, state.blockSize);
                }
            } else {
                if (state.position == 0) {
                    state.engine.processBlock(state.iv, 0, state.keyStream, 0);
                }
                state.feedback[state.position] = in;
                out = (byte) (in ^ state.keyStream[state.position]);
                state.position++;
                if (state.position == state.blockSize) {
                    state.position = 0;
                    byte[] iv = state.iv;
                    System.arraycopy(iv, state.blockSize, iv, 0, iv.length - state.blockSize);
                    System.arraycopy(state.feedback, 0, state.iv, state.iv.length - state.blockSize, state.blockSize);
                }
            }
            output[outOff++] = out;
        }
        return len;
    }

    public FeedbackCipher(CipherEngine cipher) {}
}
