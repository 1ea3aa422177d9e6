/*
 * Parses a video file reference: an optional extension list child and a link attribute.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class VideoFile extends XmlNode {

	public OfficeArtExtensionList extensionList;

	@Override
	public final XmlNode createChild(String name) {
		if ("extLst".equals(name)) {
			this.extensionList = new OfficeArtExtensionList();
			return this.extensionList;
		}

		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_VideoFile' sholdn't have child element '", name, "'!"));
	}


	@Override
	public final void readAttributes(Attributes attr) {
		// The two-argument getValue looks the attribute up by namespace URI and local name, so a
		// link attribute with any prefix bound to that URI is found.
		final String link = attr.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "link");

		new String(link);
	}
}
