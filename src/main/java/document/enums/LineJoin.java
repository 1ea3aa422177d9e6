package document.enums;

/**
 * Corner join styles for stroked lines: round, bevel or miter.
 */
public enum LineJoin 
{
    Round,

    Bevel,

    Miter
}
