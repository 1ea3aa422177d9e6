/*
 * A name paired with a string value; the one-argument constructor leaves the value null.
 */
package app.render;

public class NamedValue3 {
    public String name;
    public String value;

    public NamedValue3(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public NamedValue3(String name) {
        this.name = name;
        this.value = null;
    }
}
