package document.enums;

/**
 * Shape categories: generic shape, circle or rectangle.
 */
public enum ShapeKind 
{

    Shape,

    Circle,

    Rectangle
}
