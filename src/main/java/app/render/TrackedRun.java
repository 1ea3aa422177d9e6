package app.render;

/**
 * A run that carries a tracked change; getChange gives it, or null when the run has none.
 */
public interface TrackedRun {
    ChangeRecord getChange();
}
