package app.pptx.xml.parse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;

public final class GenericElement extends XmlNode implements TextConsumer {

	
	
	
	public List children;
	public Map attributes;
	
	

	
	public GenericElement()
	{
		
		this.children = new ArrayList();
		this.attributes = new HashMap();
		
		System.out.println();
		
	}
	
	
	
	
	public final void appendText(String text)
	{
		
	}
	
	
	public final void readAttributes(Attributes attributes)
	{
		
		
		for(int i = 0; i < attributes.getLength(); i++) {
			
			final AttrKey key = new AttrKey(attributes.getURI(i), attributes.getLocalName(i));
			// A repeated namespace and local name replaces the earlier value; different namespaces
			// are kept apart.
			this.attributes.put(key, attributes.getValue(i));
			
			
		}

	}
	
	
	public final XmlNode createChild(String localName)
	{
		
		// Every child is a GenericElement, and the local name is not stored.
		final GenericElement bastard = new GenericElement();
		this.children.add(bastard);
		
		
		
		
		return bastard;
	}

	


	
}
