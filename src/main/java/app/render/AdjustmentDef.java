package app.render;

/**
 * The definition of one adjustment handle of a custom shape. The geometry writer counts them to
 * tell the handle values apart from the connection points that follow them.
 */
public final class AdjustmentDef {
}
