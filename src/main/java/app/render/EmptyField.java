/*
 * A field type that adds nothing to FieldBase and inherits all of its behavior.
 */
package app.render;

public class EmptyField extends FieldBase {
}
