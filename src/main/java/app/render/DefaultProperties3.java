/*
 * Base for math objects whose properties are read through one shared table of defaults.
 * getDefaults hands every instance the static map filled once in the static block, and setProperty
 * either stores a value on the object or removes it. accepts decides which nodes an object takes:
 * in legacy mode only math blocks holding a type 8 object, otherwise any node isRenderable allows.
 * Subclasses supply getType and may override isEnabled and isLegacyMode, both true here.
 */
package app.render;

public abstract class DefaultProperties3 extends AttributeContainer {


    /**
     * Checks if the node provided is an equation whose object kind is 11 or 12.
     */
    public final boolean accepts2(Node2 node) {
        // Node type 0x21 (33) is the only type cast to MathBlock here, so any other node returns
        // false before a cast can fail.
        if (node.getNodeType() == 0x21) {
            DefaultProperties3 math = ((MathBlock) node).mathObject;
            return math.getType() == 12 || math.getType() == 11;
        }
        return false;
    }


    /**
     * Returns the kind of this object.
     */
    public final int getKind2() {
        return 10;
    }


    /**
     * Returns the integer property 0x3C64.
     */
    public final int getNumberProperty() {
        // 0x3C64 is 15460 decimal, which the static defaults set to Integer 0.
        return (Integer) getOrDefault(0x3C64);
    }

    public static AttributeContainer defaults;

    static {
        // Built once at class load and shared by every instance through getDefaults; the field is
        // public and not final, so an insert on it changes the default for all math objects.
        defaults = new EmptyElementHandler();
        defaults.insert(15010, Integer.valueOf(1));
        defaults.insert(15030, Integer.valueOf(1));
        defaults.insert(15040, '\u0302');
        defaults.insert(15050, Boolean.FALSE);
        defaults.insert(15060, Boolean.FALSE);
        defaults.insert(15070, Boolean.FALSE);
        defaults.insert(15080, Boolean.FALSE);
        defaults.insert(15090, Boolean.FALSE);
        defaults.insert(15100, Boolean.FALSE);
        defaults.insert(15110, Boolean.FALSE);
        defaults.insert(15120, Boolean.FALSE);
        defaults.insert(15130, Boolean.FALSE);
        defaults.insert(15140, Boolean.FALSE);
        defaults.insert(15170, Boolean.FALSE);
        defaults.insert(15160, Boolean.TRUE);
        defaults.insert(15180, '(');
        defaults.insert(15190, ')');
        defaults.insert(15200, '\u2502');
        defaults.insert(15210, Boolean.FALSE);
        defaults.insert(15220, Integer.valueOf(0));
        defaults.insert(15270, Integer.valueOf(0));
        defaults.insert(15260, Integer.valueOf(0));
        defaults.insert(15230, Integer.valueOf(2));
        defaults.insert(15240, Boolean.FALSE);
        defaults.insert(15250, Boolean.FALSE);
        defaults.insert(15290, Integer.valueOf(1));
        defaults.insert(15300, Integer.valueOf(0));
        defaults.insert(15280, '\u23df');
        defaults.insert(15310, Boolean.TRUE);
        defaults.insert(15320, Boolean.FALSE);
        defaults.insert(15330, Boolean.FALSE);
        defaults.insert(15450, Boolean.FALSE);
        defaults.insert(15340, Boolean.FALSE);
        defaults.insert(15460, Integer.valueOf(0));
        defaults.insert(15470, Boolean.FALSE);
        defaults.insert(15480, Integer.valueOf(0));
        defaults.insert(15490, Integer.valueOf(0));
        defaults.insert(15500, Integer.valueOf(0));
        defaults.insert(15510, Integer.valueOf(-1));
        defaults.insert(15520, Boolean.FALSE);
        defaults.insert(15530, Boolean.FALSE);
        defaults.insert(15045, '\u222b');
        defaults.insert(15540, Boolean.FALSE);
        defaults.insert(15550, Boolean.FALSE);
    }

    /**
     * Types 9 to 16, 18 to 27, 31 and 32 are always renderable; 33 is a math block that defers to
     * its object's isEnabled; 17, 28 to 30 and every other type are not.
     */
    public static boolean isRenderable(Node2 node) {
        boolean renderable;
        switch (node.getNodeType()) {
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 31:
            case 32:
                renderable = true;
                break;
            case 33:
                renderable = ((MathBlock) node).mathObject.isEnabled();
                break;
            case 17:
            case 28:
            case 29:
            case 30:
            default:
                renderable = false;
        }

        return renderable;
    }

    public abstract int getType();

    /**
     * Stores a property of this math object, or removes it when set is false so the default
     * shows through.
     */
    public final void setProperty(int key, Object value, boolean set) {
        setOrRemove(key, value, set);
    }

    public boolean accepts(Node2 node) {
        // With isLegacyMode returning true here, only a math block holding a type 8 object is
        // accepted; a subclass that returns false falls back to isRenderable.
        return this.isLegacyMode() ? node.getNodeType() == 33 && ((MathBlock) node).mathObject.getType() == 8 : isRenderable(node);
    }

    public boolean isEnabled() {
        return true;
    }

    @Override
    public final AttributeContainer getDefaults() {
        return defaults;
    }

    public boolean isLegacyMode() {
        return true;
    }
}
