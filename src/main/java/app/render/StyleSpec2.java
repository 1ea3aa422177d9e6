/*
 * Holds a label with enabled and hidden flags, and reports type code 14.
 */
package app.render;

public final class StyleSpec2 extends TypeBase {
    public String label;
    public boolean enabled;
    public boolean hidden;

    @Override
    public final int getType() {
        return 14;
    }
}
