package app.render;

/**
 * A node that carries an id of its own (comments, comment ranges, columns), taken from its
 * document's field ids. DocumentCopier maps the ids when nodes move to another document.
 */
public interface IdentifiedNode {
    int getColumnIndex();

    void setColumnIndex(int id);
}
