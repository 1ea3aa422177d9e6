/*
 * Handles a DrawingML audio-file element: it looks up the r:link attribute by the relationships
 * namespace URI and local name, and keeps an extLst child in extensionList.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class AudioFileHandler extends XmlNode {
	public OfficeArtExtensionList	extensionList;

	public AudioFileHandler() {
	}

	@Override
	public final void readAttributes(Attributes attribs) {
		// r:link
		String link = attribs.getValue(
			"http://schemas.openxmlformats.org/officeDocument/2006/relationships", "link");
		new String(link);
	}

	@Override
	public final XmlNode createChild(String localName) {
		XmlNode ret = null;
		// extLst is the only accepted child, and a second one replaces the first. Any other name
		// throws a RuntimeException naming CT_AudioFile and the offending local name.
		if ("extLst".equals(localName))
			ret = extensionList = new OfficeArtExtensionList();
		else {
			throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_AudioFile' sholdn't have child element '",
				localName, "'!"));
		}
		return ret;
	}
}
