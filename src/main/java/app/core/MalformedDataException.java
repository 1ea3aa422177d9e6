package app.core;

import java.io.IOException;

/**
 * Thrown when encoded data does not have the structure it claims, with the error that showed it.
 */
public final class MalformedDataException extends IOException {

    public MalformedDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
