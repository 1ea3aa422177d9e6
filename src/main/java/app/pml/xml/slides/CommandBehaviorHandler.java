/*
 * Parses a CT_TLCommandBehavior element. The optional type and cmd attributes are read, and the
 * only accepted child, cBhvr, becomes a CommonBehaviorDataHandler held in the behavior field.
 */
package app.pml.xml.slides;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class CommandBehaviorHandler extends XmlNode {
	/**
	 * Set by createChild for each cBhvr, so a second cBhvr replaces the first.
	 */
	public CommonBehaviorDataHandler behavior;

	@Override
    public final void readAttributes(Attributes attributes) {
        String type = attributes.getValue("type");
        if (type != null) new String(type);
        String cmd = attributes.getValue("cmd");
        if (cmd != null) new String(cmd);
    }

    @Override
    public final XmlNode createChild(String name) {
        if ("cBhvr".equals(name)) return this.behavior = new CommonBehaviorDataHandler();
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TLCommandBehavior'"
                                     + " sholdn't have child element '", name, "'!"));
    }
}
