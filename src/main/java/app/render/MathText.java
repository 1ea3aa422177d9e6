package app.render;

/**
 * Common supertype of the cell, row, body and special character nodes; it declares no members.
 */
public interface MathText {
}
