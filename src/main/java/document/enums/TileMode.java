package document.enums;

/**
 * Tiling modes: clamp, mirror or repeat.
 */
public enum TileMode 
{

    Clamp,

    Mirror,

    Repeat
}
