package document.enums;

/**
 * End-cap styles for stroked lines: flat, round or square.
 */
public enum LineCap 
{
    Flat,

    Round,

    Square
}
