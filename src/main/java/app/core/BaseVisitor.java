package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the DTD validators: it keeps the element declarations by name and, while a document is
 * read, a stack of the open elements' declarations and a stack of the current element's attribute
 * declarations. The callbacks are the subclass's.
 */
public abstract class BaseVisitor {
    /**
     * The attribute declarations of an element that declares none.
     */
    public static final HashMap<Payload, CacheEntry> EMPTY_MAP = new HashMap<>();

    public final AbstractResource resource;
    public final ResourceKey context;
    public final boolean alwaysEmit;
    public final Map<Payload, ChartPart> chartsByKey;
    public final Map<String, UrlBackedResource> resources;

    /**
     * One key reused for every lookup by name.
     */
    public final Payload currentKey = new Payload(null, null);
    public ChartPart[] chartStack = new ChartPart[16];
    public int chartCount = 0;
    public ChartPart currentChart;
    public HashMap<Payload, CacheEntry> currentEntries = EMPTY_MAP;
    public CacheEntry[] entryStack = new CacheEntry[16];
    public int entryCount = 0;

    public BaseVisitor(AbstractResource resource, ResourceKey context, boolean alwaysEmit,
            Map<Payload, ChartPart> charts, Map<String, UrlBackedResource> resources) {
        this.resource = resource;
        this.context = context;
        this.alwaysEmit = alwaysEmit;
        this.chartsByKey = charts;
        this.resources = resources;
    }

    /**
     * Adds an attribute that the element left out and whose declaration gives a default: it joins
     * the element's attributes after those the document wrote.
     */
    public final void addEntry(CacheEntry entry) {
        int index = this.entryCount;
        if (index >= this.entryStack.length) {
            this.entryStack = (CacheEntry[]) ArrayUtils2.growArray(this.entryStack);
        }
        this.entryStack[index] = entry;
        this.entryCount = index + 1;
    }

    public abstract void setIgnoreWhitespace(boolean ignore);

    public abstract void onElementStart(String name, String qualifiedName, String namespace);

    public abstract String onOpen(String name, String qualifiedName, String namespace, String value);

    public abstract String onOpenWithChars(String name, String qualifiedName, String namespace, char[] chars,
            int start, int length);

    public abstract int getResultCount();

    public abstract int endDepth(String name, String qualifiedName, String namespace);

    public abstract ElementIdTable unsupportedResult();

    public abstract void reset();

    public abstract boolean isDone();
}
