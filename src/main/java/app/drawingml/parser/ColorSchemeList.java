/*
 * Collects extra color schemes. Each extraClrScheme child becomes a new ColorSchemeAndMapping,
 * which is appended to extraColorSchemes in document order and returned. Any other child name
 * throws.
 */
package app.drawingml.parser;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import app.util.Helpers;
import app.pptx.xml.parse.XmlNode;

public final class ColorSchemeList extends XmlNode {
    /**
     * Raw list that holds only ColorSchemeAndMapping nodes. It stays empty when no extraClrScheme
     * child appears, and repeats are kept as separate entries.
     */
    public List extraColorSchemes = new ArrayList();

    public ColorSchemeList() {
    }

    @Override
    public final void readAttributes(Attributes atts) {
    }

    @Override
    public final XmlNode createChild(String name) {
        if ("extraClrScheme".equals(name)) {
            ColorSchemeAndMapping colorSchemeAndMapping = new ColorSchemeAndMapping();
            extraColorSchemes.add(colorSchemeAndMapping);
            return colorSchemeAndMapping;
        } else {
            throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_ColorSchemeList' sholdn't have child element '", name, "'!"));
        }
    }
}
