package app.core;

/**
 * Thrown by a cipher when an input or output buffer is too short for the data to process.
 */
public final class DataLengthException extends IllegalStateException {

    public DataLengthException(String message) {
        super(message);
    }
}
