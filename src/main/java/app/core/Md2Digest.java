/*
 * Hashes with MD2 by handing every call to the platform's MessageDigest, so this class keeps no
 * state of its own beyond that object. Copies clone that object, which lets two digests go on from
 * the same input apart. The constructor throws IllegalStateException when no installed provider
 * offers MD2.
 */
package app.core;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD2 (RFC 1319), 16-byte blocks and a 16-byte digest, computed by the platform's MD2.
 */
public final class Md2Digest implements Digestable, ValueType {
    public MessageDigest md;

    public Md2Digest() {
        try {
            this.md = MessageDigest.getInstance("MD2");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("MD2 is not available.", e);
        }
    }

    public Md2Digest(Md2Digest other) {
        // md stays null until restoreFrom gives it a clone of the other digest's state.
        this.restoreFrom(other);
    }

    @Override
    public final String algorithmName() {
        return "MD2";
    }

    @Override
    public final int digestSize() {
        return 16;
    }

    @Override
    public final int size() {
        return 16;
    }

    @Override
    public final void update(byte in) {
        this.md.update(in);
    }

    @Override
    public final void update(byte[] in, int inOff, int len) {
        // A negative length hashes nothing rather than throwing.
        this.md.update(in, inOff, Math.max(0, len));
    }

    /**
     * Writes the digest at offset and starts afresh.
     */
    @Override
    public final int finishDigest(byte[] out, int offset) {
        byte[] digest = this.md.digest();
        System.arraycopy(digest, 0, out, offset, digest.length);
        return digest.length;
    }

    @Override
    public final void reset() {
        this.md.reset();
    }

    @Override
    public final Digestable copy() {
        return new Md2Digest(this);
    }

    @Override
    public final void restoreFrom(Digestable other) {
        try {
            // The cast means only another Md2Digest can be restored from; a provider whose digest
            // can't be cloned ends in IllegalStateException.
            this.md = (MessageDigest) ((Md2Digest) other).md.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
