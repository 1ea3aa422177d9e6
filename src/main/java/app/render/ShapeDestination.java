/*
 * Handles the shape destination while reading RTF: shape keywords set bounds and properties on the
 * drawing element, and child groups are sent to a shape instruction destination, an OLE link
 * handler or back to this handler. onUpdate and onFinish use the current token to tell the shape
 * text group apart from the end of the shape. While shape text is being read the skipping flag
 * sends keywords to the base handler. At the end of the shape, bounds and collected properties are
 * put on the element and, when this handler owns the shape, its element is popped from the content
 * builder.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MathUtil;
import app.core.StringUtil;
import doc.util.Strings;

/**
 * Handles the {@link DrawingElement} destination.
 */
public final class ShapeDestination extends FieldHandler
{

    /**
     * An attribute set of keywords the {@link ShapeDestination} supports.
     */
    public static final AttributeSet2 SHAPE_KEYWORDS = new AttributeSet2(
            "\\shplid",
            "\\shpleft",
            "\\shpright",
            "\\shptop",
            "\\shpbottom",
            "\\shpbxcolumn",
            "\\shpbxmargin",
            "\\shpbxpage",
            "\\shpbxignore",
            "\\shpbymargin",
            "\\shpbypara",
            "\\shpbypage",
            "\\shpbyignore",
            "\\shpz",
            "\\shpfblwtxt",
            "\\shpwr",
            "\\shpwrk",
            "\\shplockanchor",
            "\\defshp");
    public DrawingElement doc;
    /**
     * Set while shape text is being read, so keywords there are treated as text formatting and not
     * as shape keywords.
     */
    public boolean skipping;

    /**
     * Whether the shape is owned by this destination.
     */
    public boolean ownsShape;

    /**
     * Shape bounds from the left, top, right and bottom keywords; they are applied only to a
     * top-level shape.
     */
    public int left;
    public int top;
    public int right;
    public int bottom;

    /**
     * Lazy initialized.
     */
    public ShapeInstructionDestination shapeState;

    @Override
    public final void onBegin(TokenReader word)
    {
        // Special shapes still take shape keywords while skipping; other shapes pass them to the
        // base handler.
        if (skipping && !doc.isSpecialShape())
        {
            super.onBegin(word);
            return;
        }

        // The case number is the keyword's index in SHAPE_KEYWORDS, so the cases must keep the
        // same order as that list.
        switch (SHAPE_KEYWORDS.indexOf(word.getString()))
        {
            case 0: //SHAPE_ID
                if (!doc.isSpecialShape())
                    doc.setFillMode(word.parseInt());

                break;
            case 1: //SHAPE_LEFT:
                left = word.parseInt();
                break;
            case 2: //SHAPE_RIGHT:
                right = word.parseInt();
                break;
            case 3: //SHAPE_TOP:
                top = word.parseInt();
                break;
            case 4: //SHAPE_BOTTOM:
                bottom = word.parseInt();
                break;
            case 5:
                doc.properties.setOwn(912, 2);
                break;
            case 6: //SHAPE_BXMARGIN:
                doc.properties.setOwn(912, 0);
                break;
            case 7:
                doc.properties.setOwn(912, 1);
                break;
            case 8:
                doc.properties.remove(912);
                break;
            case 9: //SHAPE_BYMARGIN:
                doc.properties.setOwn(914, 0);
                break;
            case 10: //SHAPE_BYPARA:
                doc.properties.setOwn(914, 2);
                break;
            case 11: //SHAPE_BYPAGE:
                doc.properties.setOwn(914, 1);
                break;
            case 12: //SHAPE_BYIGNORE:
                doc.properties.remove(914);
                break;
            case 13: //SHAPE_ZORDER:
                doc.setRotationTag(word.parseInt());
                break;
            case 14: //SHAPE_FBLWTXT:
                break;
            case 15: //SHAPE_WRAPTYPE:
                if (doc.getWrapType() != 0)
                    doc.setWidthValue2(word.parseInt());

                break;
            case 16: //SHAPE_WRAPSIDE:
                doc.properties.setOwn(4098, word.parseInt());
                break;
            case 17: //SHAPE_LOCKANCHOR:
                doc.properties.setOwn(4099, true);
                break;
            case 18: //SHAPE_DEFAULT:
                break;
            default:
                // Keywords not in the list are tried first as a horizontal position and then as a
                // vertical one; Integer.MIN_VALUE means the table had no entry.
                int position = ShapeKeywordTables.lookupHorizontalPosition(word.getString());

                if (position != Integer.MIN_VALUE)
                {
                    doc.setRenderMode(position);
                }
                else
                {
                    position = ShapeKeywordTables.lookupVerticalPosition(word.getString());
                    if (position != Integer.MIN_VALUE)
                        doc.setStretchMode(position);
                }
                break;
        }
    }

    @Override
    public final void onEnd(TokenReader command)
    {
        // A token 99 group on a shape with picture info is not passed to the base handler at its
        // end.
        if (currentToken().value != 99 || doc.getPictureInfo() == null)
            super.onEnd(command);
    }

