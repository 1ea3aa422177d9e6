package app.render;

/**
 * Mends the links of a style once a document's styles are all read: links to styles that do not
 * exist are dropped, and so is a based-on style of another kind or one that leads back to the
 * style itself.
 */
public final class StyleFixups {
    public static void apply(StyleNode4 style) {
        if (style.parentId != 4095) {
            StyleNode4 parent = style.getParentStyle();
            if (parent == null || parent.kind != style.kind || leadsBack(style)) {
                style.parentId = 4095;
                style.markDirty();
            }
        }
        if (style.nextId != 4095 && style.getNextStyle() == null) {
            style.nextId = style.primaryId;
        }
        if (style.linkedId != 4095 && style.getLinkedStyle() == null) {
            style.linkedId = 4095;
        }
    }

    /**
     * Whether the based-on chain comes back to the style.
     */
    public static boolean leadsBack(StyleNode4 style) {
        int steps = 0;
        for (StyleNode4 s = style.getParentStyle(); s != null; s = s.getParentStyle()) {
            // A chain longer than the number of possible indexes has a cycle somewhere.
            if (s == style || ++steps > 4095) {
                return true;
            }
        }
        return false;
    }
}
