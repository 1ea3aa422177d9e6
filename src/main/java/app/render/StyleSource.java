package app.render;

/**
 * An element that carries its own inline style, already parsed; the style computer takes it
 * instead of parsing the element's style attribute.
 */
public interface StyleSource {
    PropertyBag getStyle();
}
