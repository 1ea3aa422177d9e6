/*
 * Enumerates script categories: Latin, East Asian, complex script and symbol.
 */
package app.text.script;

public enum ScriptType {
    LATIN,
    EAST_ASIAN,
    COMPLEX_SCRIPT,
    Symbol
}
