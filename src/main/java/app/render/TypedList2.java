package app.render;

import java.util.ArrayList;

public final class TypedList2 extends ArrayList {
    public final ParseState getTyped(int index) {
        // Any element that is not a ParseState fails here on read.
        return (ParseState) super.get(index);
    }
}
