/*
 * An empty subclass of FieldBase that adds no members or behavior.
 */
package app.render;

public class DocumentBase extends FieldBase {
    public DocumentBase() {
    }

}
