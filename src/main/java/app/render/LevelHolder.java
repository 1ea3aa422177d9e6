package app.render;

/**
 * A node that carries a level which can be read and changed.
 */
public interface LevelHolder {
    int getLevel();

    void setLevel(int level);
}
