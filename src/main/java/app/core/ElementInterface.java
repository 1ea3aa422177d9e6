/*
 * Type that joins Materializable and Asn1Encodable without adding members of its own.
 */
package app.core;

public interface ElementInterface extends Materializable, Asn1Encodable {
}
