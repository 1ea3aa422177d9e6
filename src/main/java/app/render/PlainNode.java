/*
 * A field type that adds nothing to FieldBase and inherits all its behavior.
 */
package app.render;

public class PlainNode extends FieldBase
{
}
