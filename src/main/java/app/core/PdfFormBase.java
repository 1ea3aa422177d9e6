/*
 * BaseBlock subclass that adds only a public no-argument constructor.
 */
package app.core;

public class PdfFormBase extends BaseBlock {
    public PdfFormBase() {
    }
}
