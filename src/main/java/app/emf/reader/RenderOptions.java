package app.emf.reader;

/**
 * The options a caller hands to a metafile's rendering; the readers keep them and the objects
 * that need them cast them to the caller's class.
 */
public interface RenderOptions {
}
