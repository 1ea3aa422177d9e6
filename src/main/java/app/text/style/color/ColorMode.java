/*
 * Enumerates color rendering modes, from full color through gray variants to hidden.
 */
package app.text.style.color;

public enum ColorMode {
    Color,
    Automatic,
    Gray,
    LightGray,
    InverseGray,
    GrayAndWhite,
    BlackAndGray,
    BlackAndWhite,
    Black,
    White,
    Hidden
}
