package app.core;

/**
 * Thrown when an algorithm id is registered a second time; the message is looked up by key and
 * formatted with the arguments.
 */
public class RegistrationException extends MessageException {
	public RegistrationException(String format, Object[] formatParams) {
		super(format, formatParams);
	}
}
