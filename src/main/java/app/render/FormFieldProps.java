/*
 * Stores each form-field setting under an integer id in the AttributeContainer it extends; every
 * getter reads through getOrDefault and casts, and every setter stores an own value with setOwn.
 * The static block fills one shared defaults instance, which getDefaults hands to every object.
 * Each string setter rejects null and then cuts the value to a fixed length with truncate.
 */
package app.render;

import doc.util.Strings;

/**
 * The data of one legacy form field (text input, check box or drop-down), keyed by numeric ids;
 * values that are not set fall back to the shared defaults. Strings are cut to the lengths a
 * binary document can hold.
 */
public final class FormFieldProps extends AttributeContainer {
    /**
     * Shared by every instance through getDefaults, so a change to it affects all objects that
     * have no own value for that id.
     */
    public static FormFieldProps defaults;

    /**
     * Ids are spaced by 10 from 21000, with OWN_HELP (21112) and OWN_STATUS (21132) placed just
     * after HELP_TEXT (21110) and STATUS_TEXT (21130); each id must stay distinct, because one key
     * holds one value.
     */
    private final static int CALCULATE_ON_EXIT = 21000,
        CHECKED = CALCULATE_ON_EXIT + 10,
        CHECKED_BY_DEFAULT = CALCULATE_ON_EXIT + 20,
        CHECK_BOX_SIZE = CALCULATE_ON_EXIT + 30,
        CHECK_BOX_AUTO_SIZE = CALCULATE_ON_EXIT + 40,
        DEFAULT_DROP_DOWN_INDEX = CALCULATE_ON_EXIT + 50,
        DROP_DOWN_ITEMS = CALCULATE_ON_EXIT + 60,
        DROP_DOWN_INDEX = CALCULATE_ON_EXIT + 70,
        ENABLED = CALCULATE_ON_EXIT + 80,
        ENTRY_MACRO = CALCULATE_ON_EXIT + 90,
        EXIT_MACRO = CALCULATE_ON_EXIT + 100,
        HELP_TEXT = CALCULATE_ON_EXIT + 110,
        NAME = CALCULATE_ON_EXIT + 120,
        OWN_HELP = CALCULATE_ON_EXIT + 112,
        STATUS_TEXT = CALCULATE_ON_EXIT + 130,
        TEXT_INPUT_DEFAULT = CALCULATE_ON_EXIT + 140,
        OWN_STATUS = CALCULATE_ON_EXIT + 132,
        TEXT_INPUT_FORMAT = CALCULATE_ON_EXIT + 150,
        MAX_LENGTH = CALCULATE_ON_EXIT + 160,
        TEXT_INPUT_TYPE = CALCULATE_ON_EXIT + 170;


    /**
     * This initializes the properties to their default state.
     */
    static {
        defaults = new FormFieldProps ();
        defaults.insert(CALCULATE_ON_EXIT, false);
        defaults.insert(CHECKED, false);
        defaults.insert(CHECKED_BY_DEFAULT, false);
        defaults.insert(CHECK_BOX_SIZE, 20);
        defaults.insert(CHECK_BOX_AUTO_SIZE, true);

        defaults.insert(DEFAULT_DROP_DOWN_INDEX, 0);
        // Null means no list yet; getDropDownItems creates one on first use.
        defaults.insert(DROP_DOWN_ITEMS, null);
        defaults.insert(DROP_DOWN_INDEX, 0);
        defaults.insert(ENABLED, true);

        defaults.insert(ENTRY_MACRO, "");
        defaults.insert(EXIT_MACRO, "");
        defaults.insert(HELP_TEXT, "");
        defaults.insert(OWN_HELP, false);
        defaults.insert(NAME, "");
        defaults.insert(STATUS_TEXT, "");
        defaults.insert(OWN_STATUS, false);
        defaults.insert(TEXT_INPUT_DEFAULT, "");
        defaults.insert(TEXT_INPUT_FORMAT, "");

        defaults.insert(MAX_LENGTH, 0);
        defaults.insert(TEXT_INPUT_TYPE, 0);
    }

    public static String truncate(String s, int max) {
        // Keeps the first max characters: truncate("abcdef", 4) gives "abcd", and a string of max
        // characters or fewer comes back unchanged. s must not be null, which is why each setter
        // checks it first.
        return s.length() > max ? s.substring(0, 0+max) : s;
    }

    public FormFieldProps() {
    }

	@Override
	public final AttributeContainer getDefaults() {
		// Gives getOrDefault the shared table to read for ids without an own value.
		return defaults;
	}

    public final DropDownItems getDropDownItems()
    {
        // The default is null, so the first call stores a new DropDownItems as this object's own
        // value; later calls return that same object, and edits go to this object's list rather
        // than to the shared defaults.
        DropDownItems y = (DropDownItems) getOrDefault(DROP_DOWN_ITEMS);
        if (y == null) {
            y = new DropDownItems();
            setOwn(DROP_DOWN_ITEMS, y);
        }
        return y;
    }

    /**
     * Getters cast the stored value, so an id must hold only the type its getter expects, or the
     * cast fails.
     */
    public final boolean isChecked () { return (boolean)getOrDefault(CHECKED); }
    public final void setChecked (boolean boolValue) { setOwn(CHECKED, boolValue); }

