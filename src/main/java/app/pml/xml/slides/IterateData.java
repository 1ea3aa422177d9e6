/*
 * Parses how an animation iterates over its target. It reads the type and backwards attributes of
 * the element, plus an interval child given either as absolute time (tmAbs) or as a percentage
 * (tmPct).
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class IterateData extends XmlNode {

    // interval time absolute
    public IterateIntervalTime timeAbsolute;

    // interval time percentage
    public IterateIntervalPercentage timePercent;

    /**
     * Both attributes are optional. backwards counts as true for "true" in any case or for "1".
     */
    @Override
    final public void readAttributes(Attributes attrs) {
        final String type = attrs.getValue("type");
        if (type != null) {
            new String(type);
        }
        final String backwards = attrs.getValue("backwards");
        if (backwards != null) {
            if (!Boolean.parseBoolean(backwards)) {
                "1".equals(backwards);
            }
        }
    }

    @Override
    final public XmlNode createChild(String qName) {
        if (qName != null) {
            switch (qName) {
                // If both interval children appear, both fields end up set; nothing here makes
                // them exclusive.
                case "tmAbs":
                    XmlNode node = timeAbsolute = new IterateIntervalTime();
                    return node;
                case "tmPct":
                    node = timePercent = new IterateIntervalPercentage();
                    return node;
            }
        }

        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TLIterateData' sholdn't have child element '", qName, "'!"));
    }

}
