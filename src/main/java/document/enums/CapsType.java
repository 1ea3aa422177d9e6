package document.enums;

/**
 * Capitalization mode read from property 116 and stored in the measurer.
 */
public enum CapsType 
{
    None,

    Small,

    All
}
