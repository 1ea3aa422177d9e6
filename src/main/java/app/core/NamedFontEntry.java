/*
 * Simple holder pairing a name string with a Destination value.
 */
package app.core;

public final class NamedFontEntry {
    public String name;
    public Destination value;

    public NamedFontEntry(String name, Destination value) {
        this.name = name;
        this.value = value;
    }
}
