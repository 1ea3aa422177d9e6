package document.enums;

/**
 * Horizontal paragraph alignments, from left, center and right to justified and distributed
 * variants.
 */
public enum TextAlignment 	
{

    Left,

    Center,

    Right,

    Justified,

    JustifiedLow,

    Distributed,

    ThaiDistributed
}
