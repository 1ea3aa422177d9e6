/*
 * Holds three strings; copy makes a shallow Object.clone sharing the same strings, wrapping the
 * checked CloneNotSupportedException in an IllegalStateException.
 */
package app.render;

public final class NameTriple implements Cloneable
{
    public String first;
    public String second;
    public String third;

    public final NameTriple copy() {
        try {
            return (NameTriple)this.clone();
        }
        catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public NameTriple(final String first, final String second, final String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
