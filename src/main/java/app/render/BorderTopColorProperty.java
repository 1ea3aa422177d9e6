/*
 * ContentFilter created with the property name "border-top-color" and nothing more.
 */
package app.render;

public final class BorderTopColorProperty extends ContentFilter {

    public BorderTopColorProperty() {
        super("border-top-color");
    }
}
