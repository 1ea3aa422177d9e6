/*
 * Typed getters over a PropertyTable, reading the level from key 0 and a Border from key 2.
 */
package app.render;

public class PropertyBag3 implements Cloneable {

    public PropertyTable store = new PropertyTable();

    public int getLevel() {
        return (Integer) this.store.get(0);
    }

    public final Border getStyle() {
        return (Border) this.store.get(2);
    }

}
