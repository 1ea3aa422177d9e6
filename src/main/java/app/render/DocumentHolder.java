/*
 * Holds the ParentNode2 given at construction in a public, reassignable field.
 */
package app.render;

public final class DocumentHolder {

    public ParentNode2 target;

    public DocumentHolder(ParentNode2 target) {
        this.target = target;
    }
}
