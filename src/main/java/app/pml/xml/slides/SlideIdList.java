/*
 * Collects slide id entries: each sldId child becomes a SlideIdListEntry appended to slideIds, so
 * list order matches the order of the sldId elements.
 */
package app.pml.xml.slides;

import java.util.ArrayList;
import java.util.List;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class SlideIdList extends XmlNode {
	public List slideIds = new ArrayList();
	
	@Override
	public final void readAttributes(Attributes attributes) {
	}
	
	@Override
	public final XmlNode createChild(String tag) {
		// Any other child tag throws RuntimeException.
		if("sldId".equals(tag)) { final SlideIdListEntry s = new SlideIdListEntry(); slideIds.add(s); return s; }
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_SlideIdList' sholdn't have child element '", tag, "'!"));
	}
}
