/*
 * Final Plcf subclass whose no-argument constructor always passes 0 to Plcf's constructor.
 */
package app.render;

public final class DefaultRoot extends Plcf {
    public DefaultRoot() {
        super(0);
    }
}
