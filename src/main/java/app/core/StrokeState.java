/*
 * Mutable stroke settings: the constructor sets mode 0 and scale 1, while offset starts at zero.
 */
package app.core;

public class StrokeState {
    public int mode;
    public float scale;
    public ContainerNode2 font;
    public float offset;
    public boolean enabled;

    public StrokeState(ContainerNode2 font, boolean enabled) {
        this.mode = 0;
        this.scale = 1.0F;
        this.font = font;
        this.enabled = enabled;
    }
}
