/*
 * Declares a subclass of FieldBase that adds no members or behavior.
 */
package app.render;

public class BaseStyleElement extends FieldBase {

}
