/*
 * Holds a name, a Metric target and an enabled flag, all publicly mutable.
 */
package app.render;

public final class Binding3 {
    public String name;
    public Metric target;
    public boolean enabled;

    public Binding3(String name, Metric target, boolean enabled) {
        this.name = name;
        this.target = target;
        this.enabled = enabled;
    }
}
