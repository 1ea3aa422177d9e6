/*
 * Base for save options. It holds the common flags with their defaults and a static factory that
 * maps a numeric format code to the options subclass for that code. Codes are grouped by tens,
 * each group handled in its own nested switch, and a code outside the listed ones fails.
 * Subclasses report their code through getFormatCode, which getSaveFormat returns unless
 * overridden. They may also override isSeekable, isStreaming and isWritable.
 */
package app.render;

public abstract class SaveFormat {
    public String description = "";
    public int flags = 0;
    public boolean closed = false;
    public boolean enabled = true;
    public boolean readOnly;
    public boolean autoFlush = true;
    public boolean dirty = false;
    public int version = 1;
    public int mode = 0;
    public boolean visible = true;
    // writes the generator's name into the saved document's metadata
    public boolean exportGeneratorName = true;
    // counts paragraphs, words and characters into the built-in properties while saving
    public boolean collectStatistics = false;
    // rewrites the shown text of content controls (dates) from their values while saving
    public boolean updateSdtContent = true;

    public int getMode() {
        return this.mode;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Each nested switch handles one group of ten and passes anything else down to the next. For
     * example, create(46) misses the 10s, 20s and 30s switches and reaches the 40s switch, which
     * returns new SaveOptions5(46), while create(41) returns SaveOptions5(41). Groups that share
     * one class pass the code to its constructor: 10–11 WriterOptions, 20–27 SaveOptions2, 50–52
     * SaveOptions3, 60–61 SaveFormatOptions, 71–72 SaveOptions4 and 100–105 SaveOptions.
     */
    public static SaveFormat create(int deviceFormatNumber) {
        switch (deviceFormatNumber) {
            case 10:
            case 11:
                return new WriterOptions(deviceFormatNumber);
            default:
                switch (deviceFormatNumber) {
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                        return new SaveOptions2(deviceFormatNumber);
                    default:
                        switch (deviceFormatNumber) {
                            case 30:
                                // Codes 30, 31, 40, 42–45, 47 and 70 each get their own class,
                                // built without passing the code.
                                return new DefaultTableElement();
                            case 31:
                                return new SymbolNode();
                            default:
                                switch (deviceFormatNumber) {
                                    case 40:
                                        return new TableSettings();
                                    case 41:
                                        return new SaveOptions5(41);
                                    case 42:
                                        return new FixedSizeNode();
                                    case 43:
                                        return new TextStyle6();
                                    case 44:
                                        return new CodedRecord();
                                    case 45:
                                        return new ShapeDefaults();
                                    case 46:
                                        return new SaveOptions5(46);
                                    case 47:
                                        return new SaveFormatOptions2();
                                    default:
                                        switch (deviceFormatNumber) {
                                            case 50:
                                            case 51:
                                            case 52:
                                                return new SaveOptions3(deviceFormatNumber);
                                            default:
                                                switch (deviceFormatNumber) {
                                                    case 60:
                                                    case 61:
                                                        return new SaveFormatOptions(deviceFormatNumber);
                                                    default:
                                                        switch (deviceFormatNumber) {
                                                            case 70:
                                                                return new ContextOwner();
                                                            case 71:
                                                                return new SaveOptions4(71);
                                                            case 72:
                                                                return new SaveOptions4(deviceFormatNumber);
                                                            default:
                                                                switch (deviceFormatNumber) {
                                                                    case 100:
                                                                    case 101:
                                                                    case 102:
                                                                    case 103:
                                                                    case 104:
                                                                    case 105:
                                                                        return new SaveOptions(deviceFormatNumber);
                                                                    default:
                                                                        // Gaps such as 12, 28, 48, 53 or 99, and any
                                                                        // negative value, end here.
                                                                        throw new IllegalArgumentException("Invalid save format requested.");
                                                                }
                                                        }
                                                }
                                        }
                                }
                        }
                }
        }
    }

    /**
     * Stream defaults for the base: not seekable, not streaming, writable. All three are
     * non-final.
     */
    public boolean isSeekable() {
        return false;
    }

    public abstract int getFormatCode();

    /**
     * The format a document is saved in; options that serve several formats say which one.
     */
    public int getSaveFormat() {
        return this.getFormatCode();
    }

    public boolean isStreaming() {
        return false;
    }

    public boolean isWritable() {
        return true;
    }
}
