/*
 * Evaluates a field's test condition (left operand, operator, right operand) into a FormulaValue.
 * The result is a BooleanValue, or a ConstantFactory carrying an error text when a part is missing
 * or the operator is unknown. Each operand becomes a named reference, bookmark text, or a value
 * produced by the ChartWriter helpers. When both sides end up as non-named values they are
 * compared as numbers; otherwise they are compared as lowercased strings. For = and <>, a right
 * side with ? or * is matched as a wildcard pattern through an anchored regular expression.
 * compareNumbers applies the operator, using its index in the operators set.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.FormatUtils;
import app.core.MessageFormatter;
import app.core.RegexPattern;
import app.core.StringUtil;
import app.util.Helpers;
import java.util.regex.Pattern;

public final class ConditionEvaluator {
    /**
     * An operator's position in this set is its code for isComparisonOp and compareNumbers: 0 is
     * =, 1 is <>, 2 is >, 3 is <, 4 is >= and 5 is <=.
     */
    public static final AttributeSet2 operators = new AttributeSet2("=", "<>", ">", "<", ">=", "<=");
    public NameProvider condition;
    public ContextHolder3 context;

    public static FormulaValue buildCondition(FieldBase field, NameProvider condition) {
        ConditionEvaluator evaluator = new ConditionEvaluator(field, condition);
        if (condition.getLeft() == null) {
            return new ConstantFactory("Error! Missing test condition.");
        }
        // A condition with no operator is true without any look at the right operand.
        if (condition.getOperator() == null) {
            return new BooleanValue(true);
        }
        // The operator is checked before the right operand, so an unknown operator reports that
        // error even when the right side is missing too.
        if (!isComparisonOp(evaluator.condition.getOperator())) {
            return new ConstantFactory("Error! Unknown op code for conditional.");
        }
        if (condition.getRight() == null) {
            return new ConstantFactory("Error! Missing second part of test condition.");
        }

        // IntUtils.isNamedRef decides, per side, how each operand is resolved. The four branches
        // cover both sides named, only the left, only the right, and neither.
        boolean leftIsName = IntUtils.isNamedRef(condition.getLeft());
        boolean rightIsName = IntUtils.isNamedRef(condition.getRight());
        FormulaValue left;
        FormulaValue right;
        if (leftIsName && rightIsName) {
            left = new NamedValueRef(condition.getLeft());
            right = new NamedValueRef(condition.getRight());
        } else if (leftIsName) {
            left = new NamedValueRef(condition.getLeft());
            right = evaluator.findBookmarkText(condition.getRight());
        } else if (rightIsName) {
            left = evaluator.findBookmarkText(condition.getLeft());
            if (left != null) {
                right = new NamedValueRef(condition.getRight());
            } else {
                left = ChartWriter.loadPictureOrEmpty(evaluator.context, IntUtils.unwrapName(condition.getLeft()), new WrapFilter(false, false, false));
                right = ChartWriter.parseEntity(evaluator.context, IntUtils.unwrapName(condition.getRight()));
            }
        } else {
            left = ChartWriter.loadPictureOrEmpty(evaluator.context, IntUtils.unwrapName(condition.getLeft()), new WrapFilter(false, true, false));
            right = ChartWriter.loadPictureOrEmpty(evaluator.context, IntUtils.unwrapName(condition.getRight()), new WrapFilter(false, true, false));
        }

        // A null or terminal result falls back to the raw operand text as a named reference, so
        // the steps below never see null.
        if (left == null || left.isTerminal()) {
            left = new NamedValueRef(condition.getLeft());
        }

        if (right == null || right.isTerminal()) {
            right = new NamedValueRef(condition.getRight());
        }

        // Only values from which neither side fell back to a named reference are compared
        // numerically, through getNumber.
        if (!(left instanceof NamedValueRef) && !(right instanceof NamedValueRef)) {
            return new BooleanValue(evaluator.compareNumbers(left.getNumber(), right.getNumber()));
        }

        String leftValue = left.getString();
        String rightValue = right.getString();
        // Lowercasing both sides makes every string comparison, including the wildcard match,
        // ignore case.
        String text = MessageFormatter.toLower(leftValue);
        String pattern = MessageFormatter.toLower(rightValue);
        // Wildcards count only for = and <>; with >, <, >= or <= a ? or * is compared as an
        // ordinary character.
        boolean equality = "=".equals(evaluator.condition.getOperator()) || "<>".equals(evaluator.condition.getOperator());
        boolean hasWildcards = pattern.indexOf('?') != -1 || pattern.indexOf('*') != -1;
        boolean result;
        if (equality && hasWildcards) {
            // translate the wildcard pattern into a regular expression
            StringBuilder builder = new StringBuilder("\\A");
            int length = pattern.length();
            int star = pattern.indexOf('*');
            // Only a star strictly inside the pattern is rewritten, and the case depends on the
            // text length. For example, text "ab" with pattern "ab*c" has star 2 equal to the text
            // length, so the star becomes "?".
            if (star > 0) {
                int last = length - 1;
                if (star < last) {
                    if (text.length() == star) {
                        pattern = pattern.replace('*', '?');
                    } else if (star == length - 2) {
                        pattern = MessageFormatter.cutAt(pattern, last);
                    } else if (star == text.length() - 1) {
                        pattern = MessageFormatter.cutAt(pattern, star + 1);
                    } else if (star > 1) {
                        // rest counts the characters after the star, and the cut length is capped
                        // at star: "abc*defgh" gives rest 5 and a length of 3.
                        int rest = pattern.length() - 1 - star;
                        pattern = MessageFormatter.cutRange(pattern, star + 1, rest > star ? star : rest);
                    } else {
                        // This is the star-at-index-1 case. For pattern "a*bcd" and text "axyz",
                        // textRest = 4 - 1 - 1 = 2 and count = 5 - 1 - 1 - 2 = 1; a count of zero
                        // or less is raised to 1.
                        int textRest = text.length() - star - 1;
                        int count = pattern.length() - star - 1 - textRest;
                        pattern = MessageFormatter.cutRange(pattern, star + 1, count <= 0 ? 1 : count);
                    }
                }
            }

            boolean firstStar = true;
            int position = 0;
            boolean stop = false;
            for (int i = 0; i < pattern.length(); i++) {
                char ch = pattern.charAt(i);
                if (ch != '*') {
                    if (ch != '?') {
                        builder.append("\\u");
                        builder.append(FormatUtils.formatPaddedInt4(ch));
                    } else {
                        builder.append('.');
                    }
                } else {
                    if (firstStar) {
                        builder.append(".*");
                        firstStar = false;
                    } else {
                        builder.append("\\u");
                        builder.append(FormatUtils.formatPaddedInt4(ch));
                    }
                    // length holds the pattern length from before any rewrite above, so this stop
                    // test uses the original last index.
                    stop = position == length - 1;
                }
                position++;
                if (stop) {
                    break;
                }
            }

            // \A and \z pin the expression to the whole text, so find succeeds only when the
            // entire text matches.
            String regex = builder.append("\\z").toString();
            // Each backslash reserves 100 extra characters, which leaves room for the long
            // word-class expansion below.
            int capacity = regex.length();
            for (int i = 0; i < regex.length(); i++) {
                if (regex.charAt(i) == '\\') {
                    capacity += 100;
                }
            }

            // expand \w to a Unicode-aware word character class
            StringBuffer buffer = new StringBuffer(capacity);
            boolean escaped = false;
            for (int i = 0; i < regex.length(); i++) {
                int codePoint = regex.codePointAt(i);
                // codePointAt has already returned the full supplementary code point, so the index
                // skips its low surrogate.
                if (regex.codePointAt(i) > 65535) {
                    i++;
                }
                if (!escaped) {
                    // Code 92 is a backslash and 119 is 'w'. A backslash only raises the flag, and
                    // the character after it decides what gets written.
                    if (codePoint == 92) {
                        escaped = true;
                    } else {
                        buffer.append(Character.toChars(codePoint));
                    }
                } else {
                    if (codePoint == 92) {
                        // A doubled backslash stays doubled, and any other escape is rewritten
                        // through Helpers.appendCodePoint.
                        buffer.append("\\\\");
                    } else if (codePoint != 119) {
                        Helpers.appendCodePoint(buffer, '\\', codePoint);
                    } else {
                        buffer.append("[\\pL\\pM\\p{Nd}\\p{Nl}\\p{Pc}[\\p{InEnclosedAlphanumerics}&&\\p{So}]]");
                    }
                    escaped = false;
                }
            }
            // A lone backslash at the very end has no following character, so it is written back
            // as it stands.
            if (escaped) {
                buffer.append('\\');
            }
            // The match outcome is compared with whether the operator is =. This flips the result
            // for <>: a matching text under <> yields false.
            result = RegexPattern.compile(buffer.toString(), Pattern.DOTALL).matcher(text).find() == "=".equals(evaluator.condition.getOperator());
        } else {
            // StringUtil.compare gives an ordering number that compareNumbers tests against 0.
            // Under <, for example, the condition holds when that number is negative.
            result = evaluator.compareNumbers(StringUtil.compare(text, pattern), 0.0);
        }
        return new BooleanValue(result);
    }

    /**
     * Looks up a bookmark by name in the field's context and returns its text, with breaks, as a
     * named reference. It returns null when there is no such bookmark, and buildCondition then
     * resolves the operand another way.
     */
    public final FormulaValue findBookmarkText(String name) {
        BookmarkRange range = ReferenceLookup2.findRange(this.context.context, name);
        if (range != null) {
            return new NamedValueRef(TextExtractor3.extractTextWithBreaks(range.start, false, range.resolveEnd(), false, true));
        }
        return null;
    }

    public ConditionEvaluator(FieldBase field, NameProvider condition) {
        this.condition = condition;
        this.context = new ContextHolder3(field);
    }

    public static boolean isComparisonOp(String operator) {
        int index = operators.indexOf(operator);
        // Holds only for indexes 0 to 5, so any other index, including a not-found result, rejects
        // the operator.
        return index == 0 || index == 1 || index == 2 || index == 3 || index == 4 || index == 5;
    }

    /**
     * Applies the condition's operator to two doubles. Any operator outside the six throws
     * IllegalArgumentException, which buildCondition avoids by calling isComparisonOp first.
     */
    public final boolean compareNumbers(double first, double second) {
        int index = operators.indexOf(this.condition.getOperator());
        if (index != 0) {
            if (index != 1) {
                if (index != 2) {
                    if (index != 3) {
                        if (index != 4) {
                            if (index != 5) {
                                throw new IllegalArgumentException();
                            }

                            return first <= second;
                        }
                        return first >= second;
                    }
                    return first < second;
                }
                return first > second;
            }
            return first != second;
        }
        return first == second;
    }
}
