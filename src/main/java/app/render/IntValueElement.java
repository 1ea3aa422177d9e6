/*
 * A run that is never empty and whose getType reports the stored level, not the type passed to the
 * superclass.
 */
package app.render;

public final class IntValueElement extends AbstractRun {
    public IntValueElement(int type, int level) {
        super(type);
        this.level = level;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final int getType() {
        return level;
    }

    public int level;
}
