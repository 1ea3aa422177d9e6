/*
 * Pairs a CharMapEntry target with an int index; both fields are public and mutable.
 */
package app.render;

public final class SlotRef {
    public CharMapEntry target;
    public int index;

    public SlotRef(CharMapEntry target, int index) {
        this.target = target;
        this.index = index;
    }
}
