/*
 * Keeps only the third constructor argument, as its label.
 */
package app.render;

public class NameBinding {
    public String label;

    public NameBinding(DrawingElement shape, boolean isDim, String topLevelGuidName) {
        this.label = topLevelGuidName;
    }
}
