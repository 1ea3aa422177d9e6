package document.enums;

/**
 * Vertical text alignments: automatic, baseline, bottom, center or top.
 */
public enum TextVerticalAlignment 	
{

    Automatic,

    Baseline,

    Bottom,

    Center,

    Top
}
