/*
 * DataSourceRef that also carries an items list, empty when constructed.
 */
package app.render;

import java.util.ArrayList;

public class ObjectList4 extends DataSourceRef {
    public ArrayList items;

    public ObjectList4() {
        super();
        this.items = new ArrayList();
    }
}
