/*
 * Builds a path definition once, from the shape definition's name and options, and returns that
 * same instance from every getPath call.
 */
package app.drawing;

import app.style.ShapeDefinition;

import java.util.Map;

/**
 * Produces paths based on a shape definition.
 */
public final class ShapeSource implements PathSource {
    public PathDefinition path;

    public ShapeSource(ShapeDefinition shape) {
        Map options = shape.options;
        // Null options select the one-argument create overload.
        if (options == null) {
            this.path = PresetShapes.create(shape.name);
        }
        else {
            this.path = PresetShapes.create(shape.name, options);
        }
    }

    @Override
    public final PathDefinition getPath() {
        return this.path;
    }

}
