package app.render;

/**
 * What a list of named guide values stands under; GuideList implements it. It declares no
 * members.
 */
public interface GuideSource {
}
