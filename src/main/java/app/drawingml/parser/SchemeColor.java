/*
 * Parses a scheme color reference. The required val attribute names the scheme slot, and each
 * child is a color transform kept in the list for its element name. createChild picks both the
 * node type and the target list in one branch chain, then appends and returns the node at a single
 * exit. Transforms therefore keep their document order within each list, and repeats are kept
 * rather than replaced.
 */
package app.drawingml.parser;

import java.util.ArrayList;
import java.util.List;

import app.pptx.xml.parse.XmlNode;
import org.xml.sax.Attributes;

public final class SchemeColor extends XmlNode {

    public String value;

    @Override
    public final void readAttributes(Attributes attributes) {
        // val is required: if it is missing, new String(null) throws NullPointerException.
        String val = attributes.getValue("val");
        this.value = new String(val);
    }

    /**
     * There is one list per transform kind, so only the order within each list is recorded, not
     * the order across different kinds.
     */
    public List tints = new ArrayList<XmlNode>();
    public List shades = new ArrayList<XmlNode>();
    public List comps = new ArrayList<XmlNode>();
    public List inverses = new ArrayList<XmlNode>();
    public List grays = new ArrayList<XmlNode>();
    public List alphas = new ArrayList<XmlNode>();
    public List alphaOffsets = new ArrayList<XmlNode>();
    public List alphaModulates = new ArrayList<XmlNode>();
    public List hues = new ArrayList<XmlNode>();
    public List hueOffsets = new ArrayList<XmlNode>();
    public List hueModulates = new ArrayList<XmlNode>();
    public List saturations = new ArrayList<XmlNode>();
    public List satOffsets = new ArrayList<XmlNode>();
    public List satModulates = new ArrayList<XmlNode>();
    public List luminances = new ArrayList<XmlNode>();
    public List lumOffsets = new ArrayList<XmlNode>();
    public List lumModulates = new ArrayList<XmlNode>();
    public List reds = new ArrayList<XmlNode>();
    public List redOffsets = new ArrayList<XmlNode>();
    public List redModulates = new ArrayList<XmlNode>();
    public List greens = new ArrayList<XmlNode>();
    public List greenOffsets = new ArrayList<XmlNode>();
    public List greenModulates = new ArrayList<XmlNode>();
    public List blues = new ArrayList<XmlNode>();
    public List blueOffsets = new ArrayList<XmlNode>();
    public List blueModulates = new ArrayList<XmlNode>();
    public List gammas = new ArrayList<XmlNode>();
    public List invGammas = new ArrayList<XmlNode>();

    @Override
    public final XmlNode createChild(String elementName) {
        // Every branch except the last sets both childNode and atr, and the last one throws, so
        // the shared add and return below always get a node and a list.
        XmlNode childNode;
        List atr;

        // tint, shade and alpha use PositiveFixedPercentage, alphaOff uses FixedPercentage, and
        // alphaMod and hueMod use PositivePercentage. The value type is chosen branch by branch
        // from the element name.
        if ("tint".equals(elementName)) {
            childNode = new PositiveFixedPercentage();
            atr = this.tints;
        } else if ("shade".equals(elementName)) {
            childNode = new PositiveFixedPercentage();
            atr = this.shades;
        } else if ("comp".equals(elementName)) {
            // comp, inv and gray each get their own transform node type.
            childNode = new ComplementTransformParser();
            atr = this.comps;
        } else if ("inv".equals(elementName)) {
            childNode = new InverseTransformParser();
            atr = this.inverses;
        } else if ("gray".equals(elementName)) {
            childNode = new GrayscaleTransform();
            atr = this.grays;
        } else if ("alpha".equals(elementName)) {
            childNode = new PositiveFixedPercentage();
            atr = this.alphas;
        } else if ("alphaOff".equals(elementName)) {
            childNode = new FixedPercentage();
            atr = this.alphaOffsets;
        } else if ("alphaMod".equals(elementName)) {
            childNode = new PositivePercentage();
            atr = this.alphaModulates;
        } else if ("hue".equals(elementName)) {
            // hue and hueOff use different angle node types, PositiveFixedAngle and AngleParser.
            childNode = new PositiveFixedAngle();
            atr = this.hues;
        } else if ("hueOff".equals(elementName)) {
            childNode = new AngleParser();
            atr = this.hueOffsets;
        } else if ("hueMod".equals(elementName)) {
            childNode = new PositivePercentage();
            atr = this.hueModulates;
        } else if ("sat".equals(elementName)) {
            // From sat through blueMod, every element, including the offsets and modulations, is
            // read by the same PercentageHandler and only the target list differs. Adding another
            // percentage transform means one more branch of this shape plus its list field.
            childNode = new PercentageHandler();
            atr = this.saturations;
        } else if ("satOff".equals(elementName)) {
            childNode = new PercentageHandler();
            atr = this.satOffsets;
        } else if ("satMod".equals(elementName)) {
            childNode = new PercentageHandler();
            atr = this.satModulates;
        } else if ("lum".equals(elementName)) {
            childNode = new PercentageHandler();
            atr = this.luminances;
        } else if ("lumOff".equals(elementName)) {
            childNode = new PercentageHandler();
            atr = this.lumOffsets;
        } else if ("lumMod".equals(elementName)) {
            childNode = new PercentageHandler();
            atr = this.lumModulates;
        } else if ("red".equals(elementName)) {
            childNode = new PercentageHandler();
            atr = this.reds;
        } else if ("redOff".equals(elementName)) {
            childNode = new PercentageHandler();
            atr = this.redOffsets;
        } else if ("redMod".equals(elementName)) {
            childNode = new PercentageHandler();
            atr = this.redModulates;
        } else if ("green".equals(elementName)) {
            childNode = new PercentageHandler();
            atr = this.greens;
        } else if ("greenOff".equals(elementName)) {
            childNode = new PercentageHandler();
            atr = this.greenOffsets;
        } else if ("greenMod".equals(elementName)) {
            childNode = new PercentageHandler();
            atr = this.greenModulates;
        } else if ("blue".equals(elementName)) {
            childNode = new PercentageHandler();
            atr = this.blues;
        } else if ("blueOff".equals(elementName)) {
            childNode = new PercentageHandler();
            atr = this.blueOffsets;
        } else if ("blueMod".equals(elementName)) {
            childNode = new PercentageHandler();
            atr = this.blueModulates;
        } else if ("gamma".equals(elementName)) {
            // gamma and invGamma use their own transform types and lists.
            childNode = new GammaTransform();
            atr = this.gammas;
        } else if ("invGamma".equals(elementName)) {
            childNode = new InverseGammaTransformParser();
            atr = this.invGammas;
        } else {
            // An unknown child throws before anything is added, so a rejected element changes no
            // list.
            throw new RuntimeException(
                    "Element 'CT_SchemeColor' sholdn't have child element '" + elementName + "'!");
        }

        // This is the single add point. For example, lumMod followed by lumOff puts one node in
        // lumModulates and one in lumOffsets, and each list keeps its own order.
        atr.add(childNode);
        return childNode;
    }

}
