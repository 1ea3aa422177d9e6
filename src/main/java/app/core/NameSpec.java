/*
 * Holds a name with a mode, a font reference and an alias; the two-argument constructor sets mode
 * to 2, and both constructors start alias as null.
 */
package app.core;

public final class NameSpec {
    public final String name;
    public final int mode;

    public DateInfo fontRef;
    public String alias;

    public NameSpec(DateInfo f, String n) {
        fontRef = f;
        name = n;
        mode = 2;
        alias = null;
    }

    public NameSpec(DateInfo f, String n, int m) {
        fontRef = f;
        name = n;
        mode = m;
        alias = null;
    }
}
