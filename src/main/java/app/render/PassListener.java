package app.render;

/**
 * Told by RecalcEngine when a recalculation pass starts.
 */
public interface PassListener {
    void onPass(int pass);
}
