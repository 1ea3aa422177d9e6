package app.core;

/**
 * The AES block cipher (FIPS 197): 16-byte blocks under a 16, 24 or 32-byte key, one block per
 * processBlock call. The tables are worked out from the field GF(2^8) when the class loads.
 */
public class BlockEngine implements CipherEngine {
    public static final byte[] SBOX = new byte[256];
    public static final byte[] INV_SBOX = new byte[256];
    public static final int[] EXP = new int[256];
    public static final int[] LOG = new int[256];

    static {
        // 3 generates the multiplicative group, so its powers list every non-zero element.
        int x = 1;
        for (int i = 0; i < 255; i++) {
            EXP[i] = x;
            LOG[x] = i;
            x ^= xtime(x);
        }
        EXP[255] = EXP[0];
        for (int i = 0; i < 256; i++) {
            int inv = i == 0 ? 0 : EXP[255 - LOG[i]];
            int s = inv ^ rotl8(inv, 1) ^ rotl8(inv, 2) ^ rotl8(inv, 3) ^ rotl8(inv, 4) ^ 0x63;
            SBOX[i] = (byte) s;
            INV_SBOX[s] = (byte) i;
        }
    }

    /**
     * The size in bits the caller asked for (the key's or the block's, 128 for AES-128). AES
     * blocks are 128 bits whatever the key, so the key given to init sets the rounds.
     */
    public final int bits;
    public boolean forEncryption;
    public byte[][] roundKeys;
    public int rounds;

    public BlockEngine(int bits) {
        this.bits = bits;
    }

    public static int xtime(int a) {
        a <<= 1;
        return ((a & 0x100) != 0 ? a ^ 0x11b : a) & 0xff;
    }

    public static int rotl8(int a, int n) {
        return ((a << n) | (a >>> (8 - n))) & 0xff;
    }

    public static int mul(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        return EXP[(LOG[a] + LOG[b]) % 255];
    }

    @Override
    public String getAlgorithmName() {
        return "AES";
    }

    @Override
    public int getBlockSize() {
        return 16;
    }

    @Override
    public void init(boolean forEncryption, CipherParams params) {
        if (!(params instanceof CipherKey)) {
            throw new IllegalArgumentException("invalid parameter passed to AES init - "
                    + (params == null ? "null" : params.getClass().getName()));
        }
        byte[] key = ((CipherKey) params).getKey();
        int nk = key.length / 4;
        if (key.length % 4 != 0 || (nk != 4 && nk != 6 && nk != 8)) {
            throw new IllegalArgumentException("Key length not 128/192/256 bits.");
        }
        this.forEncryption = forEncryption;
        this.rounds = nk + 6;
        // The key schedule as 4-byte words, then grouped into one 16-byte key per round.
        int words = 4 * (this.rounds + 1);
        byte[] w = new byte[words * 4];
        System.arraycopy(key, 0, w, 0, key.length);
        int rcon = 1;
        for (int i = nk; i < words; i++) {
            int p = (i - 1) * 4;
            int t0 = w[p] & 0xff, t1 = w[p + 1] & 0xff, t2 = w[p + 2] & 0xff, t3 = w[p + 3] & 0xff;
            if (i % nk == 0) {
                int first = t0;
                t0 = (SBOX[t1] & 0xff) ^ rcon;
                t1 = SBOX[t2] & 0xff;
                t2 = SBOX[t3] & 0xff;
                t3 = SBOX[first] & 0xff;
                rcon = xtime(rcon);
            } else if (nk > 6 && i % nk == 4) {
                t0 = SBOX[t0] & 0xff;
                t1 = SBOX[t1] & 0xff;
                t2 = SBOX[t2] & 0xff;
                t3 = SBOX[t3] & 0xff;
            }
            int q = (i - nk) * 4;
            w[i * 4] = (byte) (w[q] ^ t0);
            w[i * 4 + 1] = (byte) (w[q + 1] ^ t1);
            w[i * 4 + 2] = (byte) (w[q + 2] ^ t2);
            w[i * 4 + 3] = (byte) (w[q + 3] ^ t3);
        }
        this.roundKeys = new byte[this.rounds + 1][16];
        for (int r = 0; r <= this.rounds; r++) {
            System.arraycopy(w, r * 16, this.roundKeys[r], 0, 16);
        }
    }

    @Override
    public int processBlock(byte[] in, int inOffset, byte[] out, int outOffset) {
        if (this.roundKeys == null) {
            throw new IllegalStateException("AES engine not initialised");
        }
        if (inOffset + 16 > in.length) {
            throw new IllegalArgumentException("input buffer too short");
        }
        if (outOffset + 16 > out.length) {
            throw new IllegalArgumentException("output buffer too short");
        }
        // The state is column by column: byte r of column c is s[4 * c + r].
        byte[] s = new byte[16];
        System.arraycopy(in, inOffset, s, 0, 16);
        if (this.forEncryption) {
            addRoundKey(s, 0);
            for (int r = 1; r < this.rounds; r++) {
                subBytes(s, SBOX);
                shiftRows(s, 1);
                mixColumns(s, 2, 3, 1, 1);
                addRoundKey(s, r);
            }
            subBytes(s, SBOX);
            shiftRows(s, 1);
            addRoundKey(s, this.rounds);
        } else {
            addRoundKey(s, this.rounds);
            for (int r = this.rounds - 1; r > 0; r--) {
                shiftRows(s, 3);
                subBytes(s, INV_SBOX);
                addRoundKey(s, r);
                mixColumns(s, 14, 11, 13, 9);
            }
            shiftRows(s, 3);
            subBytes(s, INV_SBOX);
            addRoundKey(s, 0);
        }
        System.arraycopy(s, 0, out, outOffset, 16);
        return 16;
    }

    /**
     * Blocks are enciphered independently, so there is nothing to clear between messages.
     */
    @Override
    public void reset() {
    }

    public final void addRoundKey(byte[] s, int round) {
        byte[] k = this.roundKeys[round];
        for (int i = 0; i < 16; i++) {
            s[i] ^= k[i];
        }
    }

    public static void subBytes(byte[] s, byte[] box) {
        for (int i = 0; i < 16; i++) {
            s[i] = box[s[i] & 0xff];
        }
    }

    /**
     * Rotates row r left by r * step columns: step 1 enciphers, step 3 (one right) deciphers.
     */
    public static void shiftRows(byte[] s, int step) {
        byte[] t = s.clone();
        for (int r = 1; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                s[4 * c + r] = t[4 * ((c + r * step) % 4) + r];
            }
        }
    }

    /**
     * Multiplies each column by the circulant matrix whose first row is a, b, c, d.
     */
    public static void mixColumns(byte[] s, int a, int b, int c, int d) {
        for (int col = 0; col < 16; col += 4) {
            int s0 = s[col] & 0xff, s1 = s[col + 1] & 0xff, s2 = s[col + 2] & 0xff, s3 = s[col + 3] & 0xff;
            s[col] = (byte) (mul(a, s0) ^ mul(b, s1) ^ mul(c, s2) ^ mul(d, s3));
            s[col + 1] = (byte) (mul(d, s0) ^ mul(a, s1) ^ mul(b, s2) ^ mul(c, s3));
            s[col + 2] = (byte) (mul(c, s0) ^ mul(d, s1) ^ mul(a, s2) ^ mul(b, s3));
            s[col + 3] = (byte) (mul(b, s0) ^ mul(c, s1) ^ mul(d, s2) ^ mul(a, s3));
        }
    }
}
