package document.enums;

/**
 * Line compositions: single, double, or thick and thin combinations.
 */
public enum CompoundLineType 	
{
    SINGLE_LINE,

    DOUBLE_LINES,

    THICK_THIN_LINES,

    THIN_THICK_LINES,

    THIN_THICK_THIN_LINES
}
