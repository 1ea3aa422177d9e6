/*
 * Builds the node for a picture element. readAttributes captures the relationship id from the
 * r:embed attribute. createChild turns each recognised effect child into a new effect node,
 * appends it to the list for that effect kind and returns it. Repeated children of one kind pile
 * up in document order within their list, while an extLst child replaces any earlier extension
 * list. The constructor creates every list, so a blip with no effects has empty lists rather than
 * nulls, and an unknown child name throws a RuntimeException.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;
import org.xml.sax.Attributes;

public final class Blip extends XmlNode {

    /**
     * Relationship id from the embed attribute in the relationships namespace; it stays null when
     * the attribute is absent.
     */
    public String embedRelId;

    /**
     * The effect lists are raw Lists, and each receives only the node type that createChild pairs
     * with its element name, in the order the children appear.
     */
    public List alphaBiLevelEffects;

    public List alphaCeilingEffects;

    public List alphaFloorEffects;

    public List alphaInverseEffects;

    public List alphaModEffects;

    public List alphaModFixEffects;

    public List alphaReplEffects;

    public List biLevelEffects;

    public List blurEffects;

    public List clrChangeEffects;

    public List clrReplEffects;

    public List duotoneEffects;

    public List fillOverlayEffects;

    public List grayscaleEffects;

    public List hslEffects;

    public List luminanceEffects;

    public List tintEffects;

    /**
     * Set by an extLst child and null if none appears; a second extLst replaces the first.
     */
    public OfficeArtExtensionList extensionList;

    /**
     * Creating all lists up front lets code iterate over any effect kind without a null check,
     * even when the element has no children.
     */
    public Blip() {
        alphaBiLevelEffects = new ArrayList();
        alphaCeilingEffects = new ArrayList();
        alphaFloorEffects = new ArrayList();
        alphaInverseEffects = new ArrayList();
        alphaModEffects = new ArrayList();
        alphaModFixEffects = new ArrayList();
        alphaReplEffects = new ArrayList();
        biLevelEffects = new ArrayList();
        blurEffects = new ArrayList();
        clrChangeEffects = new ArrayList();
        clrReplEffects = new ArrayList();
        duotoneEffects = new ArrayList();
        fillOverlayEffects = new ArrayList();
        grayscaleEffects = new ArrayList();
        hslEffects = new ArrayList();
        luminanceEffects = new ArrayList();
        tintEffects = new ArrayList();
    }

    @Override
    public final void readAttributes(Attributes attrs) {
        // The two-argument lookup matches by namespace URI plus local name, so embed and link are
        // found only in the relationships namespace, not as plain unprefixed attributes.
        String val = attrs.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "embed");
        if (val != null) {
            embedRelId = new String(val);
        }

        val = attrs.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "link");
        if (val != null) {
            new String(val);
        }

        val = attrs.getValue("cstate");
        if (val != null) {
            new String(val);
        }
    }

    @Override
    public final XmlNode createChild(String name) {
        // Each effect branch follows the same steps: create the node, append it to that kind's
        // list, and return it to the caller. For example, two alphaMod children leave
        // alphaModEffects holding two AlphaModulateEffect nodes.
        if ("alphaBiLevel".equals(name)) {
            AlphaBiLevelEffect effect = new AlphaBiLevelEffect();
            alphaBiLevelEffects.add(effect);
            return effect;
        }

        if ("alphaCeiling".equals(name)) {
            AlphaCeilingEffect effect = new AlphaCeilingEffect();
            alphaCeilingEffects.add(effect);
            return effect;
        }

        if ("alphaFloor".equals(name)) {
            AlphaFloorEffect effect = new AlphaFloorEffect();
            alphaFloorEffects.add(effect);
            return effect;
        }

        if ("alphaInv".equals(name)) {
            AlphaInverseEffect effect = new AlphaInverseEffect();
            alphaInverseEffects.add(effect);
            return effect;
        }

        if ("alphaMod".equals(name)) {
            AlphaModulateEffect effect = new AlphaModulateEffect();
            alphaModEffects.add(effect);
            return effect;
        }

        if ("alphaModFix".equals(name)) {
            AlphaModulateFixedEffect effect = new AlphaModulateFixedEffect();
            alphaModFixEffects.add(effect);
            return effect;
        }

        if ("alphaRepl".equals(name)) {
            AlphaReplaceEffect effect = new AlphaReplaceEffect();
            alphaReplEffects.add(effect);
            return effect;
        }

        if ("biLevel".equals(name)) {
            BiLevelEffect effect = new BiLevelEffect();
            biLevelEffects.add(effect);
            return effect;
        }

        if ("blur".equals(name)) {
            BlurEffect effect = new BlurEffect();
            blurEffects.add(effect);
            return effect;
        }

        if ("clrChange".equals(name)) {
            ColorChangeEffect effect = new ColorChangeEffect();
            clrChangeEffects.add(effect);
            return effect;
        }

        if ("clrRepl".equals(name)) {
            ColorReplaceEffect effect = new ColorReplaceEffect();
            clrReplEffects.add(effect);
            return effect;
        }

        if ("duotone".equals(name)) {
            DuotoneEffect effect = new DuotoneEffect();
            duotoneEffects.add(effect);
            return effect;
        }

        if ("fillOverlay".equals(name)) {
            FillOverlayEffect effect = new FillOverlayEffect();
            fillOverlayEffects.add(effect);
            return effect;
        }

        if ("grayscl".equals(name)) {
            GrayscaleEffect effect = new GrayscaleEffect();
            grayscaleEffects.add(effect);
            return effect;
        }

        if ("hsl".equals(name)) {
            HslEffect effect = new HslEffect();
            hslEffects.add(effect);
            return effect;
        }

        if ("lum".equals(name)) {
            LuminanceEffectHandler effect = new LuminanceEffectHandler();
            luminanceEffects.add(effect);
            return effect;
        }

        if ("tint".equals(name)) {
            TintEffect effect = new TintEffect();
            tintEffects.add(effect);
            return effect;
        }

        // Unlike the effect branches, extLst fills a single field, so the assignment replaces
        // rather than appends.
        if ("extLst".equals(name)) {
            return extensionList = new OfficeArtExtensionList();
        }

        // Any name not matched above, including a misspelled effect name, throws a
        // RuntimeException whose message carries the child name.
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_Blip' sholdn't have child element '", name, "'!"));
    }
}
