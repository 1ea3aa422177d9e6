/*
 * Holds a shared static list of processors, filled once at class load with a SingleRangeHandler
 * and then passed with an EmptyFactory to Strings.register.
 */
package app.render;

import doc.util.Strings;
import java.util.ArrayList;

public final class ProcessorRegistry {
    public static ArrayList processors = new ArrayList();

    static {
        ProcessorRegistry.processors.add(new SingleRangeHandler());
        ProcessorRegistry.processors.size();
        Strings.register(ProcessorRegistry.processors, new EmptyFactory());
    }
}
