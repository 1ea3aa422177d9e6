/*
 * Holds a text value, empty by default, and an enabled flag that starts true.
 */
package app.render;

public class IndexOptions {
    public String text = "";
    public boolean enabled = true;
}
