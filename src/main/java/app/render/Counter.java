package app.render;

import app.core.StringDictionary;

/**
 * The display units of a value axis: a built-in unit (kind, 0 for none) or a custom divisor
 * (base), with an optional label and extension list.
 */
public final class Counter {
    public int kind;
    public double base;
    public ElementStyle3 title;
    public StringDictionary extensions;
}
