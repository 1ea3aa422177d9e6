package document.enums;

/**
 * Handling of text beyond its box: overflow, clip or ellipsis.
 */
public enum TextOverflow 	
{
    Overflow,

    Clip,

    Ellipsis
}
