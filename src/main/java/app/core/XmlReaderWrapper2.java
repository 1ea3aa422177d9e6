package app.core;

import app.render.BooleanHolder;

public class XmlReaderWrapper2 {
    public XmlTextReader reader;

    public final String resolveString(String var1) {
        return this.reader.mXmlStreamReader.intern(var1);
    }

    public XmlReaderWrapper2(OutputSink var1) {
        var1.seek(0L);
        this.reader = XmlUtils.readerFor(var1);
        this.reader.nextContentToken();
    }

    public XmlReaderWrapper2(String var1) {
        this.reader = XmlUtils.readerFromString(var1);
        this.reader.nextContentToken();
    }

    public final String getName() {
        return this.reader.getLocalName();
    }

    public final String getNamespace() {
        return this.reader.getNamespaceUri();
    }

    public final String getPrefix() {
        return this.reader.getPrefix();
    }

    public final String getValue() {
        return this.reader.getValue();
    }

    /**
     * The value of the named attribute of the current element, or the default when it has none;
     * the chart readers call findAttribute under this name.
     */
    public final String getValue(String name, String defaultValue) {
        return this.findAttribute(name, defaultValue);
    }

    public final String getLocalName() {
        return this.reader.getLocalName();
    }

    /** The text of the current element; the reader moves past the element. */
    public String readString() {
        return this.reader.getElementText();
    }

    public final boolean isElementNamed(String var1) {
        return this.reader.getEventType() == 2 && MessageFormatter.areEqual(this.reader.getLocalName(), var1);
    }

    public final boolean seekElement(String var1) {
        return this.searchElement(var1, 0);
    }

    public void skipElement() {
        this.reader.resetAttributes();
        if (!this.reader.isStandalone()) {
            String var1 = this.reader.getLocalName();

            while(!this.isElementNamed(var1)) {
                this.reader.advance();
                if (this.reader.getEventType() == 1) {
                    XmlTextReader var2 = this.reader;
                    var2.resetAttributes();
                    int var3;
                    if (var2.getEventType() == 1 && !var2.isStandalone()) {
                        var3 = var2.mXmlStreamReader.state.depth;

                        // read on until the nested element is left
                        while(var2.advance() && var3 < var2.mXmlStreamReader.state.depth) {
                            ;
                        }

                        if (var2.getEventType() != 2) {
                            continue;
                        }
                    }

                    var2.advance();
                }
            }

        }
    }

    public final boolean advanceToAttribute(boolean var1) {
        while(this.reader.moveToNextAttribute()) {
            if (!"xmlns".equals(this.reader.getPrefix()) || !var1) {
                return true;
            }
        }

        return false;
    }

    public final boolean skipXmlns() {
        return this.advanceToAttribute(true);
    }

    public final boolean advance() {
        return this.reader.resetAttributes();
    }

    public final String findAttribute(String var1, String var2) {
        while(this.reader.moveToNextAttribute()) {
            if (MessageFormatter.areEqual(this.reader.getLocalName(), var1)) {
                var2 = this.reader.getValue();
                break;
            }
        }

        this.reader.resetAttributes();
        return var2;
    }

    public final int getIntAttribute(String var1, int var2) {
        String var3 = this.findAttribute(var1, (String)null);
        return var3 != null ? FormatUtils.parseIntOrZero(var3) : var2;
    }

    public final boolean searchElement(String var1, int var2) {
        this.reader.resetAttributes();
        if (this.reader.isStandalone() && MessageFormatter.areEqual(this.reader.getLocalName(), var1)) {
            return false;
        } else {
            while(this.reader.advance()) {
                switch(this.reader.getEventType()) {
                    case 1:
                        return true;
                    case 2:
                        if (this.isElementNamed(var1)) {
                            return false;
                        }
                        break;
                    case 3:
                    case 5:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    default:
                        break;
                    case 4:
                    case 12:
                        if ((var2 & 1) != 0) {
                            return true;
                        }
                        break;
                    case 6:
                        if ((var2 & 4) != 0) {
                            return true;
                        }
                        break;
                    case 24:
                        if ((var2 & 2) != 0) {
                            return true;
                        }
                }
            }

            return false;
        }
    }

    public static boolean isTrueValue(String var0) {
        return "1".equals(var0) || "true".equals(var0) || "t".equals(var0);
    }

    public boolean readBoolean() {
        return isTrueValue(this.reader.getValue());
    }

    public final double readDouble() {
        return FormatUtils.parseDoubleOrZero(this.reader.getValue());
    }

    public final boolean getBooleanAttribute(String var1, boolean var2) {
        String var3 = this.findAttribute(var1, (String)null);
        if (var3 == null) {
            return var2;
        } else {
            return isTrueValue(var3);
        }
    }

    public final double getDoubleAttribute(String var1, double var2) {
        String var4 = this.findAttribute(var1, (String)null);
        return var4 != null ? FormatUtils.parseDoubleOrZero(var4) : var2;
    }

    /** On an attribute, its value as a number; on an element, its val attribute. */
    public final int readInt() {
        return FormatUtils.parseIntOrZero(this.reader.getEventType() == 10 ? this.reader.getValue() : this.findAttribute("val", null));
    }

    public final boolean isEmptyElement() {
        return this.reader.isStandalone();
    }

    public final String readText(BooleanHolder var1) {
        String var2 = XmlUtils.toXmlString(this.reader, var1);

        while(this.reader.getEventType() == 6 || this.reader.getEventType() == 4 || this.reader.getEventType() == 5 || this.reader.getEventType() == 24) {
            this.reader.advance();
        }

        return var2;
    }

    /** On an attribute, its value; on an element, the element and its subtree as text. */
    public final String readPlainText() {
        if (this.reader.getEventType() == 10) {
            return this.reader.getValue();
        }
        return this.readText((BooleanHolder)null);
    }

    public final boolean readIsNumeric() {
        return FormatUtils.parseBoolean(this.reader.getElementText());
    }

    public final int readIntValue() {
        String var1 = this.reader.getElementText();
        return FormatUtils.parseIntOrZero(var1);
    }

    public final String readUnescapedText() {
        return this.reader.getElementText().replace("_x000d_", "\r").replace("_x000D_", "\r").replace("_x000b_", "\u000b").replace("_x000B_", "\u000b");
    }
}
