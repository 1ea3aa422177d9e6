package app.render;

import java.util.ArrayList;

/**
 * Maintains an array of list instances.
 */
public class ListHolder3 {
    /**
     * Raw list, so elements need casting when read back.
     */
    public ArrayList items = new ArrayList();
}
