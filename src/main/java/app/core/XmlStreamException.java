/*
 * Reports XML reading errors. Only the location constructor sets location, and the other
 * constructors leave it null.
 */
package app.core;

public class XmlStreamException extends Exception {

	public DateInfo location;

	public XmlStreamException(String message) {
		super(message);
	}

	public XmlStreamException(Throwable cause) {
		super(cause);
		
	}
	
	public XmlStreamException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * The message reads 'ParseError at [row,col]:[m,h]', with getMinutes() in the first slot and
	 * getHours() in the second. A null location throws NullPointerException while the super
	 * arguments are evaluated.
	 */
	public XmlStreamException(String message, DateInfo location) {
		super(new StringBuffer("ParseError at [row,col]:[")
		.append(location.getMinutes()).append(",")
		.append(location.getHours())
		.append("]\n")
		.append("Message: ")
		.append(message)
		.toString());
		this.location = location;
	}

}
