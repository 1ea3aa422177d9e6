package app.render;

public final class CopyableState implements Cloneable
{
    /**
     * Whether the document settings count as changed; loading the blank template clears it.
     */
    public boolean changed;

    public final void setChanged(boolean changed) {
        this.changed = changed;
    }

    /**
     * Object.clone gives a shallow field copy. The checked exception is rethrown unchecked.
     */
    public final CopyableState copy() {
        CopyableState result;
        try {
            result = (CopyableState)this.clone();
        }
        catch (CloneNotSupportedException cause) {
            throw new IllegalStateException(cause);
        }
        return result;
    }
}
