/*
 * A FieldBase subtype with no members of its own.
 */
package app.render;

public class StyleBase2 extends FieldBase
{

}
