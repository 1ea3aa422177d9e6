package app.core;

/**
 * A digest whose state can be copied: copy makes an independent copy, restoreFrom takes over the
 * state of another digest of the same kind.
 */
public interface Digestable {
    Digestable copy();

    void restoreFrom(Digestable other);
}
