/*
 * Parses a preset color element: the val attribute names the preset, and each child names one
 * color transform. createChild maps the child name to a node type that parses its value, appends
 * that node to the list for the transform and returns it. Repeats are kept, so two lumMod children
 * give lumMods two entries. Each list keeps order only within its own kind, not across kinds.
 * Unknown names throw RuntimeException.
 */
package app.drawingml.parser;

import java.util.ArrayList;
import java.util.List;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;
import org.xml.sax.Attributes;

public final class PresetColor extends XmlNode {
    /**
     * Collects each gray child as a GrayscaleTransform, in document order.
     */
    public List grays = new ArrayList();

    /**
     * Specifies the alpha channel transform.
     *
     */
    public List alphas = new ArrayList();

    /**
     * Specifies the hue modulation.
     *
     */
    public List hueMods = new ArrayList();

    /**
     * Specifies the lum modulation.
     *
     */
    public List lumMods = new ArrayList();

    /**
     * Specifies the saturation modulation.
     *
     */
    public List satMods = new ArrayList();

    /**
     * Specifies the saturation offset.
     *
     */
    public List satOffs = new ArrayList();

    /**
     * Specifies the luminance offset.
     *
     */
    public List lumOffs = new ArrayList();

    /**
     * Specifies the alpha offset.
     *
     */
    public List alphaOffs = new ArrayList();

    /**
     * Specifies the alpha modulation.
     *
     */
    public List alphaMods = new ArrayList();

    /**
     * Specifies the hue.
     *
     */
    public List hues = new ArrayList();

    /**
     * Specifies the hue offset.
     *
     */
    public List hueOffs = new ArrayList();

    /**
     * Specifies the saturation.
     *
     */
    public List sats = new ArrayList();

    /**
     * Specifies the luminance.
     *
     */
    public List lums = new ArrayList();

    /**
     * Specifies the red component.
     *
     */
    public List reds = new ArrayList();

    /**
     * Percentage amount to shade.
     *
     */
    public List shades = new ArrayList();

    /**
     * Specifies the inverse transform.
     *
     */
    public List inverts = new ArrayList();

    /**
     * Describes a complementary transform for the current
     * color.
     *
     */
    public List comps = new ArrayList();

    /**
     * Specifies the blue component offset.
     *
     */
    public List blueOffs = new ArrayList();

    /**
     * Gamma shift transform.
     *
     */
    public List gammas = new ArrayList();

    /**
     * Green Modulate.
     *
     */
    public List greenMods = new ArrayList();

    /**
     * Percentage amount to tint.
     *
     */
    public List tints = new ArrayList();

    /**
     * Specifies the inverse gamma transform.
     *
     */
    public List invGammas = new ArrayList();

    /**
     * Specifies the red component offset.
     *
     */
    public List redOffs = new ArrayList();

    /**
     * Specifies the blue component modulation.
     *
     */
    public List blueMods = new ArrayList();

    /**
     * Specifies the green component offset.
     *
     */
    public List greenOffs = new ArrayList();

    /**
     * Specifies the blue component.
     *
     */
    public List blues = new ArrayList();

    /**
     * Specifies the red component modulation.
     *
     */
    public List redMods = new ArrayList();

    /**
     * Specifies the green component.
     *
     */
    public List greens = new ArrayList();
    /**
     * Preset name from val, kept as text and not checked against any set of names.
     */
    public String value;


    @Override
    public final void readAttributes(Attributes attributes) {
        String attributeValue = attributes.getValue("val");

        // An absent val leaves value null. SystemColor copies its val without this check and so
        // throws NullPointerException in the same case.
        if (attributeValue != null) {
            this.value = new String(attributeValue);
        }

    }


