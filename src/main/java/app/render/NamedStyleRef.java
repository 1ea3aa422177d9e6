/*
 * Holds a style name and a state code: setName skips empty input, otherwise it stores the name and
 * sets state 2, and isReady is true only at state 1.
 */
package app.render;

import app.core.StringUtil;

public final class NamedStyleRef {
    public BinaryValue       owner;
    public String            name;
    public int               state = 0;
    public int               weight = 1;

    public final boolean isReady() {
        return this.state == 1;
    }

    public final void setName(String s) {
        if (!StringUtil.isNotEmpty(s)) {
            return;
        }
        this.name = s;
        this.state = 2;
    }

}
