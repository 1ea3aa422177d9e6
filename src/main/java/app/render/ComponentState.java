package app.render;

public final class ComponentState implements Cloneable {
    //~ Static fields/initializers ...............................................................................................
    
    /**
     * The default state object.
     */
    public static ComponentState defaults;

    static {
        // While this constructor runs, defaults is still null. So the default state's holder has
        // no owner and its getBag() returns null, which ends the fallback chain.
        defaults = new ComponentState();
        Integer zero = Integer.valueOf(0);
        Integer three = Integer.valueOf(3);
        Double nan = Double.valueOf(Double.NaN);
        //..........................................................................................................
        defaults.setValue(0, zero);
        defaults.setValue(1, Boolean.FALSE);
        defaults.setValue(2, zero);
        defaults.setValue(3, zero);
        defaults.setValue(4, zero);
        defaults.setValue(5, nan);
        defaults.setValue(6, zero);
        defaults.setValue(7, zero);
        defaults.setValue(9, Boolean.FALSE);
        defaults.setValue(10, zero);
        // The boxed defaults include 11 = 100, 24 = 2, and 16 and 17 = 3. Keys 5, 12 and 14
        // default to NaN.
        defaults.setValue(11, 100);
        defaults.setValue(12, nan);
        defaults.setValue(13, zero);
        defaults.setValue(14, nan);
        defaults.setValue(15, zero);
        defaults.setValue(16, three);
        defaults.setValue(17, three);
        defaults.setValue(20, Boolean.FALSE);
        defaults.setValue(24, 2);
        defaults.setValue(25, zero);
        defaults.setValue(26, zero);
    }

    //~ Instance fields ..........................................................................................................

    public Scope table;

    //~ Constructors .............................................................................................................

/**
 * Creates a new ComponentState object whose table falls back to the default state.
 */
    public ComponentState() {
        // Every state falls back to defaults through a StateHolder. Keys 23, 27 and 22 get fresh
        // objects per instance. Keys 18, 19, 8 and 21 are put explicitly as null.
        table = new Scope();
        table.outer = new StateHolder(defaults);
        table.put(23, new Border());
        table.put(27, new StyleSetCopy());
        table.put(22, new AxisScaling());
        table.put(18, null);
        table.put(19, null);
        table.put(8, null);
        table.put(21, null);
    }

    //~ Methods ..................................................................................................................

/**
 * Returns a deep clone of this object.
 *
 * @return  the clone.
 */
    public final ComponentState copy() {
        ComponentState clone;

        try {
            // Cannot throw, since this class implements Cloneable. The field copy is shallow until
            // the table is replaced below.
            clone = (ComponentState) this.clone();
        }
        catch(CloneNotSupportedException exc) {
            throw new IllegalStateException(exc);
        }

        // Without this line the clone and the original would share one Scope.
        clone.table = this.table.copy();

        return clone;
    }

/**
 * Gets the current value of a property.
 *
 * @param  aProperty  the property.
 *
 * @return  the current value.
 */
    public final Object getValue(int aProperty) {
        return table.dictionary.get(aProperty);
    }

/**
 * Returns the nominal (untranslated) value of the property.
 *
 * @param  aProperty  the property to return.
 *
 * @return  the property value.
 */
    public final Object getRawValue(int aProperty) {
        return table.lookup(aProperty);
    }

/**
 * Sets a property to a new value. The value may be null.
 *
 * @param  aProperty  the property.
 * @param  aValue     its new value (or null).
 */
    public final void setValue(int aProperty, Object aValue) {
        table.dictionary.put(aProperty, aValue, false);
    }

/**
 * The same as setValue; the chart readers store the properties they read under this name.
 */
    public final void put(int aProperty, Object aValue) {
        setValue(aProperty, aValue);
    }

    //~ Inner Classes ............................................................................................................

/**
 * An attribute holder based on a state.
 */
    public static final class StateHolder implements Chainable, Cloneable {
        //~ Instance fields ......................................................................................................

    public ComponentState owner;

        //~ Constructors .........................................................................................................

/**
 * Creates a new StateHolder object.
 *
 * @param  anOwner  the owner.
 */
        public StateHolder(ComponentState anOwner) {
            super();
            owner = anOwner;
        }

        //~ Methods ..............................................................................................................

        @Override
public final Chainable copyChain() {
            // The duplicate gets its own copy of the owner state. A holder with no owner, such as
            // the one on defaults, stays ownerless.
            StateHolder clone;

            try {
                clone = (StateHolder)this.clone();
            }
            catch (CloneNotSupportedException exc) {
                throw new IllegalStateException(exc);
            }

            if (owner != null) {
                clone.owner = owner.copy();
            }

            return clone;
        }

        @Override
public final Scope getScope() {
            // Null only for a holder without an owner.
            if (owner != null) {
                return owner.table;
            }

            return null;
        }
    }
}