    @Override
    public final XmlNode createChild(String nodeName) {
        // parser is assigned on every branch that does not throw, so the return below always
        // yields the node just added to a list.
        XmlNode parser;
        // tint and shade both use PositiveFixedPercentage; the list a node lands in is the only
        // thing telling them apart.
        if ("tint".equals(nodeName)) {
            parser = new PositiveFixedPercentage();
            this.tints.add(parser);
        } else if ("shade".equals(nodeName)) {
            parser = new PositiveFixedPercentage();
            this.shades.add(parser);
        } else if ("comp".equals(nodeName)) {
            // comp, inv and gray each get a dedicated transform type and, like the rest, one list
            // entry per occurrence.
            parser = new ComplementTransformParser();
            this.comps.add(parser);
        } else if ("inv".equals(nodeName)) {
            parser = new InverseTransformParser();
            this.inverts.add(parser);
        } else if ("gray".equals(nodeName)) {
            parser = new GrayscaleTransform();
            this.grays.add(parser);
        } else if ("alpha".equals(nodeName)) {
            // alpha, alphaOff and alphaMod use three different value types: positive fixed
            // percentage, fixed percentage and positive percentage. Each value is parsed by its
            // own node.
            parser = new PositiveFixedPercentage();
            this.alphas.add(parser);
        } else if ("alphaOff".equals(nodeName)) {
            parser = new FixedPercentage();
            this.alphaOffs.add(parser);
        } else if ("alphaMod".equals(nodeName)) {
            parser = new PositivePercentage();
            this.alphaMods.add(parser);
        } else if ("hue".equals(nodeName)) {
            // hue uses PositiveFixedAngle and hueOff the general AngleParser; hueMod, like
            // alphaMod, uses PositivePercentage.
            parser = new PositiveFixedAngle();
            this.hues.add(parser);
        } else if ("hueOff".equals(nodeName)) {
            parser = new AngleParser();
            this.hueOffs.add(parser);
        } else if ("hueMod".equals(nodeName)) {
            parser = new PositivePercentage();
            this.hueMods.add(parser);
        } else if ("sat".equals(nodeName)) {
            // From sat onward, every saturation, luminance, red, green and blue child shares
            // PercentageHandler, whether it is absolute, offset or modulation. The list is
            // therefore what distinguishes, for example, lum from lumMod.
            parser = new PercentageHandler();
            this.sats.add(parser);
        } else if ("satOff".equals(nodeName)) {
            parser = new PercentageHandler();
            this.satOffs.add(parser);
        } else if ("satMod".equals(nodeName)) {
            parser = new PercentageHandler();
            this.satMods.add(parser);
        } else if ("lum".equals(nodeName)) {
            parser = new PercentageHandler();
            this.lums.add(parser);
        } else if ("lumOff".equals(nodeName)) {
            parser = new PercentageHandler();
            this.lumOffs.add(parser);
        } else if ("lumMod".equals(nodeName)) {
            parser = new PercentageHandler();
            this.lumMods.add(parser);
        } else if ("red".equals(nodeName)) {
            parser = new PercentageHandler();
            this.reds.add(parser);
        } else if ("redOff".equals(nodeName)) {
            parser = new PercentageHandler();
            this.redOffs.add(parser);
        } else if ("redMod".equals(nodeName)) {
            parser = new PercentageHandler();
            this.redMods.add(parser);
        } else if ("green".equals(nodeName)) {
            parser = new PercentageHandler();
            this.greens.add(parser);
        } else if ("greenOff".equals(nodeName)) {
            parser = new PercentageHandler();
            this.greenOffs.add(parser);
        } else if ("greenMod".equals(nodeName)) {
            parser = new PercentageHandler();
            this.greenMods.add(parser);
        } else if ("blue".equals(nodeName)) {
            parser = new PercentageHandler();
            this.blues.add(parser);
        } else if ("blueOff".equals(nodeName)) {
            parser = new PercentageHandler();
            this.blueOffs.add(parser);
        } else if ("blueMod".equals(nodeName)) {
            parser = new PercentageHandler();
            this.blueMods.add(parser);
        } else if ("gamma".equals(nodeName)) {
            // gamma and invGamma end the chain with their own transform types.
            parser = new GammaTransform();
            this.gammas.add(parser);
        } else if ("invGamma".equals(nodeName)) {
            parser = new InverseGammaTransformParser();
            this.invGammas.add(parser);
        } else {
            // Reached for any name not listed, including case variants. The element name in the
            // message is fixed text, and the child name is passed in.
            throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_PresetColor' sholdn\'t have child element '", nodeName, "'!"));
        }

        // The returned node is the same object just appended, so values it parses later appear in
        // the list without another add.
        return parser;
    }
}
