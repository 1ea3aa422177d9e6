package app.core;

import doc.util.Strings;

/**
 * Implementation of SHA-512.
 */
public final  class Sha512Digest
    extends LongDigest
{
    /**
     * Standard constructor
     */
    public Sha512Digest()
    {
    }

    /**
     * Copy constructor.  This will copy the state of the provided
     * message digest.
     */
    public Sha512Digest(Sha512Digest t)
    {
        super(t);
    }

    public int finishDigest(byte[] out, int outOff)
    {
        finish();

        Strings.writeLongBigEndian(h0, out, outOff);
        Strings.writeLongBigEndian(h1, out, outOff + 8);
        Strings.writeLongBigEndian(h2, out, outOff + 16);
        Strings.writeLongBigEndian(h3, out, outOff + 24);
        Strings.writeLongBigEndian(h4, out, outOff + 32);
        Strings.writeLongBigEndian(h5, out, outOff + 40);
        Strings.writeLongBigEndian(h6, out, outOff + 48);
        Strings.writeLongBigEndian(h7, out, outOff + 56);

        reset();

        return 64;
    }

    /**
     * reset the chaining variables
     */
    public void reset()
    {
        super.reset();

        /* SHA-512 initial hash value
         * The first 64 bits of the fractional parts of the square roots
         * of the first eight prime numbers
         */

        h0 = 0x6a09e667f3bcc908L;
        h1 = 0xbb67ae8584caa73bL;
        h2 = 0x3c6ef372fe94f82bL;
        h3 = 0xa54ff53a5f1d36f1L;
        h4 = 0x510e527fade682d1L;
        h5 = 0x9b05688c2b3e6c1fL;
        h6 = 0x1f83d9abfb41bd6bL;
        h7 = 0x5be0cd19137e2179L;
    }

    public Digestable copy()
    {
        return new Sha512Digest(this);
    }

    public void restoreFrom(Digestable t)
    {
        copyState((Sha512Digest)t);
    }

    public int digestSize()
    {
        return 64;
    }

    public String algorithmName()
    {
        return "SHA-512";
    }

}
