/*
 * Collects the color elements under a ColorMRU element, sorting each recognised child into one of
 * six lists by element name. The element has no attributes to read. createChild creates the
 * matching color node, appends it to its list and returns it, so the node's own attributes and
 * children can then be filled in. Any other child name throws RuntimeException.
 */
package app.drawingml.parser;

import java.util.ArrayList;
import java.util.List;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;
import org.xml.sax.Attributes;

public final class ColorMRU extends XmlNode {
    /**
     * Each list keeps its own order, but order across lists is not recorded, so a sequence like
     * srgbClr, schemeClr, srgbClr cannot be rebuilt from these fields.
     */
    public List scRgbColors = new ArrayList();
    public List srgbColors = new ArrayList();
    public List hslColors = new ArrayList();
    public List sysColors = new ArrayList();
    public List schemeColors = new ArrayList();
    public List presetColors = new ArrayList();


    @Override
    public final void readAttributes(Attributes attributes) {
    }


    @Override
    public final XmlNode createChild(String nodeName) {
        XmlNode parser;
        if ("scrgbClr".equals(nodeName)) {
            parser = new ScRgbColor();
            this.scRgbColors.add(parser);
        } else if ("srgbClr".equals(nodeName)) {
            parser = new SRgbColor();
            this.srgbColors.add(parser);
        } else if ("hslClr".equals(nodeName)) {
            parser = new HslColor();
            this.hslColors.add(parser);
        } else if ("sysClr".equals(nodeName)) {
            parser = new SystemColor();
            this.sysColors.add(parser);
        } else if ("schemeClr".equals(nodeName)) {
            parser = new SchemeColor();
            this.schemeColors.add(parser);
        } else if ("prstClr".equals(nodeName)) {
            parser = new PresetColor();
            this.presetColors.add(parser);
        } else {
            throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_ColorMRU' sholdn\'t have child element '", nodeName, "'!"));
        }

        return parser;
    }
}
