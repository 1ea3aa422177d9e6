/*
 * Shadow layer bound to an owner node and SmartArt state; when stopped, onStop sets ten numbered
 * properties to 0.0 through the inherited setProperty.
 */
package app.render;

public final class DefaultStyleSet extends AbstractShadowLayer {
    public DefaultStyleSet(RenderNode owner, SmartArtContext state) {
        super(owner, state);
    }

    @Override
    public final void onStop() {
        setProperty(8, 0.0f);
        setProperty(31, 0.0f);
        setProperty(3, 0.0f);
        setProperty(14, 0.0f);
        setProperty(4, 0.0f);
        setProperty(15, 0.0f);
        setProperty(5, 0.0f);
        setProperty(17, 0.0f);
        setProperty(62, 0.0f);
        setProperty(13, 0.0f);
    }
}
