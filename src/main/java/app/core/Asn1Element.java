package app.core;

/**
 * A value that can stand in an ASN.1 structure: it gives its primitive form through open().
 */
public interface Asn1Element extends StreamOpener {
}
