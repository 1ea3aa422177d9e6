/*
 * Collects the embedded-font entries under a font list element. Each "embeddedFont" child becomes
 * a new entry appended to embeddedFonts in document order, and any other tag throws.
 */
package app.pml.xml.slides;

import java.util.ArrayList;
import java.util.List;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class EmbeddedFontList extends XmlNode {

    // embedded font entries
    public List<EmbeddedFontListEntry> embeddedFonts = new ArrayList<>();

    @Override
    final public void readAttributes(Attributes attrs) { }

    @Override
    final public XmlNode createChild(String qName) {
        if (qName != null) {
            switch (qName) {
                case "embeddedFont":
                    // Repeats accumulate here rather than overwrite. The list starts empty, so a
                    // list element with no children leaves it empty rather than null.
                    EmbeddedFontListEntry kid = new EmbeddedFontListEntry();
                    embeddedFonts.add(kid);
                    return kid;
            }
        }

        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_EmbeddedFontList' sholdn't have child element '", qName, "'!"));
    }

}
