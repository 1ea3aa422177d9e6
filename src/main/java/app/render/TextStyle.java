/*
 * An empty subclass of FieldBase that adds no members.
 */
package app.render;

public class TextStyle extends FieldBase {
}
