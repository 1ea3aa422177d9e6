/*
 * Writes the character font attributes of a ShapeProperties into RTF, choosing direction and
 * font-class control words from wrapStyle and wrapType. applyFontDirection stores fontInfo and
 * picks a pair of control words. toggleFontPair writes the first word followed by one list in
 * associated form, then the second word followed by the other list in plain form.
 * applyFontAttributes turns each indexed value into an RTF control word, and paired ids such as 60
 * and 250 produce the same word. toggleFontPair and applyFontAttributes read the fontInfo field,
 * so applyFontDirection must set it before they run.
 */
package app.render;

import app.core.MessageFormatter;
import java.util.Iterator;

public final class RtfFontWriter {
    public ShapeProperties fontInfo;
    public DocumentContext2 writerState;
    public RtfWriter2 output;

    public RtfFontWriter(DocumentContext2 writerState) {
        this.writerState = writerState;
        this.output = writerState.textState;
    }

    /**
     * Writes the font attributes, preceded by the direction control words that fit
     * the wrap style and type of the given properties.
     *
     * @param fontInfo
     * @param unset    if true, only the plain attributes are written, without direction words
     */
    public final void applyFontDirection(ShapeProperties fontInfo, boolean unset) {

        this.fontInfo = fontInfo;

        // With unset, only pathList is written, in plain form and with no direction word.
        if (unset) {
            applyFontAttributes(false, false);
            return;
        }

        // Writes nothing at all when both lists are empty.
        if (fontInfo.pathList.size() == 0 && this.fontInfo.textList.size() == 0) {
            return;
        }

        // The boolean with each word picks the list: true means textList and false means pathList.
        // For example, wrapStyle 2 with wrapType 0 writes \ltrch, then pathList as \ab, \afs and
        // so on, then \rtlch, then textList as \b, \fs and so on.
        if (this.fontInfo.wrapStyle == 2 && this.fontInfo.wrapType == 0) {
            toggleFontPair("\\ltrch", false, "\\rtlch", true);

            return;
        }

        if (this.fontInfo.wrapStyle == 0 && this.fontInfo.wrapType == 0 ||
                this.fontInfo.wrapStyle == 1 && this.fontInfo.wrapType == 0) {

            toggleFontPair("\\rtlch", true,
                    "\\ltrch", false);


            return;
        }

        if (this.fontInfo.wrapStyle == 0 && this.fontInfo.wrapType == 2) {
            toggleFontPair("\\fcs0", false,
                    "\\fcs1", true);
            return;
        }

        if (this.fontInfo.wrapStyle == 0 && this.fontInfo.wrapType == 1) {
            toggleFontPair("\\fcs1", true,
                    "\\fcs0", false);
            return;
        }

        if (this.fontInfo.wrapStyle == 1 && this.fontInfo.wrapType == 1) {
            toggleFontPair("\\rtlch\\fcs1", true,
                    "\\ltrch\\fcs0", false);

            return;
        }
        if (this.fontInfo.wrapStyle == 1 && this.fontInfo.wrapType == 2) {
            toggleFontPair("\\rtlch\\fcs0", false,
                    "\\ltrch\\fcs1", true);

            return;
        }
        if (this.fontInfo.wrapStyle == 2 && this.fontInfo.wrapType == 1) {
            toggleFontPair("\\ltrch\\fcs1", false,
                    "\\rtlch\\fcs0", true);
            return;
        }
        if (this.fontInfo.wrapStyle == 2 && this.fontInfo.wrapType == 2) {
            toggleFontPair("\\ltrch\\fcs0", false,
                    "\\rtlch\\fcs1", true);
            return;
        }

        // Any combination not matched above writes pathList in plain form with no direction word.
        this.applyFontAttributes(false, false);
    }

    public final void toggleFontPair(String keyKey, boolean keyState,
                                     String valKey, boolean valState) {
        output.writeControlWord(keyKey);
        this.applyFontAttributes(true, keyState);
        output.writeControlWord(valKey);
        this.applyFontAttributes(false, valState);

    }

    /**
     * key selects the associated words (\ab, \ai, \afs, \af, \alang) instead of the plain ones,
     * and firstFont selects textList instead of pathList.
     */
    public final void applyFontAttributes(boolean key, boolean firstFont) {
        Iterator iterator = (firstFont ? this.fontInfo.textList : this.fontInfo.pathList).iterator();

        while (iterator.hasNext()) {
            IndexedValue2 val = (IndexedValue2) iterator.next();
            int index = val.index;
            Object value = val.value;
            switch (index) {
                case 60:
                case 250:
                    this.output.writeBoolFlag(key ? "\\ab" : "\\b", ((BoolExpression) value).booleanValue());
                    break;
                case 70:
                case 260:
                    this.output.writeBoolFlag(key ? "\\ai" : "\\i", ((BoolExpression) value).booleanValue());
                    break;
                case 190:
                case 350:
                    this.output.writeIntValue(key ? "\\afs" : "\\fs", (Integer) value);
                    break;
                case 230:
                case 270:
                    // Font ids produce \af only in key mode, using the code page resolved from the
                    // font name. In plain mode they write nothing.
                    if (key) {
                        this.output.writeIntValue("\\af", this.writerState.getCodePage(ThemeFont.resolveName(value, this.writerState.settings.document.createPrinter())));

                    }
                    break;
                case 340:
                case 380:
                    if (key) {
                        this.output.writeIntValue("\\alang", (Integer) value);
                    } else {
                        // When hasFill is set, \lang is forced to 1024, while \langnp still
                        // carries the real language.
                        this.output.writeIntValue("\\lang", this.fontInfo.hasFill ? 1024 : (Integer) value);
                        this.output.writeIntValue("\\langnp", (Integer) value);

                    }
                    break;
                case 390:
                    // The id 390 is written only in plain mode, as \langfe and \langfenp.
                    if (!key) {
                        this.output.writeIntValue("\\langfe", this.fontInfo.hasFill ? 1024 : (Integer) value);
                        this.output.writeIntValue("\\langfenp", (Integer) value);
                    }
                    break;

                default:
                    // Unknown ids are logged and skipped, so they never reach the output.
                    MessageFormatter.warn("Unhandled font attribute: {0}", index);
            }
        }

    }
}
