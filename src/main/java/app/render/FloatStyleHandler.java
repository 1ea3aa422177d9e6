/*
 * Applies the CSS float property. For a picture that is not inline, left or right sets wrap type
 * 2, wrap side 3, property 950 to false, and property 911 to 1 for left or 3 for right. For a
 * table, the first value sets the alignment, and a fixed set of formatting values is applied. The
 * first row's 4010 and 4340 values are then moved into table-level properties. matches accepts
 * left, right and none, and none is the default given to the base class.
 */
package app.render;

public final class FloatStyleHandler extends CellTypeMatcher {

    @Override
    public final void onBlock(StyleProperty m, PictureShape2 context) {
        // Inline pictures are left unchanged whatever the float value.
        if (context.isInline()) {
            return;
        }
        if (m.isSingleValue(CssValue.left)) {
            context.setWrapType(2);
            context.properties.set(911, 1);
            context.setWrapSide(3);
            context.properties.set(950, Boolean.FALSE);
        } else if (m.isSingleValue(CssValue.right)) {
            context.setWrapType(2);
            context.properties.set(911, 3);
            context.setWrapSide(3);
            context.properties.set(950, Boolean.FALSE);
        }
    }

    @Override
    public final void onSection(StyleProperty ident, Table table) {
        ident.size();
        CssValue first = ident.first();
        // Right sets alignment 2 and left sets 0; any other value keeps the current alignment.
        if (first.isSameAs(CssValue.right)) {
            table.setAlignment(2);
        } else if (first.isSameAs(CssValue.left)) {
            table.setAlignment(0);
        }

        AttributeContainer firstRowState = table.getFirstRowNode().state;
        table.applyFormatting(4160, 2);
        table.applyFormatting(4190, 0);
        table.applyFormatting(4210, 180);
        table.applyFormatting(4270, 180);
        table.applyFormatting(4350, Boolean.FALSE);
        // The first row's 4010 value picks 4180: 2 gives 3, 1 gives 2, and any other value sets
        // nothing. Property 4010 is then removed from every row.
        int align = (Integer) firstRowState.getOrDefault(4010);

        if (align == 2) {
            table.applyFormatting(4180, 3);
        } else if (align == 1) {
            table.applyFormatting(4180, 2);
        }

        table.removePropertyFromAll(4010);
        // The 4340 level is stored one lower in 4170, so 3 becomes 2. Property 4340 is removed
        // from every row afterward, whether or not it was set.
        if (firstRowState.contains(4340)) {
            int level = ((Integer) firstRowState.getOwn(4340)).intValue();
            table.applyFormatting(4170, level - 1);
        }

        table.removePropertyFromAll(4340);
    }

    public FloatStyleHandler() {
        super("float", false, CssValue.none);
    }

    @Override
    public final boolean matches(CssValue ident) {
        return ident.isSameAs(CssValue.left) ||
               ident.isSameAs(CssValue.right) ||
               ident.isSameAs(CssValue.none);
    }
}
