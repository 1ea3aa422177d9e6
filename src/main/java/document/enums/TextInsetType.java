package document.enums;

/**
 * Two text inset modes: CENTER or INSET.
 */
public enum TextInsetType 
{

    CENTER,

    INSET
}
