/*
 * Builds an effect container that can nest: a cont child creates another EffectContainer, so
 * containers form a tree of any depth. For each known child name, createChild picks both the node
 * type to create and the list that stores it, then appends and returns the node at one shared
 * point at the end. The constructor starts every list empty, and lists fill in document order. The
 * type and name attributes are read, and an unknown child name throws before anything is added.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;
import org.xml.sax.Attributes;

public final class EffectContainer extends XmlNode {

    /**
     * Nested cont children; each entry is itself an EffectContainer with its own full set of
     * lists.
     */
    public List containers;

    /**
     * Entries from effect children, held as EffectReference nodes.
     */
    public List effects;

    public List alphaBiLevelEffects;

    public List alphaCeilingEffects;

    public List alphaFloorEffects;

    public List alphaInverseEffects;

    public List alphaModEffects;

    public List alphaModFixEffects;

    /**
     * Compared with Blip, this class also accepts cont, effect, alphaOutset, blend, fill, glow,
     * innerShdw, outerShdw, prstShdw, reflection, relOff, softEdge and xfrm children.
     */
    public List alphaOutsetEffects;

    public List alphaReplEffects;

    public List biLevelEffects;

    public List blendEffects;

    public List blurEffects;

    public List clrChangeEffects;

    public List clrReplEffects;

    public List duotoneEffects;

    public List fillEffects;

    public List fillOverlayEffects;

    public List glowEffects;

    public List grayscaleEffects;

    public List hslEffects;

    public List innerShadowEffects;

    public List luminanceEffects;

    public List outerShadowEffects;

    public List prstShadowEffects;

    public List reflectionEffects;

    public List relOffEffects;

    public List softEdgeEffects;

    public List tintEffects;

    /**
     * Entries from xfrm children, held as TransformEffect nodes in their own list, like every
     * other kind.
     */
    public List transforms;


    /**
     * Initialising all lists here means an effect kind that never appears reads as an empty list,
     * never as null.
     */
    public EffectContainer() {
        containers = new ArrayList();
        effects = new ArrayList();
        alphaBiLevelEffects = new ArrayList();
        alphaCeilingEffects = new ArrayList();
        alphaFloorEffects = new ArrayList();
        alphaInverseEffects = new ArrayList();
        alphaModEffects = new ArrayList();
        alphaModFixEffects = new ArrayList();
        alphaOutsetEffects = new ArrayList();
        alphaReplEffects = new ArrayList();
        biLevelEffects = new ArrayList();
        blendEffects = new ArrayList();
        blurEffects = new ArrayList();
        clrChangeEffects = new ArrayList();
        clrReplEffects = new ArrayList();
        duotoneEffects = new ArrayList();
        fillEffects = new ArrayList();
        fillOverlayEffects = new ArrayList();
        glowEffects = new ArrayList();
        grayscaleEffects = new ArrayList();
        hslEffects = new ArrayList();
        innerShadowEffects = new ArrayList();
        luminanceEffects = new ArrayList();
        outerShadowEffects = new ArrayList();
        prstShadowEffects = new ArrayList();
        reflectionEffects = new ArrayList();
        relOffEffects = new ArrayList();
        softEdgeEffects = new ArrayList();
        tintEffects = new ArrayList();
        transforms = new ArrayList();
    }

    @Override
    public final void readAttributes(Attributes attrs) {
        // Both attributes are optional; a missing one is skipped without error.
        String val = attrs.getValue("type");
        if (val != null) {
            new String(val);
        }

        val = attrs.getValue("name");
        if (val != null) {
            new String(val);
        }
    }

    @Override
    public final XmlNode createChild(String name) {
        // Both start null. Every matched branch sets both, and the final else throws, so the add
        // below never sees a null list.
        XmlNode node = null;
        List list = null;

        // A cont child is another EffectContainer, so cont inside cont inside cont yields a
        // three-level tree reached through the containers lists.
        if ("cont".equals(name)) {
            node = new EffectContainer();
            list = containers;
        }
        else if ("effect".equals(name)) {
            node = new EffectReference();
            list = effects;
        }
        else if ("alphaBiLevel".equals(name)) {
            node = new AlphaBiLevelEffect();
            list = alphaBiLevelEffects;
        }
        else if ("alphaCeiling".equals(name)) {
            node = new AlphaCeilingEffect();
            list = alphaCeilingEffects;
        }
        else if ("alphaFloor".equals(name)) {
            node = new AlphaFloorEffect();
            list = alphaFloorEffects;
        }
        else if ("alphaInv".equals(name)) {
            node = new AlphaInverseEffect();
            list = alphaInverseEffects;
        }
        else if ("alphaMod".equals(name)) {
            node = new AlphaModulateEffect();
            list = alphaModEffects;
        }
        else if ("alphaModFix".equals(name)) {
            node = new AlphaModulateFixedEffect();
            list = alphaModFixEffects;
        }
        else if ("alphaOutset".equals(name)) {
            node = new AlphaOutsetEffect();
            list = alphaOutsetEffects;
        }
        else if ("alphaRepl".equals(name)) {
            node = new AlphaReplaceEffect();
            list = alphaReplEffects;
        }
        else if ("biLevel".equals(name)) {
            node = new BiLevelEffect();
            list = biLevelEffects;
        }
        else if ("blend".equals(name)) {
            node = new BlendEffect();
            list = blendEffects;
        }
        else if ("blur".equals(name)) {
            node = new BlurEffect();
            list = blurEffects;
        }
        else if ("clrChange".equals(name)) {
            node = new ColorChangeEffect();
            list = clrChangeEffects;
        }
        else if ("clrRepl".equals(name)) {
            node = new ColorReplaceEffect();
            list = clrReplEffects;
        }
        else if ("duotone".equals(name)) {
            node = new DuotoneEffect();
            list = duotoneEffects;
        }
        else if ("fill".equals(name)) {
            node = new FillEffect();
            list = fillEffects;
        }
        else if ("fillOverlay".equals(name)) {
            node = new FillOverlayEffect();
            list = fillOverlayEffects;
        }
        else if ("glow".equals(name)) {
            // glow maps to GlowEffectHandler, the same type that EffectList stores in its single
            // glow field.
            node = new GlowEffectHandler();
            list = glowEffects;
        }
        else if ("grayscl".equals(name)) {
            node = new GrayscaleEffect();
            list = grayscaleEffects;
        }
        else if ("hsl".equals(name)) {
            node = new HslEffect();
            list = hslEffects;
        }
        else if ("innerShdw".equals(name)) {
            node = new InnerShadowEffect();
            list = innerShadowEffects;
        }
        else if ("lum".equals(name)) {
            node = new LuminanceEffectHandler();
            list = luminanceEffects;
        }
        else if ("outerShdw".equals(name)) {
            node = new OuterShadowEffect();
            list = outerShadowEffects;
        }
        else if ("prstShdw".equals(name)) {
            node = new PresetShadowEffect();
            list = prstShadowEffects;
        }
        else if ("reflection".equals(name)) {
            node = new ReflectionEffectParser();
            list = reflectionEffects;
        }
        else if ("relOff".equals(name)) {
            node = new RelativeOffsetEffectParser();
            list = relOffEffects;
        }
        else if ("softEdge".equals(name)) {
            node = new SoftEdgesEffect();
            list = softEdgeEffects;
        }
        else if ("tint".equals(name)) {
            node = new TintEffect();
            list = tintEffects;
        }
        else if ("xfrm".equals(name)) {
            node = new TransformEffect();
            list = transforms;
        }
        else throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_EffectContainer' sholdn't have child element '", name, "'!"));

        // This is the single append point for every branch. For example, two blur children
        // followed by a tint leave blurEffects with two BlurEffect nodes and tintEffects with one.
        // Because each kind has its own list, the blur-before-tint order across lists is not
        // recorded.
        list.add(node);
        return node;
    }
}
