/*
 * Reads the clear attribute of the owner, normalizes it, and puts a clear property into the target
 * for left, right, all or both; any other value puts nothing, as the switch has no default.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;

/**
 * Maps the "clear" attribute to a clear value.
 */

public final class ClearHandler extends LegacyAttributeMapper {

    /**
     * The position of each word picks the case below, so changing the order changes the mapping.
     */
    public static final AttributeSet2 CLEAR_VALUES = new AttributeSet2(new String[]{"left", "right", "all", "both"});

    @Override
    public final void apply(Typeface2 owner, PropertyMap target)

    {
        switch (CLEAR_VALUES.indexOf(MessageFormatter.normalize(owner.resolveName("clear", "")))) {
            case 0:
                target.put(new NamedElement2("clear", CssValue.left, (byte) 0));
                break;
            case 1:
                target.put(new NamedElement2("clear", CssValue.right, (byte) 0));
                break;
            // Both all and both give clear both; for example, "all" is at index 2 and falls
            // through to this case.
            case 2:
            case 3:
                target.put(new NamedElement2("clear", CssValue.both, (byte) 0));
                break;
        }
    }
}
