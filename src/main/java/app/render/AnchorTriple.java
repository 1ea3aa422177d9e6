/*
 * Three DocumentParts fields, first to third, held together as one object.
 */
package app.render;

public final class AnchorTriple {
    public DocumentParts first;
    public DocumentParts second;
    public DocumentParts third;
}
