package app.render;

/**
 * The inner margin setting of a chart style; like DefaultLayoutConfig, the outer one, it declares
 * no members of its own and all behaviour comes from ShapeSpec.
 */
public final class ExtendedFo extends ShapeSpec {
}
