package app.pptx.xml.parse;

public interface TextConsumer {

	
	/**
	 * May be called several times per element, since SAX can split text.
	 */
	public void appendText(String text);
	
}
