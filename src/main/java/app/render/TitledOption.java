/*
 * An Attribute2 that also carries a label, passed at construction and returned by getLabel.
 */
package app.render;

public final class TitledOption extends Attribute2
{
    public String label;

    @Override
    public final String getLabel() {
        return this.label;
    }

    public TitledOption(final String s, final String label, final int n) {
        super(s, n);
        this.label = label;
    }
}
