package app.core;

import app.render.BooleanHolder;

public class XmlReaderWrapper2 {
    public XmlTextReader reader;

    public final String resolveString(String text) {
        return this.reader.mXmlStreamReader.intern(text);
    }

    public XmlReaderWrapper2(OutputSink stream) {
        stream.seek(0L);
        this.reader = XmlUtils.readerFor(stream);
        this.reader.nextContentToken();
    }

    public XmlReaderWrapper2(String xml) {
        this.reader = XmlUtils.readerFromString(xml);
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

    public final boolean isElementNamed(String name) {
        return this.reader.getEventType() == 2 && MessageFormatter.areEqual(this.reader.getLocalName(), name);
    }

    public final boolean seekElement(String name) {
        return this.searchElement(name, 0);
    }

    public void skipElement() {
        this.reader.resetAttributes();
        if (!this.reader.isStandalone()) {
            String name = this.reader.getLocalName();

            while(!this.isElementNamed(name)) {
                this.reader.advance();
                if (this.reader.getEventType() == 1) {
                    XmlTextReader textReader = this.reader;
                    textReader.resetAttributes();
                    int depth;
                    if (textReader.getEventType() == 1 && !textReader.isStandalone()) {
                        depth = textReader.mXmlStreamReader.state.depth;

                        // read on until the nested element is left
                        while(textReader.advance() && depth < textReader.mXmlStreamReader.state.depth) {
                            ;
                        }

                        if (textReader.getEventType() != 2) {
                            continue;
                        }
                    }

                    textReader.advance();
                }
            }

        }
    }

    public final boolean advanceToAttribute(boolean skipNamespaces) {
        while(this.reader.moveToNextAttribute()) {
            if (!"xmlns".equals(this.reader.getPrefix()) || !skipNamespaces) {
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

    public final String findAttribute(String name, String defaultValue) {
        while(this.reader.moveToNextAttribute()) {
            if (MessageFormatter.areEqual(this.reader.getLocalName(), name)) {
                defaultValue = this.reader.getValue();
                break;
            }
        }

        this.reader.resetAttributes();
        return defaultValue;
    }

    public final int getIntAttribute(String name, int defaultValue) {
        String value = this.findAttribute(name, (String)null);
        return value != null ? FormatUtils.parseIntOrZero(value) : defaultValue;
    }

    public final boolean searchElement(String name, int stopFlags) {
        this.reader.resetAttributes();
        if (this.reader.isStandalone() && MessageFormatter.areEqual(this.reader.getLocalName(), name)) {
            return false;
        } else {
            while(this.reader.advance()) {
                switch(this.reader.getEventType()) {
                    case 1:
                        return true;
                    case 2:
                        if (this.isElementNamed(name)) {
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
                        if ((stopFlags & 1) != 0) {
                            return true;
                        }
                        break;
                    case 6:
                        if ((stopFlags & 4) != 0) {
                            return true;
                        }
                        break;
                    case 24:
                        if ((stopFlags & 2) != 0) {
                            return true;
                        }
                }
            }

            return false;
        }
    }

    public static boolean isTrueValue(String value) {
        return "1".equals(value) || "true".equals(value) || "t".equals(value);
    }

    public boolean readBoolean() {
        return isTrueValue(this.reader.getValue());
    }

    public final double readDouble() {
        return FormatUtils.parseDoubleOrZero(this.reader.getValue());
    }

    public final boolean getBooleanAttribute(String name, boolean defaultValue) {
        String value = this.findAttribute(name, (String)null);
        if (value == null) {
            return defaultValue;
        } else {
            return isTrueValue(value);
        }
    }

    public final double getDoubleAttribute(String name, double defaultValue) {
        String value = this.findAttribute(name, (String)null);
        return value != null ? FormatUtils.parseDoubleOrZero(value) : defaultValue;
    }

    /** On an attribute, its value as a number; on an element, its val attribute. */
    public final int readInt() {
        return FormatUtils.parseIntOrZero(this.reader.getEventType() == 10 ? this.reader.getValue() : this.findAttribute("val", null));
    }

    public final boolean isEmptyElement() {
        return this.reader.isStandalone();
    }

    public final String readText(BooleanHolder strict) {
        String text = XmlUtils.toXmlString(this.reader, strict);

        while(this.reader.getEventType() == 6 || this.reader.getEventType() == 4 || this.reader.getEventType() == 5 || this.reader.getEventType() == 24) {
            this.reader.advance();
        }

        return text;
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
        String text = this.reader.getElementText();
        return FormatUtils.parseIntOrZero(text);
    }

    public final String readUnescapedText() {
        return this.reader.getElementText().replace("_x000d_", "\r").replace("_x000D_", "\r").replace("_x000b_", "\u000b").replace("_x000B_", "\u000b");
    }
}
