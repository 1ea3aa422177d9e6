/*
 * Parses an effect list that keeps at most one stored node per effect kind. createChild assigns a
 * new node to the field for blur, fillOverlay, glow, innerShdw, outerShdw, prstShdw, reflection or
 * softEdge and returns it, and a repeated child replaces the earlier node. No attributes are read,
 * and other names throw a RuntimeException.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;
import org.xml.sax.Attributes;

public final class EffectList extends XmlNode {
    /**
     * Fields stay null for effects that do not appear, unlike EffectContainer's lists, which start
     * empty.
     */
    public BlurEffect blur;

    public FillOverlayEffect fillOverlay;

    public GlowEffectHandler glow;

    public InnerShadowEffect innerShadow;

    public OuterShadowEffect outerShadow;

    public PresetShadowEffect prstShadow;

    public ReflectionEffectParser reflection;

    public SoftEdgesEffect softEdge;

    @Override
    public final void readAttributes(Attributes attrs) {

    }

    @Override
    public final XmlNode createChild(String name) {
        if ("blur".equals(name)) {
            return blur = new BlurEffect();
        }

        if ("fillOverlay".equals(name)) {
            return fillOverlay = new FillOverlayEffect();
        }

        if ("glow".equals(name)) {
            return glow = new GlowEffectHandler();
        }

        if ("innerShdw".equals(name)) {
            return innerShadow = new InnerShadowEffect();
        }

        if ("outerShdw".equals(name)) {
            return outerShadow = new OuterShadowEffect();
        }

        if ("prstShdw".equals(name)) {
            return prstShadow = new PresetShadowEffect();
        }

        if ("reflection".equals(name)) {
            return reflection = new ReflectionEffectParser();
        }

        if ("softEdge".equals(name)) {
            return softEdge = new SoftEdgesEffect();
        }

        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_EffectList' sholdn't have child element '", name, "'!"));
    }
}
