package app.render;

import java.util.ArrayList;

/**
 * Gathers the blip records that writing a shape produces, so they can be written after the shape
 * record.
 */
public final class RecordCollector {
    public ArrayList records = new ArrayList();
}
