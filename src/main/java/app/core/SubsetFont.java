/*
 * A FontBase subclass whose constructor always passes true to the base.
 */
package app.core;

public class SubsetFont extends FontBase {

    public SubsetFont() {
        super(true);
    }
}
