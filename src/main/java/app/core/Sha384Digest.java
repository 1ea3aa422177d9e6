/*
 * SHA-384 built on the 64-bit-word LongDigest engine: reset loads the SHA-384 starting state into
 * eight words, and finishDigest writes only the first six as the 48-byte result.
 */
package app.core;

import doc.util.Strings;

public final class Sha384Digest extends LongDigest {

    public Sha384Digest() {}

    @Override
    public final String algorithmName() {
        return "SHA-384";
    }

    @Override
    public final int digestSize() {
        return 48;
    }

    @Override
    public final int finishDigest(byte[] digest, int offset) {
        // Padding is completed before the state is read, and the state is reset afterwards so the
        // object can hash a new message.
        finish();
        // digest must have 48 bytes free from offset onward.
        Strings.writeLong(h0, digest, offset);
        Strings.writeLong(h1, digest, offset + 8);
        Strings.writeLong(h2, digest, offset + 16);
        Strings.writeLong(h3, digest, offset + 24);
        Strings.writeLong(h4, digest, offset + 32);
        Strings.writeLong(h5, digest, offset + 40);
        reset();
        return 48;
    }

    @Override
    public final void reset() {
        super.reset();
        h0 = -3766243637369397544L;
        h1 = 7105036623409894663L;
        h2 = -7973340178411365097L;
        h3 = 1526699215303891257L;
        h4 = 7436329637833083697L;
        h5 = -8163818279084223215L;
        h6 = -2662702644619276377L;
        h7 = 0x47b5481dbefa4fa4L;
    }

    @Override
    public final Digestable copy() {
        return new Sha384Digest(this);
    }

    @Override
    public final void restoreFrom(Digestable digestable) {
        // Any other Digestable type fails this cast with ClassCastException.
        Sha384Digest d = (Sha384Digest)digestable;
        copyState(d);
    }

    public Sha384Digest(Sha384Digest d) {
        super(d);
    }
}
