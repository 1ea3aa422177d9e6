package app.render;

/**
 * One segment of a DrawingML path. getPartType tells the kind: 0 arcTo, 1 close, 2 cubicBezTo,
 * 3 lnTo, 4 moveTo, 5 quadBezTo.
 */
public abstract class PathPart {
    public abstract int getPartType();
}
