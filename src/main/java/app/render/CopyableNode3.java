/*
 * Gives subclasses a deep copy: a field-by-field clone through Object.clone, then a separate copy
 * of the properties fill style when one is set.
 */
package app.render;

public abstract class CopyableNode3 implements Cloneable
{
    public FillStyle properties;

    public CopyableNode3 deepCopy() {
        CopyableNode3 n;
        try {
            n = (CopyableNode3)this.clone();
        }
        catch (CloneNotSupportedException ex) {
            throw new IllegalStateException((Throwable)ex);
        }
        if (this.properties != null) {
            n.properties = this.properties.copy();
        }
        return n;
    }
}