    public final boolean isCalculateOnExit () { return (boolean)getOrDefault(CALCULATE_ON_EXIT); }
    public final void setCalculateOnExit (boolean boolValue) { setOwn(CALCULATE_ON_EXIT, boolValue); }

    public final boolean isCheckBoxAutoSize() { return (boolean)getOrDefault(CHECK_BOX_AUTO_SIZE); }
    public final void setCheckBoxAutoSize(boolean boolValue) { setOwn(CHECK_BOX_AUTO_SIZE, boolValue); }

    public final boolean isOwnStatus () { return (boolean)getOrDefault(OWN_STATUS); }
    public final void setOwnStatus (boolean boolValue) { setOwn(OWN_STATUS, boolValue); }

    public final boolean isOwnHelp () { return (boolean)getOrDefault(OWN_HELP); }
    public final void setOwnHelp (boolean boolValue) { setOwn(OWN_HELP, boolValue); }

    public final boolean isCheckedByDefault() { return (boolean)getOrDefault(CHECKED_BY_DEFAULT); }
    public final void setCheckedByDefault(boolean boolValue) { setOwn(CHECKED_BY_DEFAULT, boolValue); }

    /** In half-points: 20 is 10 points. */
    public final int getCheckBoxSize() {
    	return (int)getOrDefault(CHECK_BOX_SIZE); }
    public final void setCheckBoxSize(int value) { setOwn(CHECK_BOX_SIZE, value);       }

    public final boolean isEnabled () { return (boolean)getOrDefault(ENABLED); }
    public final void setEnabled (boolean boolValue) { setOwn(ENABLED, boolValue); }

    public final int getDropDownIndex() { return (int)getOrDefault(DROP_DOWN_INDEX); }
    /**
     * The index is stored without checking it against the number of drop-down items.
     */
    public final void setDropDownIndex(int value) { setOwn(DROP_DOWN_INDEX, value); }

    public final int getDefaultDropDownIndex() { return (int)getOrDefault(DEFAULT_DROP_DOWN_INDEX); }
    public final void setDefaultDropDownIndex(int n) { setOwn(DEFAULT_DROP_DOWN_INDEX, n); }

    /**
     * Values longer than 32 characters are truncated.
     */
    public final String getEntryMacro()
    { return (String)getOrDefault(ENTRY_MACRO); }
    public final void setEntryMacro(
            String v) {
    	Strings.requireNonNull(v, "value");
    	// Example: a 40-character macro name is stored as its first 32 characters, and
    	// getEntryMacro then returns that shortened text.
    	setOwn(ENTRY_MACRO,
    			truncate(v, 32)); }

    /**
     * Values longer than 32 characters are truncated.
     */
    public final String getExitMacro()
    { return (String)getOrDefault(EXIT_MACRO); }
    public final void setExitMacro(
            String v) {
    	Strings.requireNonNull(v, "value");
    	setOwn(EXIT_MACRO,
    			truncate(v, 32)); }

    /**
     * Values longer than 20 characters are truncated.
     */
    public final String getName()
    { return (String)getOrDefault(NAME); }
    public final void setName(
            String v) {
    	Strings.requireNonNull(v, "value");
    	// A 25-character name keeps only its first 20 characters.
    	setOwn(NAME,
    			truncate(v, 20)); }

    /**
     * Values longer than 138 characters are truncated.
     */
    public final String getStatusText()
    { return (String)getOrDefault(STATUS_TEXT); }
    public final void setStatusText(
            String v) {
    	Strings.requireNonNull(v, "value");
    	setOwn(STATUS_TEXT,
    			truncate(v, 138)); }

    /**
     * Values longer than 255 characters are truncated.
     */
    public final String getHelpText()
    { return (String)getOrDefault(HELP_TEXT); }
    public final void setHelpText(
            String v) {
    	Strings.requireNonNull(v, "value");
    	setOwn(HELP_TEXT,
    			truncate(v, 255)); }

    /**
     * Values longer than 255 characters are truncated.
     */
    public final String getTextInputDefault()
    { return (String)getOrDefault(TEXT_INPUT_DEFAULT); }
    public final void setTextInputDefault(
            String v) {
    	Strings.requireNonNull(v, "value");
    	setOwn(TEXT_INPUT_DEFAULT,
    			truncate(v, 255)); }

    /**
     * Stored as given with no range check; the default is 0.
     */
    public final int getMaxLength () { return (int)getOrDefault(MAX_LENGTH); }
    public final void setMaxLength (int value) { setOwn(MAX_LENGTH, value); }

    /**
     * Values longer than 64 characters are truncated.
     */
    public final String getTextInputFormat() { return (String)getOrDefault(TEXT_INPUT_FORMAT); }
    public final void setTextInputFormat(
            String v) {
    	Strings.requireNonNull(v, "value");
    	setOwn(TEXT_INPUT_FORMAT,
    			truncate(v, 64)); }

    public final int getTextInputType() { return (int)getOrDefault(TEXT_INPUT_TYPE); }
    public final void setTextInputType(int value) { setOwn(TEXT_INPUT_TYPE, value); }
}
