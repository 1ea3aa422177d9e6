package app.render;

/**
 * An implementation of field.
 */
public class PlaceholderBox extends FieldBase {

}
