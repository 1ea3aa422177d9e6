/*
 * Declares an empty subclass of FieldBase that adds no members or behaviour of its own.
 */
package app.render;

public class DefaultHandler2 extends FieldBase {

}
