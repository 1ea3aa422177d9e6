/*
 * Record of a value, its name and an ordering number. alias and extra start null and are set only
 * through the public fields.
 */
package app.core;

public final class NamedValue {
    public int order;
    public String value;
    public String name;
    public String alias;
    public String extra;

    public NamedValue(String value, String name, int order) {
        this.value = value;
        this.name = name;
        this.order = order;
    }
}
