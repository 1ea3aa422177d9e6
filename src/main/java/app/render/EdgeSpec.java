/*
 * Plain holder for a flag and two float lists passed to the constructor.
 */
package app.render;

import app.core.FloatList;

public final class EdgeSpec {

    public boolean flag;
    public FloatList first;
    public FloatList second;

    public EdgeSpec(boolean flag, int span, FloatList fl1, FloatList fl2) {
        this.flag = flag;
        this.first = fl1;
        this.second = fl2;
    }
}
