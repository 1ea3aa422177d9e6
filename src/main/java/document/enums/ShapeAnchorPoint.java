package document.enums;

/**
 * Six anchor positions: left or center column at top, middle or bottom.
 */
public enum ShapeAnchorPoint 	
{

    TOP_LEFT,

    TOP_CENTER,

    CENTER_LEFT,

    CENTER,

    BOTTOM_LEFT,

    BOTTOM_CENTER
}
