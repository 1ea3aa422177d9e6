/*
 * Font exception built from either an IOException cause or a message, each handed to
 * FontException.
 */
package app.core;

import java.io.IOException;

public final class FontIoException extends FontException {
	public FontIoException(IOException cause) {
		super(cause);
	}

	public FontIoException(String message) {
		super(message);
	}
}
