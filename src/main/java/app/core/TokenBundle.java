/*
 * Holds a name, a PageBox and a byte array together, storing each reference as given.
 */
package app.core;

public final class TokenBundle {

    public String name;
    public PageBox keyInfo;
    public byte[] data;

    public TokenBundle(String name, PageBox keyInfo, byte[] data) {
        this.name = name;
        this.keyInfo = keyInfo;
        this.data = data;
    }
}
