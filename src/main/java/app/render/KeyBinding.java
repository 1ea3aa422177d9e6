package app.render;

/**
 * One shortcut key of a document's keymap. kind tells what the key runs: 0 nothing, 1 the key is
 * masked, 2 an allocated command (acdIndex), 3 a built-in command (fciIndex with swArg), 4 a
 * macro (macroName), 5 a character (wchCode) and 6 a Word add-in command (macroName). The four
 * codes give the key combination.
 */
public final class KeyBinding {
    public int kind;
    public int chmPrimary;
    public int chmSecondary;
    public int kcmPrimary;
    public int kcmSecondary;
    public int acdIndex;
    public int fciIndex;
    public int swArg;
    public String macroName;
    public int wchCode;
}
