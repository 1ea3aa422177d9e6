/*
 * Handles CT_SlideSorterViewProperties. The optional showFormatting flag is read, and the cViewPr
 * and extLst children become CommonViewProperties and ExtensionList nodes in viewProps and
 * extensionList.
 */
package app.pml.xml.slides;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class SlideSorterViewPropsHandler extends XmlNode {
	public CommonViewProperties viewProps;
	public ExtensionList extensionList;

	@Override
    public final void readAttributes(Attributes attributes) {
        String showFormatting = attributes.getValue("showFormatting");
        if (showFormatting != null) {
            // The flag counts as true for "true" in any letter case, and "1" is tested separately;
            // when the attribute is absent it is skipped.
            final boolean result = Boolean.parseBoolean(showFormatting);
            if (!result) "1".equals(showFormatting);
        }
    }

    @Override
    public final XmlNode createChild(String name) {
        // A repeated child replaces the earlier node, and any other name throws.
        if ("cViewPr".equals(name)) return this.viewProps = new CommonViewProperties();
        if ("extLst".equals(name)) return this.extensionList = new ExtensionList();
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_SlideSorterViewProperties'"
                                     + " sholdn't have child element '", name, "'!"));
    }
}
