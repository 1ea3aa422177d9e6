/*
 * Mutable holder that carries a single SmartArtContext reference.
 */
package app.render;

public final class ElementHolder {
    public SmartArtContext element;

    public ElementHolder(SmartArtContext element) {
        this.element = element;
    }
}
