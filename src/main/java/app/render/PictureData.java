/*
 * Node that carries a Percentage, either a freshly created one or the one passed to the
 * constructor.
 */
package app.render;

public class PictureData extends NodeBase {
    public Percentage properties = new Percentage();

    public PictureData() {
        super();
        properties = new Percentage();
    }

    public PictureData(Percentage pr) {
        properties = pr;
    }
}
