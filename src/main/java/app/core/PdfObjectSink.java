/*
 * Declares PdfObjectSink as a BaseBlock subclass that adds no members of its own.
 */
package app.core;

public class PdfObjectSink extends BaseBlock {
}
