/*
 * Cloneable settings holder. copy returns an Object.clone copy, which is shallow, so the payload
 * array is shared between original and copy.
 */
package app.render;

public class Settings implements Cloneable {
    public int count = 0;
    public int index;
    public byte[] payload = null;
    public boolean visible = true;

    public Settings copy() {
        try {
            return (Settings) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
