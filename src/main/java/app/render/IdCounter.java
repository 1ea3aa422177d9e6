package app.render;

/** Identifier generator.
 *
 *  <p>Each {@link #nextId()} call returns a fresh, strictly increasing int;
 *  the counter starts at {@code 1}.</p> */
public final class IdCounter {

    /** Not used by {@link #nextId()}. */
    public long offset = 0;

    public TransformStack source;

    /** Next identifier to vend. The first call to {@link #nextId()}
     *  returns {@code 1}. */
    public int nextId = 1;

    /** Returns the next monotonically increasing identifier. */
    public final int nextId() {
        return nextId++;
    }
}
