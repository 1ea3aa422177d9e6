package app.pptx.xml.parse;

import java.io.Serializable;

import org.xml.sax.Attributes;

public abstract class XmlNode implements Serializable {

	
	
	
	
	/**
	 * Called once per element with the attributes of its start tag.
	 */
	public abstract void readAttributes(Attributes attributes);
	
	
	public abstract XmlNode createChild(String localName);
	

}
