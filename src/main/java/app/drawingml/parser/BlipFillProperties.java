/*
 * Parses a picture fill element. The optional dpi must be a long integer, and rotWithShape is
 * accepted as true or "1". createChild fills one field each for the blip, srcRect, tile and
 * stretch children.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;
import org.xml.sax.Attributes;

public final class BlipFillProperties extends XmlNode {

    public Blip blip;

    public RelativeRectParser sourceRect;

    public TileInfo tile;

    public StretchInfo stretch;

    @Override
    public final void readAttributes(Attributes attrs) {
        String val = attrs.getValue("dpi");
        if (val != null) {
            Long.parseLong(val);
        }

        val = attrs.getValue("rotWithShape");
        if (val != null) {
            if (Boolean.parseBoolean(val) || "1".equals(val)) {

            }
        }
    }

    /**
     * Each recognised child overwrites its field, so when a child repeats only the last instance
     * is kept; unmatched names throw.
     */
    @Override
    public final XmlNode createChild(String name) {
        if ("blip".equals(name)) {
            return blip = new Blip();
        }

        if ("srcRect".equals(name)) {
            return sourceRect = new RelativeRectParser();
        }

        if ("tile".equals(name)) {
            return tile = new TileInfo();
        }

        if ("stretch".equals(name)) {
            return stretch = new StretchInfo();
        }

        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_BlipFillProperties' sholdn't have child element '", name, "'!"));
    }
}
