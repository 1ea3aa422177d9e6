/*
 * Holds a function-call style value: a name and a SelectorList of arguments, which it renders as
 * text. appendCall writes the name, an opening parenthesis, the arguments separated by spaces, and
 * a closing parenthesis. The constructor calls it twice: once for the text passed to the base
 * class and once for displayText, which getValue returns.
 */
package app.render;

import doc.util.Strings;

public final class FunctionExpression extends CssValue {
	@Override
	public final Object getValue() {
		return displayText;
	}

	public final String getName() {
		return name;
	}

	@Override
	public final boolean valueEquals(CssValue x) {
		// The cast assumes x is a FunctionExpression. Two values match when Strings.equalStrings
		// accepts the names and equalsList accepts the argument lists.
		FunctionExpression obj = (FunctionExpression) x;
		return (Strings.equalStrings(name, obj.name)) && arguments.equalsList(obj.arguments);
	}

	@Override
	public final void appendTo(StringBuilder builder) {
		FunctionExpression.appendCall(this.name, this.arguments, builder);
	}

	public static void appendCall(String name, SelectorList arguments, StringBuilder strBuilder) {
		// A null name writes only the parenthesised list, so two arguments a and b give "(a b)".
		if (name != null) {
			strBuilder.append(name);
		}
		strBuilder.append("(");
		for (int i = 0; i < arguments.getCount(); i++) {
			if (i != 0) {
				strBuilder.append(" ");
			}
			arguments.get(i).appendTo(strBuilder);
		}
		strBuilder.append(")");
	}

	private static String describeCall(String name, SelectorList arguments) {
		StringBuilder strBuilder = new StringBuilder();
		appendCall(name, arguments, strBuilder);
		return strBuilder.toString();
	}

	public FunctionExpression(String name, SelectorList arguments) {
		// super must be called first, so the text is built by the static describeCall before any
		// field is set.
		super(9, describeCall(name, arguments));
		this.name = name;
		this.arguments = arguments;
		StringBuilder strBuilder = new StringBuilder();

		appendCall(name, arguments, strBuilder);

		this.displayText = strBuilder.toString();
	}

	public String name;
	public SelectorList arguments;
	public String displayText;
}
