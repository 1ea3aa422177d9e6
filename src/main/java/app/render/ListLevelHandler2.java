/*
 * Reads the keywords and subgroups inside an RTF list level and writes them into a ComputedStyle.
 * onBegin dispatches keywords by their position in levelKeywords. Any other token is offered to
 * the text handler, then the level handler, and otherwise marked dirty. createChild keeps the
 * leveltext and levelnumbers groups on this handler, and onEnd decodes their text into the level's
 * name or clears it. When built with an ItemList13, onUpdate creates and appends the level, and
 * onFinish moves property 1000 from the character box into the style index.
 */
package app.render;

import doc.util.Strings;
import app.core.AttributeSet2;
import app.core.StringUtil;

/**
 * Handles RTF content nested within a <code>\listlevel</code> group.
 *
 */
public final class ListLevelHandler2 extends ChartHandler implements StyleElementHandler {

	/**
	 * An index in this table is the case number in onBegin, so entries must stay in the same order
	 * as the switch.
	 */
	public static final AttributeSet2 levelKeywords;

    static {
        final String[] keys = {
            "\\levelnfc",
            "\\levelnfcn",
            "\\leveljc",
            "\\leveljcn",
            "\\levelstartat",
            "\\levelold",
            "\\levelprev",
            "\\levelprevspace",
            "\\levelindent",
            "\\levelspace",
            "\\levelfollow",
            "\\levellegal",
            "\\levelnorestart",
            "\\levelpicture"
        };
        levelKeywords = new AttributeSet2(keys);
    }

    /**
     * Asked first for keywords outside levelKeywords. Because of short-circuit evaluation,
     * levelHandler sees a token only when this handler does not match it.
     */
    public RtfControlHandler textHandler;

    public RtfCharHandler levelHandler;

    /**
     * Target of every keyword. It is set directly by the first constructor, or created by onUpdate
     * when the second constructor was used.
     */
    public ComputedStyle controller;

    /**
     * List that receives the level created in onUpdate. It stays null with the first constructor,
     * where controller is already set and onUpdate never reads it.
     */
    public ItemList13 altController;

    public ListLevelHandler2(RtfReader engine, ComputedStyle listFormat) {
        super(engine);
        levelHandler = new RtfCharHandler(engine, this);
        textHandler = new RtfControlHandler(engine, this);
        controller = listFormat;
    }

    public ListLevelHandler2(RtfReader engine, ItemList13 listFormat) {
        super(engine);
        levelHandler = new RtfCharHandler(engine, this);
        textHandler = new RtfControlHandler(engine, this);
        altController = listFormat;
    }

    @Override
    public void onBegin(TokenReader c) {

        // Every case dereferences controller; when built from a level list it stays null until onUpdate
        // creates it for a \listlevel group.
        switch (levelKeywords.indexOfName(c.getString())) {
            case 0: { // \levelnfc
                controller.setType(c.parseInt());
            }
            break;

            case 1: { // \levelnfcn
                controller.setType(c.parseInt());
            }
            break;

            case 2: { // \leveljc
                controller.setLineHeight(c.parseInt());
            }
            break;

            case 3: { // \leveljcn
                controller.setLineHeight(c.parseInt());
            }
            break;

            case 4: { // \levelstartat
                controller.trySetSize(c.parseInt());
            }
            break;

            case 5: { // \levelold
                controller.setHidden(c.readBoolean());
            }
            break;

            case 6: { // \levelprev
                controller.setImportant(c.readBoolean());
            }
            break;

            case 7: { // \levelprevspace
                controller.resolve().clipped = c.readBoolean();
            }
            break;

            case 8: { // \levelindent
                controller.setIndent(c.parseInt());
            }
            break;

            case 9: { // \levelspace
                controller.setOffset(c.parseInt());
            }
            break;

            case 10: { // \levelfollow
                controller.setSpacing(c.parseInt());
            }
            break;

            case 11: { // \levellegal
                controller.setInherited(c.readBoolean());
            }
            break;

            case 12: { // \levelnorestart
                // Only a true flag has an effect: it sets the order check to -1. A false flag
                // leaves the previous value in place.
                if (c.readBoolean()) {
                    controller.setOrderChecked(-1);
                }
            }
            break;

            case 13: { // \levelpicture
                controller.setPosition(c.parseInt());
            }
            break;

            default: {
                final boolean handled = textHandler.matches(c) || levelHandler.matches(c);
                if (!handled) {
                    // Tokens no handler recognises are recorded through markDirty instead of being
                    // applied.
                    markDirty(c);
                }
            }
            break;

        }
    }

    @Override
    public void onEnd(TokenReader c) {

        // The cursor code is the one RtfKeywordTable assigns: 67 is leveltext and 68 is
        // levelnumbers.
        switch (getCursor().value) {
            case 67: { // \leveltext
                final String value = c.toText();
                final boolean ok = StringUtil.isNonEmpty(value);
                if (ok) {
                    // The first character is a count of the characters that follow, clamped to
                    // what is present. For example, a leading char with code 3 followed by "a.b"
                    // gives index 3, endIndex min(3, 3) = 3 and name "a.b". A count of 9 on the
                    // same text is also clamped to 3. A count of 0 gives an empty name.
                    final int index = value.charAt(0);
                    final int endIndex = Math.min(index, value.length() - 1);
                    final String s = value.substring(1, endIndex + 1);
                    controller.trySetName(s);
                }
            }
            break;

            case 68: { // \levelnumbers
                final String items = c.toText();
                final String name = controller.getName();
                boolean matches = true;
                // Each character is a 1-based position into the name that must point at a control
                // character. One position that is out of range or not a control character clears
                // the whole name. For example, a position with code 0 gives j = -1 and clears it.
                // An empty text leaves the name as it is.
                for (int i = 0; i < items.length(); i++) {
                    final int j = (items.charAt(i)) - 1;
                    final boolean ok = (j >= 0) && j <= name.length() - 1;
                    if (!(ok && ComputedStyle.isControlChar(name.charAt(j)))) {
                        matches = false;
                        break;
                    }
                }
                if (!matches) {
                    controller.setName("");
                }
            }
            break;

        }
    }

    @Override
    public ChartHandler createChild(PairValue2 key) {
        ChartHandler h = null;
        // Only leveltext and levelnumbers get a child handler, and it is this same object. Every
        // other key returns null.
        switch (key.value) {
            case 67: { // \leveltext
                h = this;
            }
            break;

            case 68: { // \levelnumbers
                h = this;
            }
            break;

        }
        return h;
    }

    @Override
    public void onUpdate(TokenReader c) {
        // Creates the level at most once per handler, passing the list's current count, and then
        // appends it to the list.
        if (getCursor().value == 66 && controller == null) { // \listlevel
            controller = new ComputedStyle(engine.docModel, altController.getCount());
            Strings.addItem(altController.items, controller);
        }
    }

    @Override
    public void onFinish() {
        if (getCursor().value == 66) { // \listlevel

            // carry property 1000 over to the level and drop it from the text properties
            if (controller.getBox().hasAttribute(1000)) {
                controller.setStyleIndex(controller.getBox().getWidth());
                controller.getBox().remove(1000);
            }

            // Properties 370 and 360 are dropped from the paragraph properties at the end of every
            // listlevel group.
            controller.getProps().remove(370);
            controller.getProps().remove(360);
        }
    }

	@Override
	public CssStyle getParagraphFormat() {
		// Both format getters return the current level's own stores and, like onBegin, require
		// controller to be set.
		return controller.getProps();
	}

	@Override
	public KeyWriter getCharFormat() {
		return controller.getBox();
	}
}
