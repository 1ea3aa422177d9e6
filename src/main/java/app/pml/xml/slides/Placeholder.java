package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

/**
 * Placeholder description. Fields start at the defaults used when an attribute is absent.
 */
public final class Placeholder extends XmlNode {

    // extension list with modification flag
    public ExtensionListModify extensionList;

    // placeholder type
    public String type = "obj";

    // orientation specifies the orientation of the placeholder
    public String orientation = "horz";

    // size specifies the size of the placeholder
    public String size = "full";

    // index of the placeholder
    public long index = 0;

    // specifies that the user has specified a custom prompt for a placeholder
    public boolean hasCustomPrompt = false;

    @Override
    final public void readAttributes(Attributes attrs) {
        // type, orient and sz are copied as given, without any check against a fixed set of
        // values.
        final String type = attrs.getValue("type");
        if (type != null) {
            this.type = new String(type);
        }
        final String orient = attrs.getValue("orient");
        if (orient != null) {
            this.orientation = new String(orient);
        }
        final String sz = attrs.getValue("sz");
        if (sz != null) {
            this.size = new String(sz);
        }
        final String idx = attrs.getValue("idx");
        if (idx != null) {
            // Long.parseLong throws on non-numeric text or a value past the long range. Negative
            // indices such as "-1" are accepted.
            this.index = Long.parseLong(idx);
        }
        final String hasCustomPrompt = attrs.getValue("hasCustomPrompt");
        if (hasCustomPrompt != null) {
            // "true" in any letter case, or "1", sets the flag. "0", "false" or any other text
            // clears it.
            this.hasCustomPrompt = Boolean.parseBoolean(hasCustomPrompt) || "1".equals(hasCustomPrompt);
        }
    }

    @Override
    final public XmlNode createChild(String qName) {
        if (qName != null) {
            switch (qName) {
                case "extLst":
                    XmlNode node = extensionList = new ExtensionListModify();
                    return node;
            }
        }

        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_Placeholder' sholdn't have child element '", qName, "'!"));
    }

}
