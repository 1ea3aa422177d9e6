package app.render;

/**
 * What a list of named guide values stands under; GuideList implements it. Formulas evaluate
 * against it as a Marker.
 */
public interface GuideSource extends Marker {
}
