/*
 * Joins the ContentSource and StreamOpener contracts into one type and adds no members.
 */
package app.core;

public interface AuxiliaryHolder
extends ContentSource,
StreamOpener {
}
