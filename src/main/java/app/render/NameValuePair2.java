/*
 * Holds one name and one value string; both fields are public and mutable.
 */
package app.render;

public final class NameValuePair2 implements Cloneable {
    public String name;
    public String value;

    public NameValuePair2(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
