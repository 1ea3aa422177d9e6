/*
 * Empty holder type that each MetafileParser creates as its state field.
 */
package app.wmf;

public final class ParseState {
}
