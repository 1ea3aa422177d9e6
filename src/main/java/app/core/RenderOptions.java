/*
 * Option holder that starts enabled, with threshold 220 and index 0; callers change the fields
 * directly.
 */
package app.core;

public final class RenderOptions {
    public boolean enabled;
    public int index;
    public int threshold;

    public RenderOptions() {
        this.enabled = true;
        this.threshold = 220;
    }
}
