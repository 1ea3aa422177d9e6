/*
 * Routes field start and end events to one of two sinks, chosen by the level code on the field's
 * start marker. Link-like levels open or close a link on outputSink, some levels pass the field or
 * its shape text to actionSink, and a date/time level triggers recalculation. The constructor
 * gathers a context map from the document before any event is handled. For levels 3 and 72 with
 * hasHandler set, and for 88 in every case, onKeyPress opens a link with initialize and
 * onKeyRelease closes it with release. The editing flag toggled by level 13 feeds isKeyRelevant,
 * and subclasses supply measureValue and applyValue.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.PathUtil;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class AbstractRuleHandler {
    public StringHolder outputSink;
    public TextRunBuilder actionSink;
    public boolean allowRange;
    public boolean allowDrag;
    public boolean hasHandler;
    public boolean editing;
    public HashMap attributes;

    public AbstractRuleHandler(Document2 document, boolean allowRange, boolean allowDrag, boolean hasHandler, TextRunBuilder output, StringHolder s) {
        this.allowRange = allowRange;
        this.allowDrag = allowDrag;
        this.hasHandler = hasHandler;
        this.actionSink = output;
        this.outputSink = s;

        // The registry walks the document once; only its resulting contextMap is kept, and it is
        // held by reference as attributes.
        StoryMarkerRegistry contextProp = new StoryMarkerRegistry(22);

        contextProp.collect(document);

        this.attributes = contextProp.contextMap;
    }

    public void onKeyRelease(FlaggedNode event) {
        // Levels 3 and 72 fall through together, so both close their link only when hasHandler is
        // set, matching the condition used on press.
        switch (event.level) {
            case 3:
            case 72:
                if (hasHandler) {
                    outputSink.release();
                }
                break;
            case 13:
                editing = false;
                break;
            // Level 88 opens its link on press regardless of hasHandler, so it is released
            // unconditionally here.
            case 88:
                outputSink.release();
        }

    }

    public void onKeyPress(FieldBase sender) {
        switch (sender.context.startMarker.level) {
            case 3:
                if (hasHandler) {
                    PageReferenceField field = (PageReferenceField) sender;
                    String address;

                    // With the \h switch the link targets a fragment built from the field
                    // argument, so argument X gives "#X". Without it a fixed placeholder fragment
                    // is used, so a link is still opened for the release side to close.
                    if (field.getSwitches().getSwitch("\\h") != null) {
                        address = MessageFormatter.format("#{0}", field.getArgument());
                    } else {
                        address = MessageFormatter.format("#{0}", "nowhere");
                    }

                    this.outputSink.initialize(address, "", false, true);
                }
                break;
            case 13:
                editing = true;
                break;
            case 31:
                // The marker is converted to its date/time field, and a field that is already
                // attached is rejected before RecalcEngine recalculates it.
                FieldBase field3 = sender.context.startMarker.toDateTime();

                if (field3.isAttached()) {
                    throw new IllegalStateException("The field is being updated already.");
                }

                RecalcEngine.calculate(field3, null);
                break;
            case 33:
                // The result is written only when the formatted text is not already "1", so an
                // unchanged result is left alone.
                if (!"1".equals(sender.formatText())) {
                    sender.setResult("1");
                }
                break;
            case 57: {
                TextRunBuilder paragraphGenerator = this.actionSink;
                sender.getCharCount();
                paragraphGenerator.processField(sender);
                break;
            }
            case 72:
                if (hasHandler) {

                    String address;
                    BookmarkField field1 = (BookmarkField) sender;

                    // Same rule as level 3, but the fragment comes from the bookmark name.
                    if (field1.getSwitches().getSwitch("\\h") != null) {
                        address = MessageFormatter.format("#{0}", field1.getBookmarkName());
                    } else {
                        address = MessageFormatter.format("#{0}", "nowhere");
                    }

                    this.outputSink.initialize(address, "", false, true);
                }
                break;
            case 88:
                Hyperlink hyperlink = (Hyperlink) sender;
                // The URL joins address and location through PathUtil.appendFragment, and the
                // hyperlink's own target is passed on. Unlike levels 3 and 72, the last flag here
                // is false.
                this.outputSink.initialize(PathUtil.appendFragment(hyperlink.getAddress(), hyperlink.getLocation()), hyperlink.getTarget(), false, false);
                break;
            default:
                // Levels 50 and 51 hand the field itself to the run builder. Anchor-type levels
                // instead emit each collected shape's text with its cached layout style. All other
                // levels are ignored.
                if (sender.context.startMarker.level == 50 || sender.context.startMarker.level == 51) {
                    TextRunBuilder paragraphGenerator = this.actionSink;
                    if (sender.getCharCount() != 51) {
                        sender.getCharCount();
                    }
                    paragraphGenerator.processField(sender);
                } else if (ShapeLayoutFactory.isAnchorType(sender.context.startMarker.level)) {
                    TextRunBuilder paragraphGenerator = this.actionSink;
                    sender.getCharCount();

                    for (TextSpan textSpan : (ArrayList<TextSpan>) ShapeLayoutFactory.collectShapes(sender.context.startMarker, sender)) {
                        StyleWrapper style = textSpan.getLayoutCache();
                        paragraphGenerator.processText(textSpan.text, style);
                    }
                }
        }

    }

    public abstract int measureValue(FormField control);

    public abstract void applyValue(StyledNode node);

    /**
     * Codes 6 and 57 are always relevant. Code 37 is relevant only while editing is on (set by a
     * level-13 press) and ranges are disallowed, and code 70 only when dragging is disallowed.
     */
    public final boolean isKeyRelevant(int keyCode) {
        switch (keyCode) {
            case 6:
            case 57:
                return true;
            case 37:
                return editing && !allowRange;
            case 70:
                return !allowDrag;
            default:
                return false;
        }
    }
}
