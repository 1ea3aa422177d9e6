package app.render;

import java.util.ArrayList;

/**
 * Splits a field instruction such as LINK Excel.Sheet.8 "C:\\book.xls" "Sheet1" \a \p into the
 * field name, the arguments and the switches. Arguments are counted after the field name. A switch
 * takes the next token as its value unless that token is a switch too.
 */
public final class ParamParser {
    public String fieldName;
    public ArrayList<String> arguments = new ArrayList<>();
    public ArrayList<ParamSwitch> switches = new ArrayList<>();
    public CharsetProvider3 charsets;

    public ParamParser(String instruction, CharsetProvider3 charsets) {
        this.charsets = charsets;
        ArrayList<String> tokens = tokenize(instruction != null ? instruction : "");
        int i = 0;
        if (i < tokens.size() && !isSwitch(tokens.get(i)) && !tokens.get(i).startsWith("\"")) {
            fieldName = tokens.get(i++);
        }
        while (i < tokens.size()) {
            String token = tokens.get(i++);
            if (isSwitch(token)) {
                String value = null;
                if (i < tokens.size() && !isSwitch(tokens.get(i))) {
                    value = tokens.get(i++);
                }
                switches.add(new ParamSwitch(token, value));
            } else {
                arguments.add(token);
            }
        }
    }

    public static boolean isSwitch(String token) {
        return token.length() > 1 && token.charAt(0) == '\\';
    }

    /**
     * Tokens are runs of non-blank characters, quoted strings kept with their quotes, and
     * switches made of a backslash and one character.
     */
    public static ArrayList<String> tokenize(String text) {
        ArrayList<String> tokens = new ArrayList<>();
        int i = 0;
        int n = text.length();
        while (i < n) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '"') {
                int start = i++;
                while (i < n && text.charAt(i) != '"') {
                    // a backslash keeps the next character inside the quotes
                    i += text.charAt(i) == '\\' && i + 1 < n ? 2 : 1;
                }
                i = Math.min(i + 1, n);
                tokens.add(text.substring(start, i));
            } else if (c == '\\' && i + 1 < n) {
                tokens.add(text.substring(i, i + 2));
                i += 2;
            } else {
                int start = i;
                while (i < n && !Character.isWhitespace(text.charAt(i)) && text.charAt(i) != '"') {
                    i++;
                }
                tokens.add(text.substring(start, i));
            }
        }
        return tokens;
    }

    /**
     * The raw argument at index, quotes included, or null.
     */
    public final String getArgument(int index) {
        return index >= 0 && index < arguments.size() ? arguments.get(index) : null;
    }

    /**
     * The argument at index, or null. unquote drops the surrounding quotes and unescape turns \\
     * and \" into the character after the backslash.
     */
    public final String getArgumentText(int index, boolean unquote, boolean unescape) {
        String token = getArgument(index);
        return token == null ? null : textOf(token, unquote, unescape);
    }

    /**
     * The text of a raw token without its quotes and escapes; null stays null.
     */
    public final String getContent(String token) {
        return token == null ? null : textOf(token, true, true);
    }

    /**
     * The first switch of that name, compared without case, or null.
     */
    public final ParamSwitch getSwitch(String name) {
        for (ParamSwitch paramSwitch : switches) {
            if (paramSwitch.name.equalsIgnoreCase(name)) {
                return paramSwitch;
            }
        }
        return null;
    }

    /**
     * Drops the first switch of that name, so a later getSwitch finds the next one.
     */
    public final void removeSwitch(String name) {
        ParamSwitch paramSwitch = getSwitch(name);
        if (paramSwitch != null) {
            switches.remove(paramSwitch);
        }
    }

    /**
     * The value of the switch, or null when the switch or its value is missing.
     */
    public final String getSwitchValue(String name, boolean unquote) {
        ParamSwitch paramSwitch = getSwitch(name);
        if (paramSwitch == null || paramSwitch.token == null) {
            return null;
        }
        return textOf(paramSwitch.token, unquote, unquote);
    }

    public static String textOf(String token, boolean unquote, boolean unescape) {
        String text = token;
        if (unquote && text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
            text = text.substring(1, text.length() - 1);
        }
        if (!unescape || text.indexOf('\\') < 0) {
            return text;
        }
        StringBuilder result = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length() && (text.charAt(i + 1) == '\\' || text.charAt(i + 1) == '"')) {
                c = text.charAt(++i);
            }
            result.append(c);
        }
        return result.toString();
    }
}
