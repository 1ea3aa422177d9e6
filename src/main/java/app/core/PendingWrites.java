package app.core;

import java.util.ArrayList;

/**
 * Objects of a PDF that are written only when the file is finished, after the pages, in the order
 * they were added, with the context they are written in.
 */
public final class PendingWrites {
    public ArrayList writers = new ArrayList();
    public Context2 context;
}
