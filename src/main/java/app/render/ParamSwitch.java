package app.render;

/**
 * One switch of a field instruction, such as \l "anchor": the name with its backslash and the raw
 * token that follows it, or null when the switch has no value.
 */
public final class ParamSwitch {
    public String name;
    public String token;

    public ParamSwitch(String name, String token) {
        this.name = name;
        this.token = token;
    }
}
