/*
 * Parses an HSL color together with its color transforms. readAttributes stores the required hue,
 * sat and lum attributes as ints. createChild then maps each of 28 transform element names to a
 * new value node, appends it to the list for that transform and returns it. Each transform kind
 * has its own list, so repeats of one kind keep their order. The relative order of different
 * kinds, such as a tint before a shade, is not kept by this node.
 */
package app.drawingml.parser;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import app.util.Helpers;
import app.pptx.xml.parse.XmlNode;

public final class HslColor extends XmlNode {
    /**
     * hue, sat and lum hold the attribute values exactly as parsed, with no scaling. They stay 0
     * until readAttributes runs.
     */
    public int hue;
    public int sat;
    public int lum;
    /**
     * Raw lists, one per transform element name. Each holds only the nodes that createChild
     * appended for that name, in document order, and stays empty when the name never occurs.
     */
    public List tints = new ArrayList();
    public List shades = new ArrayList();
    public List comps = new ArrayList();
    public List inverts = new ArrayList();
    public List grays = new ArrayList();
    public List alphas = new ArrayList();
    public List alphaOffs = new ArrayList();
    public List alphaMods = new ArrayList();
    public List hues = new ArrayList();
    public List hueOffs = new ArrayList();
    public List hueMods = new ArrayList();
    public List sats = new ArrayList();
    public List satOffs = new ArrayList();
    public List satMods = new ArrayList();
    public List lums = new ArrayList();
    public List lumOffs = new ArrayList();
    public List lumMods = new ArrayList();
    public List reds = new ArrayList();
    public List redOffs = new ArrayList();
    public List redMods = new ArrayList();
    public List greens = new ArrayList();
    public List greenOffs = new ArrayList();
    public List greenMods = new ArrayList();
    public List blues = new ArrayList();
    public List blueOffs = new ArrayList();
    public List blueMods = new ArrayList();
    public List gammas = new ArrayList();
    public List invGammas = new ArrayList();

    public HslColor() {
    }

    @Override
    public final void readAttributes(Attributes atts) {
        // All three attributes are required. A missing one reaches Integer.parseInt as null and
        // throws NumberFormatException, but fields parsed before it are already set. For example,
        // with hue present and sat missing, hue is stored while sat and lum stay 0.
        hue = Integer.parseInt(atts.getValue("hue"));
        sat = Integer.parseInt(atts.getValue("sat"));
        lum = Integer.parseInt(atts.getValue("lum"));
    }

    @Override
    public final XmlNode createChild(String name) {
        // Every accepted branch sets both child and list, so the shared add below runs exactly
        // once per accepted element.
        XmlNode child;
        List list;
        // tint, shade and alpha all use PositiveFixedPercentage; only the target list tells them
        // apart.
        if ("tint".equals(name)) {
            child = new PositiveFixedPercentage();
            list = tints;
        } else if ("shade".equals(name)) {
            child = new PositiveFixedPercentage();
            list = shades;
        } else if ("comp".equals(name)) {
            // comp, inv and gray each use a node type of their own.
            child = new ComplementTransformParser();
            list = comps;
        } else if ("inv".equals(name)) {
            child = new InverseTransformParser();
            list = inverts;
        } else if ("gray".equals(name)) {
            child = new GrayscaleTransform();
            list = grays;
        } else if ("alpha".equals(name)) {
            child = new PositiveFixedPercentage();
            list = alphas;
        } else if ("alphaOff".equals(name)) {
            // alphaOff uses FixedPercentage, and alphaMod uses PositivePercentage.
            child = new FixedPercentage();
            list = alphaOffs;
        } else if ("alphaMod".equals(name)) {
            child = new PositivePercentage();
            list = alphaMods;
        } else if ("hue".equals(name)) {
            // hue uses PositiveFixedAngle, while hueOff uses AngleParser; hueMod goes back to
            // PositivePercentage.
            child = new PositiveFixedAngle();
            list = hues;
        } else if ("hueOff".equals(name)) {
            child = new AngleParser();
            list = hueOffs;
        } else if ("hueMod".equals(name)) {
            child = new PositivePercentage();
            list = hueMods;
        } else if ("sat".equals(name)) {
            child = new PercentageHandler();
            list = sats;
        } else if ("satOff".equals(name)) {
            child = new PercentageHandler();
            list = satOffs;
        } else if ("satMod".equals(name)) {
            child = new PercentageHandler();
            list = satMods;
        } else if ("lum".equals(name)) {
            child = new PercentageHandler();
            list = lums;
        } else if ("lumOff".equals(name)) {
            child = new PercentageHandler();
            list = lumOffs;
        } else if ("lumMod".equals(name)) {
            child = new PercentageHandler();
            list = lumMods;
        } else if ("red".equals(name)) {
            child = new PercentageHandler();
            list = reds;
        } else if ("redOff".equals(name)) {
            child = new PercentageHandler();
            list = redOffs;
        } else if ("redMod".equals(name)) {
            child = new PercentageHandler();
            list = redMods;
        } else if ("green".equals(name)) {
            child = new PercentageHandler();
            list = greens;
        } else if ("greenOff".equals(name)) {
            child = new PercentageHandler();
            list = greenOffs;
        } else if ("greenMod".equals(name)) {
            child = new PercentageHandler();
            list = greenMods;
        } else if ("blue".equals(name)) {
            child = new PercentageHandler();
            list = blues;
        } else if ("blueOff".equals(name)) {
            child = new PercentageHandler();
            list = blueOffs;
        } else if ("blueMod".equals(name)) {
            child = new PercentageHandler();
            list = blueMods;
        } else if ("gamma".equals(name)) {
            child = new GammaTransform();
            list = gammas;
        } else if ("invGamma".equals(name)) {
            child = new InverseGammaTransformParser();
            list = invGammas;
        } else {
            // Unknown names throw here before any list is touched, so no list ever holds a
            // rejected child.
            throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_HslColor' sholdn't have child element '", name, "'!"));
        }
        // Appending rather than replacing is what keeps repeated transforms of one kind, e.g. two
        // lumMod children, as two entries.
        list.add(child);
        return child;
    }
}
