/*
 * Evaluates a conditional reference field. Its arguments are parsed into a left operand, an
 * operator and a right operand, plus two result nodes. ConditionEvaluator turns them into a value
 * whose truth picks the start or end node. parseReference rebuilds the parsed reference from
 * ensureState on every call. cache carries the evaluated condition from apply or createFieldResult
 * into currentTarget.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.RegexPattern;

public class ReferenceNode2 extends FieldBase implements FormatSource {
    /**
     * Holds the evaluated condition. createFieldResult sets it to null when done, so currentTarget
     * needs it assigned first.
     */
    public FormulaValue cache;

    public ReferenceNode2() {
    }

    public final ResolvedText currentTarget() {
        // True selects startNode, false selects endNode.
        return this.cache.getBoolean() ? this.parseReference().parts.startNode : this.parseReference().parts.endNode;
    }

    @Override
    public final void buildState() {
        // The result is created before the base class builds its state.
        this.createResult(true);
        super.buildState();
    }

    @Override
    public final int apply(Refreshable target) {
        this.cache = ConditionEvaluator.buildCondition(this, this.parseReference());
        // Depth 0 returns 1 when target is either result node and 0 otherwise. Depth 1 returns 1
        // for other targets, 0 for the selected node of a non-terminal condition and 3 otherwise.
        // Any other depth throws.
        switch (this.parent.depth) {
            case 0:
                return target != this.parseReference().parts.startNode && target != this.parseReference().parts.endNode ? 0 : 1;
            case 1:
                if (target != this.parseReference().parts.startNode && target != this.parseReference().parts.endNode) {
                    return 1;
                } else {
                    return !this.cache.isTerminal() && target == this.currentTarget() ? 0 : 3;
                }
            default:
                throw new IllegalArgumentException();
        }
    }

    @Override
    public final DocumentTask createFieldResult() {
        this.cache = ConditionEvaluator.buildCondition(this, this.parseReference());
        DocumentTask result;
        // A non-terminal condition renders the text of the chosen node; a terminal one renders a
        // bookmark built from the condition's string.
        if (!this.cache.isTerminal()) {
            result = new TextLineBuilder(this, this.currentTarget());
        } else {
            result = new BookmarkField2(this, this.cache.getString());
        }

        this.cache = null;
        return result;
    }

    public final ReferenceParser parseReference() {
        return new ReferenceParser(this.ensureState());
    }

    @Override
    @Deprecated
    public boolean isLoaded() {
        return this.context.startMarker.getDocument().getBookmarks2() != null && false;
    }

    @Override
    public final boolean isExpandable() {
        return !this.hasSeparatorMark();
    }

    @Override
    @Deprecated
    public String getName() {
        // Takes the cleaned text of the start node and strips a leading '{' and a trailing '}', so
        // "{name}" becomes "name".
        return MessageFormatter.trimEnd(MessageFormatter.trimStart(IntUtils.cleanText(this.parseReference().parts.startNode.getText()), '{'), '}');
    }

    @Override
    @Deprecated
    public boolean requiresValue() {
        return false;
    }

    /**
     * Splits field arguments into three texts and two positional result nodes, switching to a
     * short form when the arguments do not spell out a full comparison.
     */
    public static final class ReferenceParser implements NameProvider {

        /**
         * Matches a whole string made only of ASCII digits.
         */
        public static RegexPattern NUMERIC_PATTERN = new RegexPattern("^[0-9]+$", 0);
        public ReferenceParser.ReferenceParts parts;

        public ReferenceParser(ArgumentParser arguments) {
            ReferenceParser.ReferenceParts given = new ReferenceParser.ReferenceParts(arguments.textOf(0, false), arguments.textOf(1, false), arguments.textOf(2, false), arguments.getPositional(3), arguments.getPositional(4));
            // The short form applies when there are at least two positionals and the separator is
            // not a comparison operator. It then takes effect if the prefix is an operator or any
            // non-numeric text, and it sets parts to ("", "=", "", positional 1, positional 1). A
            // prefix of "12" keeps the five given parts; a prefix of "abc" takes the short form.
            if (arguments.positionals.size() >= 2 && !ConditionEvaluator.isComparisonOp(given.separator) && ConditionEvaluator.isComparisonOp(given.prefix)) {
                this.parts = new ReferenceParser.ReferenceParts("", "=", "", arguments.getPositional(1), arguments.getPositional(1));
            }

            if (this.parts == null) {
                if (arguments.positionals.size() < 2 || ConditionEvaluator.isComparisonOp(given.separator) || NUMERIC_PATTERN.isMatch(given.prefix)) {
                    this.parts = null;
                } else {
                    this.parts = new ReferenceParser.ReferenceParts("", "=", "", arguments.getPositional(1), arguments.getPositional(1));
                }
            }

            // Otherwise the parts are used as written.
            if (this.parts == null) {
                this.parts = given;
            }

        }

        @Override
        public final String getLeft() {
            return this.parts.prefix;
        }

        @Override
        public final String getOperator() {
            return this.parts.separator;
        }

        @Override
        public final String getRight() {
            return this.parts.suffix;
        }

        public static final class ReferenceParts {
            public String prefix;
            public String separator;
            public String suffix;
            public ResolvedText startNode;
            public ResolvedText endNode;

            public ReferenceParts(String prefix, String separator, String suffix, ResolvedText startNode, ResolvedText endNode) {
                this.prefix = prefix;
                this.separator = separator;
                this.suffix = suffix;
                this.startNode = startNode;
                this.endNode = endNode;
            }
        }
    }
}
