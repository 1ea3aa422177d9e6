/*
 * Collects the ext children of an extension list, in document order, into one list.
 */
package app.drawingml.parser;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class OfficeArtExtensionList extends XmlNode {

	/**
	 * Holds ExtensionList nodes; it starts empty, so a list with no ext children stays empty
	 * rather than null.
	 */
	public List extensions = new ArrayList();


	@Override
	public final XmlNode createChild(String name) {
		if ("ext".equals(name)) {
			final ExtensionList _extList = new ExtensionList();
			this.extensions.add(_extList);
			return _extList;
		}

		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_OfficeArtExtensionList' sholdn't have child element '", name, "'!"));
	}
	

	@Override
	public final void readAttributes(Attributes attr) {
	}
}
