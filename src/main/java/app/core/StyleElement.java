package app.core;

/**
 * Takes the validation problems of an XML stream writer; while one is set, the writer reports
 * none of them itself.
 */
public interface StyleElement {
}
