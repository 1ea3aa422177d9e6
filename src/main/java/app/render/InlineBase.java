/*
 * Empty FieldBase subclass that adds no fields or behavior.
 */
package app.render;

public class InlineBase extends FieldBase {
}
