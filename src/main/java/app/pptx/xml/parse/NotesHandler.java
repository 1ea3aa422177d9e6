package app.pptx.xml.parse;

import app.pml.xml.slides.NotesSlide;

import java.util.Enumeration;
import java.util.Stack;

import org.xml.sax.Attributes;

public final class NotesHandler extends XmlHandlerBase {

	
	
	
	
	
	
	public NotesHandler()
	{
		
		
		// Root stays set after parsing, so each handler serves one document.
		this.stack = new Stack();
		
	
	}
	
	
	
	
	
	
	// local name, or the qualified name without its prefix
	public static String pickName(String localName, String qualifiedName)
	{
		
		
		
		if(localName != null
				&& !"".equals(localName))
		{
			
			return localName;
			
			
		} else {
			
			
			if(qualifiedName != null) {
				// Without a colon indexOf is -1, so the whole name is kept.
				return qualifiedName.substring(qualifiedName.indexOf(':') + 1);
			} else {				
				return "";
			}
			
		}
		
		
	}
	
	
	
	

	public final void characters(char buffer[], int start, int length)
	{
		
		
		// Only nodes that accept text get it; other text is dropped.
		if(TextConsumer.class.isAssignableFrom(this.stack.peek().getClass())) {
			
			final String element = new String(buffer, start, length);
			((TextConsumer)(this.stack.peek())).appendText(element);
			
		}
		

	}
	

	public final void endElement(String uri, String localName, String name)
	{
		
		
		
		
		
		
		
		// Skips empty names like startElement, so each push has one pop.
		if(!"".equals(pickName(localName, name))) {
			
			this.stack.pop();
			
		}
		
		
	}
	



	public final void startElement(String uri, String localName, String name,
			Attributes attributes)
	{
		
		
		
		
		
		final String realName = pickName(localName, name);
		
		
		if(!"".equals(realName)) {
			
			
			try {
				
				
			
				if(!this.stack.isEmpty()) {
					
					final XmlNode parent = this.stack.peek();
					final XmlNode child = parent.createChild(realName);
					
					child.readAttributes(attributes);
					
					// Pushed only after its attributes are read without error.
					this.stack.push(child);
					
					
				} else {
					
					if(this.root != null) throw new RuntimeException("What happen?");
					
					if("notes".equals(realName)) {					
						this.root = new NotesSlide();
						this.stack.push(this.root);
						this.root.readAttributes(attributes);
					} else {
						throw new RuntimeException(localName);
					}
					
					
				}
				
				
			} catch(RuntimeException kaboom) {
				
				// Prints open elements outermost first, then rethrows unchanged.
				final Enumeration elements = this.stack.elements();
				
				while(elements.hasMoreElements()) {
					System.out.println((XmlNode)(elements.nextElement()));
				}
				
				throw kaboom;
				
			}
			

		}
		
		
		
		
	}


}