    @Override
    public final ChartHandler createChild(PairValue2 switchToken)
    {
        int token = switchToken.value;

        if (token == 92)
        {
            // The instruction destination is created once and reused, so the properties of all
            // instruction groups collect in one object.
            if (shapeState == null)
                shapeState = new ShapeInstructionDestination(context, doc);

            return shapeState;
        }
        else if (token == 99)
            return this;
        else if (token == 91)
            return this;
        else if (token == 105)
        {
            // Shape type 202 gets an OLE link handler without the element; any other type is
            // passed the element as a PictureShape2, so it must be one.
            if (doc.getShapeType() != 202)
                return new OleLinkHandler(context, (PictureShape2)doc);
            else
                return new OleLinkHandler(context);
        }
        else
            return super.createChild(switchToken);
    }

    @Override
    public final void onUpdate(TokenReader command)
    {
        // With tracking changes on, the element is locked, which also stops it being popped when
        // the shape ends.
        if (this.context.trackingChanges)
            doc.setLocked(true);

        if (currentToken().value != 99)
        {
            super.onUpdate(command);
            return;
        }

        // Entering shape text starts the builder's shape text, resets the centre handler and turns
        // on skipping; onFinish undoes this for the same token.
        context.bookmarkWriter.shapeText.start();
        tokenState.centerHandler.reset();
        skipping = true;
    }

    @Override
    public final void onFinish()
    {
        int tokenType = currentToken().value;

        // Tokens 89, 90 and 103 end the shape and go on to apply bounds and properties; token 99
        // closes the shape text, and any other token goes to the base handler.
        if (tokenType != 89 && tokenType != 90)
        {
            if (tokenType == 99)
            {
                ContentBuilder builder = this.context.bookmarkWriter;
                builder.skipSpace = true;

                // When shape text was never started and the current element is not node type 5,
                // the containers are processed; otherwise the current field is finished.
                if (!builder.shapeText.isStarted()
                        && builder.currentElement().getNodeType() != 5)
                {
                    builder.processContainers();
                }
                else
                {
                    builder.finishCurrentField();
                }

                builder.shapeText.stop();
                builder.skipSpace = false;
                skipping = false;
                return;
            }

            if (tokenType != 103)
            {
                super.onFinish();
                return;
            }
        }

        // Grouped shapes get group bounds from the instructions below instead.
        if (doc.isTopLevel())
            RotatedBox.applyBounds(doc, left, right, top, bottom);

        if (shapeState != null)
        {
            // Attach shape properties
            int lockAnchor = 0;

            // The two flags combine as bits: low alone gives 1, high alone 2, and both give 3.
            if (shapeState.lowBit && shapeState.highBit)
                lockAnchor = 3;
            else if (shapeState.lowBit)
                lockAnchor = 1;
            else if (shapeState.highBit)
                lockAnchor = 2;

            shapeState.shape.properties.setOwn(4096, lockAnchor);

            // A placeholder takes its position from the relative left and top, and its size from
            // the relative right minus left and bottom minus top.
            if (doc.isPlaceholder())
            {
                doc.setPackedPosition(
                        Strings.restoreMark(shapeState.relLeft, shapeState.relTop));

                doc.setPackedSize(
                        Strings.packInts(
                        shapeState.relRight - shapeState.relLeft,
                        shapeState.relBottom - shapeState.relTop));
            }

            if (!doc.isTopLevel())
                RotatedBox.apply(
                        doc,
                        shapeState.groupLeft,
                        shapeState.groupTop,
                        shapeState.groupRight - shapeState.groupLeft,
                        shapeState.groupBottom - shapeState.groupTop);

            if (StringUtil.hasText(
                    shapeState.propertyValue))
            {
                // The property value goes to key 4104 when propertyMode is nonzero and to 4103
                // otherwise.
                boolean destMask = shapeState.propertyMode != 0;
                if (destMask)
                {
                    doc.properties.setOwn(
                            4104, shapeState.propertyValue);
                }
                else
                {
                    doc.properties.setOwn(
                            4103, shapeState.propertyValue);
                }
            }

            ChartWriter.ensureOutlineNumbering(doc.properties);

            if (doc.isAnimationEnabled() &&
                    !doc.properties.contains(1980)) /* fPseudoInline */
            {
                doc.properties.setOwn(
                        1980, /* fPseudoInline */
                        true);
            }
        }

        // The element is popped only when this handler owns the shape, it is not the document
        // background and it is not locked, and special shapes skip this for token 103.
        if ((!doc.isSpecialShape() || currentToken().value != 103) && ownsShape)
        {
            if (doc != context.docModel.background && !doc.isLocked())
            {
                ContentBuilder builder = this.context.bookmarkWriter;
                builder.currentElement();
                builder.popElement();
            }
        }
    }

    /**
     * Initializes a new instance of the class.
     */
    public ShapeDestination(RtfReader reader,
            DrawingElement doc, boolean ownsShape)
    {
        super(reader);
        this.doc = doc;
        this.ownsShape = ownsShape;
        // The bounds start at zero, so a missing bound keyword leaves that edge at 0.
        left = top = right = bottom = 0;
    }
};
