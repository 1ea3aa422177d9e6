/*
 * Handles a group whose kind is the cursor value. Kinds 231, 232 and 233 each work on one frame
 * format (getAttributes, getSettings, getWriter), kind 234 is absorbed, and other kinds go to the
 * base handler. onUpdate snapshots the format into handler, clears it and creates a sub-handler.
 * onBegin then offers each control token to that sub-handler first. onFinish rebuilds the format
 * and stores a RevisionEntry wrapping handler under key 10010. For kinds 231–233 onUpdate has to
 * run before onBegin and onFinish, because the sub-handlers and handler are null until it does.
 */
package app.render;

public final class DocumentKindHandler extends FieldHandler implements StyleElementHandler {
    /**
     * Own values of keys 12, 14, 40 and 30, lifted out by onUpdate for kind 231 and put back by
     * onFinish. Null means the key had no own value, so nothing is restored.
     */
    public Object cachedValue12;
    public Object cachedValue14;
    /**
     * Created by onUpdate for kind 231, 232 or 233 respectively and consulted by onBegin for the
     * same kind.
     */
    public RtfCharHandler paragraphHandler;
    public RtfControlHandler tableHandler;
    /**
     * Clone of the active format taken in onUpdate just before the format is cleared. onFinish
     * merges it and wraps it in the RevisionEntry.
     */
    public AttributeContainer handler;
    public Object cachedValue40;
    public Object cachedValue30;
    public RtfSectionHandler sectionHandler;
    /**
     * Own values of keys 1580 and 1125, lifted out of the character format for kind 233 and
     * restored in onFinish.
     */
    public Object cachedValue1580;
    public Object cachedValue1125;

    public DocumentKindHandler(RtfReader context) {
        super(context);
    }

    @Override
    public final void onBegin(TokenReader control) {
        boolean found;
        // Kind 234 claims every token, so none reaches the base handler. For kinds 231–233 only
        // tokens the sub-handler rejects fall through to super.onBegin.
        switch (this.getKind()) {
            case 231:
                found = paragraphHandler.matches(control);
                break;
            case 232:
                found = sectionHandler.matches(control);
                break;
            case 233:
                found = tableHandler.matches(control);
                break;
            case 234:
                found = true;
                break;
            default:
                found = false;
        }

        if (!found) {
            super.onBegin(control);
        }
    }

    @Override
    public final void onUpdate(TokenReader control) {
        switch (this.getKind()) {
            case 231:
                // The four keys are removed before cloning, so neither the snapshot nor the
                // cleared format holds them while the group is read.
                cachedValue14 = getAttributes().getOwn(14);
                getAttributes().remove(14);
                cachedValue12 = getAttributes().getOwn(12);
                getAttributes().remove(12);
                cachedValue40 = getAttributes().getOwn(40);
                getAttributes().remove(40);
                cachedValue30 = getAttributes().getOwn(30);
                getAttributes().remove(30);
                handler = getAttributes().cloneAttributes();
                // After clearing, the group's keywords rebuild the paragraph format from empty
                // through the new sub-handler, which receives this handler.
                getAttributes().clearAll();
                paragraphHandler = new RtfCharHandler(context, this);
                break;
            case 234:
                break;
            default:
                super.onUpdate(control);
                break;
            case 232:
                // Kind 232 lifts no keys out; the whole settings format is snapshotted and
                // cleared.
                handler = getSettings().cloneAttributes();
                getSettings().clearAll();
                sectionHandler = new RtfSectionHandler(context, getSettings());
                break;
            case 233:
                // Kind 233 lifts keys 1125 and 1580 out before the snapshot, like the paragraph
                // keys for kind 231.
                cachedValue1125 = getWriter().getOwn(1125);
                getWriter().remove(1125);
                cachedValue1580 = getWriter().getOwn(1580);
                getWriter().remove(1580);
                handler = getWriter().cloneAttributes();
                getWriter().clearAll();
                tableHandler = new RtfControlHandler(context, this);
        }

    }

    @Override
    public final void onFinish() {
        switch (this.getKind()) {
            case 231:
                // Drops any values the group set for the four keys, so only the cached outer
                // values can come back.
                getAttributes().remove(14);
                getAttributes().remove(12);
                getAttributes().remove(40);
                getAttributes().remove(30);
                // save holds what the group set. handler is copied into the format first and save
                // after it, so the group's values are written last, before handler merges against
                // the result.
                AttributeContainer save = (CssStyle) getAttributes().cloneAttributes();
                handler.copyTo(getAttributes(), null);
                save.copyTo(getAttributes(), null);
                handler.merge(getAttributes(), -1);
                if (cachedValue14 != null) {
                    getAttributes().setOwn(14, cachedValue14);
                }

                if (cachedValue12 != null) {
                    getAttributes().setOwn(12, cachedValue12);
                }

                if (cachedValue40 != null) {
                    getAttributes().setOwn(40, cachedValue40);
                }

                if (cachedValue30 != null) {
                    getAttributes().setOwn(30, cachedValue30);
                }

                getAttributes().setOwn(10010, new RevisionEntry((CssStyle) handler,
                        context.lastText, context.revisionDate));
                break;
            case 234:
                break;
            default:
                super.onFinish();
                break;
            case 232:
                // Key 2030 gets 2 when the group left it unset, before the snapshot merges against
                // the settings.
                if (getSettings().getOwn(2030) == null) {
                    getSettings().setOwn(2030, 2);
                }

                handler.merge(getSettings(), -1);
                getSettings().setOwn(10010, new RevisionEntry((PageSettings) handler,
                        context.lastText, context.revisionDate));
                break;
            case 233:
                PropertyRemapper.remapDocument((KeyWriter) handler);
                // If the group set key 1000 but the remapped snapshot has none, the snapshot
                // receives the default value for 1000 explicitly.
                boolean hadShading = getWriter().getOwn(1000) != null;
                boolean nowShading = handler.getOwn(1000) != null;
                if (hadShading && !nowShading) {
                    handler.setOwn(1000, handler.getDefault(1000));
                }

                if (cachedValue1125 != null) {
                    getWriter().setOwn(1125, cachedValue1125);
                }

                if (cachedValue1580 != null) {
                    getWriter().setOwn(1580, cachedValue1580);
                }

                getWriter().setOwn(10010, new RevisionEntry((KeyWriter) handler, context.lastText,
                        context.revisionDate));
        }

    }

    @Override
    public final CssStyle getParagraphFormat() {
        return this.getFrame().getParagraphFormat();
    }

    @Override
    public final KeyWriter getCharFormat() {
        return this.getFrame().getCharFormat();
    }

    /**
     * Read from the cursor on every call, so each switch sees the cursor's current value.
     */
    public final int getKind() {
        return this.getCursor().value;
    }

    /**
     * Settings here are the frame's list format.
     */
    public final PageSettings getSettings() {
        return this.getFrame().getListFormat();
    }

    // The formats of the current group, as the keyword handlers of this class read them.
    public final CssStyle getAttributes() {
        return getParagraphFormat();
    }

    public final KeyWriter getWriter() {
        return getCharFormat();
    }
}
