/*
 * Fills a block of sixteen words through processWord and runs the four MD5 rounds on it through
 * finishBlock as soon as it is full. The four state words carry the result from block to block.
 * finishDigest calls the base class's finish, writes the state, then resets for the next message.
 * processLength puts the message's bit length in the last two words of the block, flushing the
 * block first when those words are taken.
 */
package app.core;

/**
 * Streaming MD5 (RFC 1321): input is read as little-endian 32-bit words, 16 to a block, and the
 * four state words are written out little-endian as a 16-byte digest.
 */
public final class Md5Digest extends BlockDigest {
    /**
     * The additive constants: the integer part of 2^32 * |sin(i + 1)|.
     */
    public static final int[] SINES = new int[64];
    /**
     * The rotation of each step, four a round.
     */
    public static final int[] SHIFTS = { 7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21 };

    static {
        for (int i = 0; i < 64; i++) {
            // Going through long keeps the low 32 bits. For example, sin 1 is about 0.84, so
            // SINES[0] is about 3.6e9, which is above 2^31 and is stored as a negative int with
            // the same bits.
            SINES[i] = (int) (long) Math.floor(Math.abs(Math.sin(i + 1)) * 4294967296.0);
        }
    }

    public int stateA;
    public int stateB;
    public int stateC;
    public int stateD;
    public int wordCount;
    public int[] blockWords = new int[16];

    public Md5Digest() {
        reset();
    }

    public Md5Digest(Md5Digest other) {
        super(other);
        this.copyFrom(other);
    }

    @Override
    public final void reset() {
        super.reset();
        // These are the RFC 1321 starting values of the four state words.
        this.stateA = 0x67452301;
        this.stateB = 0xefcdab89;
        this.stateC = 0x98badcfe;
        this.stateD = 0x10325476;
        this.wordCount = 0;
        for (int index = 0; index != this.blockWords.length; ++index) {
            this.blockWords[index] = 0;
        }
    }

    @Override
    public final String algorithmName() {
        return "MD5";
    }

    @Override
    public final int finishDigest(byte[] out, int offset) {
        this.finish();
        MD4Digest.writeIntLittleEndian(this.stateA, out, offset);
        MD4Digest.writeIntLittleEndian(this.stateB, out, offset + 4);
        MD4Digest.writeIntLittleEndian(this.stateC, out, offset + 8);
        MD4Digest.writeIntLittleEndian(this.stateD, out, offset + 12);
        this.reset();
        return 16;
    }

    @Override
    public final int digestSize() {
        return 16;
    }

    @Override
    public final void restoreFrom(Digestable other) {
        this.copyFrom((Md5Digest) other);
    }

    @Override
    public final Digestable copy() {
        return new Md5Digest(this);
    }

    @Override
    public final void processLength(long bitLength) {
        // With 15 or 16 words used, words 14 and 15 are not free, so that block is processed first
        // and the length goes into a fresh, zeroed block.
        if (this.wordCount > 14) {
            this.finishBlock();
        }
        // The low half goes first, keeping the little-endian order of the words.
        this.blockWords[14] = (int) bitLength;
        this.blockWords[15] = (int) (bitLength >>> 32);
    }

    /**
     * The four rounds of sixteen steps; round r reads the words in the order of its own index
     * formula.
     */
    @Override
    public final void finishBlock() {
        int a = this.stateA;
        int b = this.stateB;
        int c = this.stateC;
        int d = this.stateD;
        for (int i = 0; i < 64; i++) {
            int round = i >> 4;
            int f;
            int g;
            switch (round) {
                case 0:
                    f = MD4Digest.choose(b, c, d);
                    g = i;
                    break;
                case 1:
                    f = MD4Digest.choose(d, b, c);
                    // Worked value: step 16 reads word (81 & 15) = 1.
                    g = (5 * i + 1) & 15;
                    break;
                case 2:
                    f = b ^ c ^ d;
                    // Worked value: step 32 reads word (101 & 15) = 5.
                    g = (3 * i + 5) & 15;
                    break;
                default:
                    f = c ^ (b | ~d);
                    // Worked value: step 48 reads word (336 & 15) = 0.
                    g = (7 * i) & 15;
                    break;
            }
            int sum = a + f + SINES[i] + this.blockWords[g];
            a = d;
            d = c;
            c = b;
            // Worked value: step 17 is round 1 and uses SHIFTS[4 | 1] = 9.
            b = b + MD4Digest.rotateLeft(sum, SHIFTS[(round << 2) | (i & 3)]);
        }
        // Adding rather than replacing makes each block build on the result of every block before
        // it.
        this.stateA += a;
        this.stateB += b;
        this.stateC += c;
        this.stateD += d;
        this.wordCount = 0;
        for (int index = 0; index != this.blockWords.length; ++index) {
            this.blockWords[index] = 0;
        }
    }

    @Override
    public final void processWord(byte[] in, int offset) {
        // The mask of 255 stops sign extension from spreading a negative byte into the higher
        // bits.
        this.blockWords[this.wordCount++] = in[offset] & 255 | (in[offset + 1] & 255) << 8
                | (in[offset + 2] & 255) << 16 | (in[offset + 3] & 255) << 24;
        if (this.wordCount == 16) {
            this.finishBlock();
        }
    }

    public final void copyFrom(Md5Digest other) {
        super.copyFrom(other);
        this.stateA = other.stateA;
        this.stateB = other.stateB;
        this.stateC = other.stateC;
        this.stateD = other.stateD;
        // Copying element by element keeps the two digests from sharing one array.
        System.arraycopy(other.blockWords, 0, this.blockWords, 0, other.blockWords.length);
        this.wordCount = other.wordCount;
    }
}
