/*
 * Selector part for a named pseudo-class or pseudo-element. It matches every element, is always
 * enabled and always reports the shared specificity (0, 0, 1).
 */
package app.render;

import app.core.StringUtil;
import app.util.Helpers;

public final class PseudoSelector extends BaseContainer {
    /**
     * One shared instance, returned by every selector of this kind.
     */
    public static ValueType SPECIFICITY = new ValueType(0, 0, 1);
    public int level;
    public String value;

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final int getLevel() {
        return this.level;
    }

    @Override
    public final boolean matches(Typeface2 el, int specificityOrder) {
        return true;
    }

    @Override
    public final ValueType getSpecificity() {
        return SPECIFICITY;
    }

    @Override
    public final String getSelectorText(boolean showEmptyRule) {
        // A single colon is used only when showEmptyRule is true and level is 1 to 4. For example,
        // level 2 with value "hover" gives ":hover" when showEmptyRule is true and "::hover" when
        // it is false; level 5 always gives "::hover".
        return Helpers.newStringBuilder(showEmptyRule && (this.level == 1 || this.level == 2 || this.level == 3 || this.level == 4) ? ":" : "::").append(this.value).toString();
    }

    @Override
    public final String getName() {
        return this.value;
    }

    public PseudoSelector(int level2, String value2) {
        StringUtil.hasText(value2);
        this.level = level2;
        this.value = value2;
    }
}
