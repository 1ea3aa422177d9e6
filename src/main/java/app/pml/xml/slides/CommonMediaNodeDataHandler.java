/*
 * Handles CT_TLCommonMediaNodeData. It reads vol as an int, numSld as a long, and mute and
 * showWhenStopped as booleans, all of them optional. It then accepts only cTn and tgtEl children,
 * which go into timeNode and target.
 */
package app.pml.xml.slides;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class CommonMediaNodeDataHandler extends XmlNode {
	public CommonTimeNodeData timeNode;
    public TimeTargetHandler target;

    @Override
    public final void readAttributes(Attributes attributes) {
        final String vol = attributes.getValue("vol");
        // A vol that is present but not a decimal int, for example "50.5", throws
        // NumberFormatException; an absent vol is skipped.
        if (vol != null) Integer.parseInt(vol);
        final String mute = attributes.getValue("mute");
        if (mute != null) {
            // Boolean.parseBoolean yields true only for "true" in any letter case, so "1" is
            // tested separately; "0" or "false" fails both tests.
            final boolean result = Boolean.parseBoolean(mute);
            if (!result) "1".equals(mute);
        }
        final String numSld = attributes.getValue("numSld");
        // numSld uses Long.parseLong, so values beyond the int range, such as "4294967295", still
        // parse.
        if (numSld != null) Long.parseLong(numSld);
        final String showWhenStopped = attributes.getValue("showWhenStopped");
        if (showWhenStopped != null) {
            final boolean result = Boolean.parseBoolean(showWhenStopped);
            if (!result) "1".equals(showWhenStopped);
        }
    }

    @Override
    public final XmlNode createChild(String name) {
        if ("cTn".equals(name)) return this.timeNode = new CommonTimeNodeData();
        if ("tgtEl".equals(name)) return this.target = new TimeTargetHandler();
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TLCommonMediaNodeData'"
                                     + " sholdn't have child element '", name, "'!"));
    }
}
