package app.render;

/**
 * A node that carries a kind code which can be read and changed.
 */
public interface KindHolder {
    int getKind();

    void setKind(int kind);
}
