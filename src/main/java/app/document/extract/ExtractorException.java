/*
 * Unchecked exception with no message, thrown by Extractor.checkNotClosed after closed is set.
 */
package app.document.extract;

public final class ExtractorException extends RuntimeException {
}
