/*
 * Lists the shading modes a path fill can take; Path2 defaults to Norm.
 */
package app.drawing;

/** 
 * Shading mode.
 */
public enum ShadeMode {
    None,  
    Norm, 
    Lighten,
    LightenLess, 
    Darken,
    DarkenLess,
}
