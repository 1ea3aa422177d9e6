/*
 * Reads the attributes of a modify verifier element and allows no children. Seven attributes are
 * required and make parsing throw when absent; the remaining five are optional.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class ModifyVerifier extends XmlNode {
	@Override
	public final void readAttributes(Attributes attributes) {
		String cryptProviderType = new String(attributes.getValue("cryptProviderType"));
		String cryptAlgorithmClass = new String(attributes.getValue("cryptAlgorithmClass"));
		String cryptAlgorithmType = new String(attributes.getValue("cryptAlgorithmType"));
		// cryptAlgorithmSid and spinCount go through Long.parseLong, which accepts values beyond
		// the int range but throws NumberFormatException on absent or non-numeric text.
		long cryptAlgorithmSid = Long.parseLong(attributes.getValue("cryptAlgorithmSid"));
		long spinCount = Long.parseLong(attributes.getValue("spinCount"));
		String saltData = new String(attributes.getValue("saltData"));
		String hashData = new String(attributes.getValue("hashData"));
		String cryptProvider = attributes.getValue("cryptProvider");
		String algIdExt = attributes.getValue("algIdExt");
		// The optional numeric attributes are parsed only when present, so a non-numeric algIdExt
		// or cryptProviderTypeExt still throws NumberFormatException.
		if(algIdExt != null) Long.parseLong(algIdExt);
		String algIdExtSource = attributes.getValue("algIdExtSource");
		String cryptProviderTypeExt = attributes.getValue("cryptProviderTypeExt");
		if(cryptProviderTypeExt != null) Long.parseLong(cryptProviderTypeExt);
		String cryptProviderTypeExtSource = attributes.getValue("cryptProviderTypeExtSource");
	}
	
	@Override
	public final XmlNode createChild(String tag) {
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_ModifyVerifier' sholdn't have child element '", tag, "'!"));
	}
}
