package app.core;

/**
 * A picture drawn by a metafile: the image, the transform that maps its source rectangle onto the
 * page, and the clip that keeps it within that rectangle.
 */
public final class ImageNode extends Drawable {
	public ContainerNode2 clip;

	public final void setImage(CopyableOperation image) {
		this.children.clear();
		if (image != null) {
			this.children.add(image);
		}
	}

	/**
	 * Renderers see the picture as a group whose transform and clip are this node's.
	 */
	@Override
	public final void accept(AbstractRenderer renderer) {
		CloneableDictionary group = new CloneableDictionary();
		group.parent = this.transform;
		group.value = this.clip;
		group.children.addAll(this.children);
		group.applyTo(renderer);
	}
}
