/*
 * A ChainedResolver built on a parent DefaultProperties2, adding nothing of its own.
 */
package app.render;

public final class ShapeViewHolder extends ChainedResolver {

    public ShapeViewHolder(DefaultProperties2 parent) {
		super(parent);
	}

}
