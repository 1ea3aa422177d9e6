package app.render;

/**
 * A destination for the picture markup.
 */
public final class ClearHandlerNode extends PictureDestination {
/**
 * Creates a new ClearHandlerNode object.
 *
 * @param  aParent  the parent.
 */
    public ClearHandlerNode(RtfReader aParent) {
        super(aParent, new PictureShape2(aParent.docModel, 75));
    }

    @Override
    public final void onFinish() {
        ShapeContext parent = getFrame().parent;

        // Only under a parent frame of kind 102 is the picture registered, with wrap mode 0. This
        // happens before the base close runs.
        if (parent.parseState.value == 102) {
            host.setWrapMode(0);
            context.docModel.resources.addPictureBullet(host);
        }

        super.onFinish();
    }
}
