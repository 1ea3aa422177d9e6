package app.render;

/** Abstract base holding an integer length. */
public abstract class AbstractRun {
    public int length;

    public abstract int getType();
    public abstract boolean isEmpty();

    /**
     * The length is stored as given, without a range check.
     */
    public AbstractRun(int length) {
        this.length = length;
    }
}
