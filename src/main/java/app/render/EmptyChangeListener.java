package app.render;

/**
 * Listener that ignores every change; onChanged does nothing.
 */
public final class EmptyChangeListener implements PairVisitor {

    @Override
    public final void onChanged(Node3 o, Node3 attributes) {

    }
}
