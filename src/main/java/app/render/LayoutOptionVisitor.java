/*
 * Removes the same seven numeric property keys from the property collection of each node kind it
 * visits, leaving every other key in place, and returns 0 from every visit. A structured document
 * tag is cleaned in both its start and end markup. The visitor keeps no state of its own.
 */
package app.render;

/**
 * Visitor that removes a fixed set of properties from the attributes of the visited nodes.
 */
public final class LayoutOptionVisitor extends NodeVisitor4 {

    @Override
    public final int visitFlaggedNode(FlaggedNode onStart) {
        setUnsupportedOptions(onStart.runProps);
        return 0;
    }

    @Override
    public final int visitStyledNode(StyledNode content) {
        setUnsupportedOptions(content.runProps);
        return 0;
    }

    @Override
    public final int visitFormFieldNode(FormFieldNode field) {
        setUnsupportedOptions(field.runProps);
        return 0;
    }

    @Override
    public final int visitFormControl(FormField field) {
        setUnsupportedOptions(field.runProps);
        return 0;
    }

    @Override
    public final int visitOfficeMathStart(MathBlock group) {
        setUnsupportedOptions(group.runProps);
        return 0;
    }

    /**
     * For a styled box the box's own attributes are cleaned, not run properties.
     */
    @Override
    public final int visitStyledBoxPre(StyledBox selectElement) {
        setUnsupportedOptions(selectElement.ownAttrs);
        return 0;
    }

    @Override
    public final int visitTextSpan(TextSpan group) {
        setUnsupportedOptions(group.runProps);
        return 0;
    }

    @Override
    public final int visitStructuredDocumentTagStart(StructuredDocumentTag sdt) {
        setUnsupportedOptions(sdt.startMarkup);
        setUnsupportedOptions(sdt.endMarkup);
        return 0;
    }

    public static void setUnsupportedOptions(CssStyle optionList) {
        optionList.remove(830);
        optionList.remove(810);
        optionList.remove(825);
        optionList.remove(840);
        optionList.remove(820);
        optionList.remove(835);
        optionList.remove(815);
    }
}
