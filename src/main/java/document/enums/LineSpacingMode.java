package document.enums;

/**
 * Three line spacing modes: DEFAULT, FIXED or VARIABLE.
 */
public enum LineSpacingMode 
{
    DEFAULT,
    FIXED,
    VARIABLE
}
