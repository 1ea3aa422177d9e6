/*
 * State holding a label and a count whose copy() yields an independent object with its own
 * attribute copy.
 */
package app.render;

public final class CopyableState2 extends StyleBase5 implements Cloneable {
    public String label;
    public int count;

    public final CopyableState2 copy() {
        CopyableState2 copyableState2;
        try {
            copyableState2 = (CopyableState2)this.clone();
        }
        catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
        // Object.clone is shallow and shares attributes with the original, so the copy gets
        // copyAttributes()'s result instead.
        copyableState2.attributes = this.copyAttributes();
        return copyableState2;
    }
}
