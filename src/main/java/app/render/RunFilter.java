/*
 * Tests one styled box per visit against a context node. The box needs a non-null
 * findAncestorOfType(1) equal to the context's, a non-null findAncestorWithinShape(3) and a
 * single-digit spacing index, or visit returns null. isDone always returns false.
 */
package app.render;

public final class RunFilter extends NodeVisitor {
    public FieldBase matcher;
    public StyleNode context;

    @Override // app.render.NodeVisitor
    public final boolean isDone() {
        return false;
    }

    public RunFilter(FieldBase matcher, StyleNode context) {
        this.matcher = matcher;
        this.context = context;
    }

    @Override // app.render.NodeVisitor
    public final StyledBox visit(StyledBox visibility) {
        Node2 paraA2 = visibility.findAncestorOfType(1);
        if (paraA2 != null && paraA2 == this.context.findAncestorOfType(1) && visibility.findAncestorWithinShape(3) != null) {
            int styleIndex = visibility.styleAttrs.getSpacing();
            if (TextUtil.isSingleDigit(styleIndex)) {
                // After that, the context's property 2190 and the list info's style index must
                // both equal the spacing index, and bottom spacing and prefixStrings must be
                // present. The box matches only if some character of the list name passes
                // isValidType.
                boolean styleMatch = ((Integer) this.context.properties.getOrDefault(2190)).intValue() == styleIndex && visibility.hasBottomSpacing() && visibility.getBorderState().getListInfo().getStyleIndex() == styleIndex && visibility.getBorderState().prefixStrings != null;
                if (styleMatch) {
                    String styles = visibility.getBorderState().getListInfo().getName();
                    for (int i = 0; i < styles.length(); i++) {
                        char c = styles.charAt(i);
                        if (ComputedStyle.isValidType(c)) {
                            return visibility;
                        }
                    }
                }
            }
        }
        return null;
    }
}
