package app.render;

import java.util.ArrayList;

/**
 * A form of an ODF document (form:form) with the controls read from it, in document order.
 */
public final class ContextHolder4 {
    public ArrayList<Dimensions> table = new ArrayList<Dimensions>();
}
