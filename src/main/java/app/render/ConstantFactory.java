package app.render;

import app.core.MessageFormatter;

public final class ConstantFactory extends FormulaValue {
    public String text;

    public ConstantFactory(String text) {
        this.text = text;
    }

    public static ConstantFactory undefinedBookmark(String bookmarkName) {
        // The name is upper-cased, so "toc1" gives "!Undefined Bookmark, TOC1". A null name
        // throws.
        return new ConstantFactory(MessageFormatter.format("!Undefined Bookmark, {0}", bookmarkName.toUpperCase()));
    }

    /** A value with empty text. */
    public static ConstantFactory blankValue() {
        return new ConstantFactory("");
    }

    public static ConstantFactory textValue(String text) {
        return new ConstantFactory(text);
    }

    public static ConstantFactory syntaxError() {
        return new ConstantFactory("!Syntax Error");
    }

    /** An operand that is not a number where a function needs one: the syntax error text. */
    public static ConstantFactory valueError() {
        return syntaxError();
    }

    /** A function given fewer or more arguments than it takes: the syntax error text. */
    public static ConstantFactory argumentCountError() {
        return syntaxError();
    }

    /** An operand a function can't take, named after the error: "!Syntax Error, abc" for abc. */
    public static ConstantFactory errorValue(String operand) {
        return new ConstantFactory(MessageFormatter.format("!Syntax Error, {0}", operand));
    }

    @Override
    public final String getString() {
        return this.text;
    }

    @Override
    public final int getKind() {
        // Every instance reports kind 8.
        return 8;
    }
}
