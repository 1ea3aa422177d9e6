/*
 * A single-method interface whose open returns an Asn1Object.
 */
package app.core;

public interface StreamOpener {
    Asn1Object open();
}
