package app.render;

import app.core.FormatUtils;
import app.core.MessageFormatter;
import app.core.StringUtil;
import doc.util.Strings;

public final class ConditionalRule extends StyleBase {
    public Section[] rules;
    public String name;
    public NamedBlock fallback;

    @Override
    public final void applyStyle(LinkBuilder visitor) {
        Section[] sections = this.rules;
        for (Section section : sections) {
            ResourceHolder2 holder = visitor.context.layoutState;
            int functionType = section.startIndex;
            int functionIndex = section.count;
            LayoutArrays target = section.attributes4;
            RenderNode renderNode = visitor.last;
            RecordBase2 function;
            // Function types as Codes reads them: cnt, depth, maxDepth, pos, posEven, posOdd,
            // revPos, var.
            switch (functionType) {
                case 0:
                    function = new SizedCollection(holder.source.lookup, renderNode.element, target);
                    break;
                case 1:
                    function = new MinExtentCalc(holder.source.lookup, renderNode.element, target);
                    break;
                case 2:
                    function = new ColumnSpan(holder.source.lookup, renderNode.element, target);
                    break;
                case 3:
                    function = new ListBlock(holder.source.lookup, renderNode.element, target);
                    break;
                case 4:
                    function = new ParityNode(holder.source.lookup, renderNode.element, target);
                    break;
                case 5:
                    function = new OddCountRun(holder.source.lookup, renderNode.element, target);
                    break;
                case 6:
                    function = new ContainerBox(holder.source.lookup, renderNode.element, target);
                    break;
                case 7:
                    function = new FunctionValue(functionIndex, renderNode);
                    break;
                default:
                    throw new IllegalStateException("Unexpected function type.");
            }
            int actual = function.getRecordType();
            String value = section.label;
            int expected;
            if (FormatUtils.isNumeric(value)) {
                expected = FormatUtils.parseIntTrimmed(value);
            } else {
                // plain or padded "true"/"false" counts as a boolean value
                boolean isBoolean;
                if (value != null) {
                    if (!Strings.areEqual("true", value) && !Strings.areEqual("false", value)) {
                        String trimmed = MessageFormatter.trimChar(MessageFormatter.normalize(value), '\u0000');
                        isBoolean = Strings.areEqual("true", trimmed) || Strings.areEqual("false", trimmed);
                    } else {
                        isBoolean = true;
                    }
                } else {
                    isBoolean = false;
                }
                if (isBoolean) {
                    expected = FormatUtils.parseBoolean(value) ? 1 : 0;
                } else if (!StringUtil.isEmpty(Codes.NORM_MODES.findString(Codes.NORM_MODES.findInt(value)))) {
                    expected = Codes.NORM_MODES.getIntOrDefault(value, 0);
                } else if (!StringUtil.isEmpty(Codes.ALIGN_TYPES.findString(Codes.ALIGN_TYPES.findInt(value)))) {
                    expected = Codes.ALIGN_TYPES.getIntOrDefault(value, 3);
                } else if (!StringUtil.isEmpty(Codes.BRANCH_MODES.findString(Codes.BRANCH_MODES.findInt(value)))) {
                    expected = Codes.BRANCH_MODES.getIntOrDefault(value, 1);
                } else if (!StringUtil.isEmpty(Codes.CENTER_MODES.findString(Codes.CENTER_MODES.findInt(value)))) {
                    expected = Codes.CENTER_MODES.getIntOrDefault(value, 0);
                } else if (!StringUtil.isEmpty(Codes.MATCH_MODES.findString(Codes.MATCH_MODES.findInt(value)))) {
                    expected = Codes.MATCH_MODES.getIntOrDefault(value, 1);
                } else {
                    throw new IllegalStateException("Unexpected function value.");
                }
            }
            boolean matched = true;
            switch (section.endIndex) {
                case 0:
                    if (actual != expected) {
                        matched = false;
                    }
                    break;
                case 1:
                    if (actual <= expected) {
                        matched = false;
                    }
                    break;
                case 2:
                    if (actual < expected) {
                        matched = false;
                    }
                    break;
                case 3:
                    if (actual >= expected) {
                        matched = false;
                    }
                    break;
                case 4:
                    if (actual > expected) {
                        matched = false;
                    }
                    break;
                case 5:
                    if (actual == expected) {
                        matched = false;
                    }
                    break;
                default:
                    throw new IllegalStateException("Unexpected function operator.");
            }
            if (!matched) {
                continue;
            }
            final StyleBase[] children = section.children;
            if (children != null) {
                for (int length = children.length, n = 0; n < length; ++n) {
                    children[n].applyStyle(visitor);
                }
            }
            return;
        }

        NamedBlock fallback = this.fallback;
        if (fallback != null) {
            StyleBase[] children = fallback.children;
            if (children != null) {
                for (int n = 0, length = children.length; n < length; ++n) {
                    children[n].applyStyle(visitor);
                }
            }
        }
    }

    @Override
    public final int styleIndex() {
        return 1;
    }
}
