/*
 * Collects the colors inside a duotone effect, sorting each child color element into one list per
 * color kind as the SAX handler reports it. The created node is returned so the handler can push
 * it and read its attributes and children.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import app.util.Helpers;

public final class DuotoneEffect extends XmlNode {
    
    /**
     * Order is kept only within one kind: for srgbClr followed by schemeClr, each of two lists
     * holds one node, and nothing records which came first.
     */
    public List scrgbColors;
    public List srgbColors;
    public List hslColors;
    public List sysColors;
    public List schemeColors;
    public List presetColors;
    
    /**
     * All six lists start empty, so a kind that never appears reads as an empty list, not null.
     */
    public DuotoneEffect() {
        this.scrgbColors = new ArrayList();
        this.srgbColors = new ArrayList();
        this.hslColors = new ArrayList();
        this.sysColors = new ArrayList();
        this.schemeColors = new ArrayList();
        this.presetColors = new ArrayList();
    }

    @Override
    public XmlNode createChild(final String localName) {
        if ("scrgbClr".equals(localName)) {
            final XmlNode node = new ScRgbColor();
            this.scrgbColors.add(node);
            return node;
        } else if ("srgbClr".equals(localName)) {
            final XmlNode node = new SRgbColor();
            this.srgbColors.add(node);
            return node;
        } else if ("hslClr".equals(localName)) {
            final XmlNode node = new HslColor();
            this.hslColors.add(node);
            return node;
        } else if ("sysClr".equals(localName)) {
            final XmlNode node = new SystemColor();
            this.sysColors.add(node);
            return node;
        } else if ("schemeClr".equals(localName)) {
            final XmlNode node = new SchemeColor();
            this.schemeColors.add(node);
            return node;
        } else if ("prstClr".equals(localName)) {
            final XmlNode node = new PresetColor();
            this.presetColors.add(node);
            return node;
        } else {
            // A child name outside the six color kinds throws, and the message names the element's
            // schema type.
            throw new RuntimeException(Helpers.concatThreeStrings(
                    "Element 'CT_DuotoneEffect' sholdn't have child element '", localName, "'!"));
        }
    }

    @Override
    public void readAttributes(Attributes atts) {
    }
}
