/*
 * Token whose type is 11 when on and 12 when off; marked is a separate flag.
 */
package app.render;

public final class ToggleToken extends TypeBase {
    public boolean marked;
    public boolean on;

    public ToggleToken(boolean z) {
        this.on = z;
    }

    @Override
    public final int getType() {
        return this.on ? 11 : 12;
    }
}
