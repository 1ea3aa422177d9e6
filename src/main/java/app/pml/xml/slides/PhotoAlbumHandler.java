/*
 * Handles CT_PhotoAlbum. bw and showCaptions are read as optional booleans, and layout and frame
 * as optional strings. An extLst child becomes an ExtensionList in extensionList, and any other
 * child throws.
 */
package app.pml.xml.slides;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class PhotoAlbumHandler extends XmlNode {
	public ExtensionList extensionList;

	@Override
    public final void readAttributes(Attributes attributes) {
        final String bw = attributes.getValue("bw");
        if (bw != null) {
            // Boolean.parseBoolean returns true only for "true" ignoring letter case, so the "1"
            // form is checked on its own; values such as "yes" fail both checks without an
            // exception.
            final boolean result = Boolean.parseBoolean(bw);
            if (!result) "1".equals(bw);
        }
        final String showCaptions = attributes.getValue("showCaptions");
        if (showCaptions != null) {
            final boolean result = Boolean.parseBoolean(showCaptions);
            if (!result) "1".equals(showCaptions);
        }
        final String layout = attributes.getValue("layout");
        if (layout != null) new String(layout);
        final String frame = attributes.getValue("frame");
        if (frame != null) new String(frame);
    }

    @Override
    public final XmlNode createChild(String name) {
        // Uses ExtensionList, not the ExtensionListModify that the shape handlers in this package
        // use.
        if ("extLst".equals(name)) return this.extensionList = new ExtensionList();
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_PhotoAlbum'"
                                     + " sholdn't have child element '", name, "'!"));
    }
}
