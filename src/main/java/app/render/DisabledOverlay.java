package app.render;

/**
 * An element style whose isVisible() is always false, whatever destination or document is given.
 */
public final class DisabledOverlay extends ElementStyle3 {
/**
 * Creates a new DisabledOverlay object.
 *
 * @param  aDest  the destination.
 * @param  aDoc   the document.
 */
    public DisabledOverlay(Titled aDest, Document3 aDoc) {
        super(aDest, aDoc);
    }

/**
 * Always reports the data as not visible.
 *
 * @return  <code>false</code>.
 */
    @Override
    public final boolean isVisible() {
        return false;
    }
}
