/*
 * Builds nine property layers linked above a root holder, and can duplicate the whole stack.
 */
package app.render;

public final class LayerStack implements Cloneable {

    public PropertyHolder root;
    public PropertyHolder[] layers;
    
    public LayerStack() {
        root = null;
        layers = new PropertyHolder[9];
        PropertyHolder templateElement = null;

        // Each layer's outer store wraps a fresh template tagged with the layer index; from layer
        // 1 on, the template copies the previous layer's properties and the layer's extension
        // shares the previous extension's props.
        for (int i = 0; i < layers.length; ++i) {
            layers[i] = new PropertyHolder();
            templateElement = new PropertyHolder();
            layers[i].propertyStore.outer = new PropertyCarrier(templateElement.propertyStore);
            templateElement.setLevelIndex(i);
            if (i > 0) {
                templateElement.copyPropertiesFrom(layers[i - 1]);
                layers[i].getOrCreateExtension().shareProps(layers[i - 1].getOrCreateExtension());
            }
        }

        // The root is created only after the loop, so layer 0 is linked to it here instead of
        // inside the loop.
        root = new PropertyHolder();
        layers[0].copyPropertiesFrom(root);
        layers[0].getOrCreateExtension().shareProps(root.getOrCreateExtension());
    }

    /**
     * clone copies only references, so the root and every layer are then replaced with duplicates
     * and the copy no longer holds this stack's holder objects.
     */
    public final LayerStack copy() {
        
        Object object;
        try {
            object = clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }

        LayerStack p = (LayerStack)object;
        p.root = root.duplicate();
        p.layers = new PropertyHolder[layers.length];

        for (int i = 0; i < layers.length; ++i) {
            p.layers[i] = layers[i].duplicate();
        }

        return p;
    }
}
