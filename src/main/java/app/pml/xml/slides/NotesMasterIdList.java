/*
 * Parses a notes master id list, which holds a single notesMasterId child.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class NotesMasterIdList extends XmlNode {
	public NotesMasterIdListEntry notesMasterId;
	
	@Override
	public final void readAttributes(Attributes attributes) {
	}
	
	@Override
	public final XmlNode createChild(String tag) {
		// Unlike the slide id list, this keeps one field, so a second notesMasterId replaces the
		// first.
		if("notesMasterId".equals(tag)) return notesMasterId = new NotesMasterIdListEntry();
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_NotesMasterIdList' sholdn't have child element '", tag, "'!"));
	}
}
