/*
 * Writes drawing shapes as RTF groups, fields and picture fallbacks through the context's
 * textState and fieldState writers. writeShapeRecord opens a shape's output and writeShapeObject
 * closes it. For inline fillable shapes and ordinary floating shapes, the record leaves the field,
 * group picture and shape groups open for the object call to close. Pictures, embedded objects and
 * special floating shapes are written completely by the record. writeShape and writeResult pair up
 * to open and close the \shp or \shpgrp group, the \*\shpinst group and an optional \shptxt group.
 */
package app.render;

import doc.util.Strings;
import app.core.MessageFormatter;
import app.core.PathUtil;
import app.core.StringUtil;

public final class ShapeWriter4 {
    /**
     * True for a non-placeholder shape that has content or is special; it decides whether a
     * \shptxt group is opened and later closed.
     */
    public static boolean needsShapeText(DrawingElement shape)
    {
        boolean group_shape = !shape.isPlaceholder() && (shape.hasContent() || shape.isSpecialShape());
        return group_shape;
    }
    public DocumentContext2 context;

    public int count;

    /**
     * Shared writer for shape properties; writeShape toggles its background flag.
     */
    public ShapeRtfWriter pictureWriter;
    public ShapeWriter4(DocumentContext2 context)
    {
        this.context = context;
        this.pictureWriter = new ShapeRtfWriter(context);
        this.count = 0;
    }

    /**
     * Closes the group opened by writeGroupPicture; both test isTopLevel, so the pair stays
     * balanced for nested shapes.
     */
    public final void closeShapeGroup(DrawingElement shape)
    {
        if (shape.isTopLevel())
        {
            this.context.textState.closeGroup();
        }
    }

    public final void writeGroupPicture(DrawingElement shape)
    {
        if (shape.isTopLevel())
        {
            this.context.textState.openGroup();
            // Character formatting derived from the shape is written at the start of the group.
            CssStyle field_dest = ChartWriter.buildVwFromJs(shape, 0);
            this.context.charProps.write(field_dest, true);
        }
    }

    public final void writeOlePicture(PictureShape2 olePicture)
    {
        // Link-only pictures write no picture data.
        if (olePicture.getShadow().isLinkOnly())
        {
            return;
        }
        PictureWriter oleWriter = new PictureWriter(this.context, olePicture);
        switch (olePicture.getShadow().getPictureType())
        {
            // Picture types 2, 3 and 7 are written directly, without the \shppict wrapper or a
            // fallback.
            case 2:
            case 3:
            case 7:
                oleWriter.writePicture(true, false, 255);
                return;
            default:
                break;
        }
        RtfWriter2 rw = this.context.textState;
        rw.openGroup();
        rw.writeControlWord("\\*\\shppict");
        oleWriter.writePicture(true, false, 255);
        rw.closeGroup();
        // Compatible output adds a \nonshppict group with the picture written again using the
        // opposite flag pair.
        if (this.context.getFrame().compatibleOutput)
        {
            rw.openGroup();
            rw.writeControlWord("\\nonshppict");
            oleWriter.writePicture(false, true, 255);
            rw.closeGroup();
        }
    }

    /**
     * Closes what writeShape opened, innermost first: the \shptxt group if needsShapeText holds,
     * then \*\shpinst. The \shp or \shpgrp group is closed last, after any \shprslt.
     */
    public final void writeResult(DrawingElement shape)
    {
        RtfWriter2 rw = this.context.textState;
        boolean shapeRslt = needsShapeText(shape);
        if (shapeRslt)
        {
            rw.closeGroup();
        }
        rw.closeGroup();

        // The \shprslt fallback sits inside the outer shape group as a picture wrapped in
        // paragraph marks, and is written only for compatible output and non-placeholder shapes.
        if (this.context.getFrame().compatibleOutput && shape.isNotPlaceholder())
        {
            rw.openGroup();
            rw.writeControlWord("\\shprslt");
            rw.writeControlWord("\\par");
            rw.writeControlWord("\\pard");
            PictureWriter pictureWriter = new PictureWriter(this.context, shape);
            pictureWriter.writePicture(false, true, 255);
            rw.writeControlWord("\\par");
            rw.closeGroup();
        }
        rw.closeGroup();
    }

    /**
     * Leaves two or three groups open (shape, instance and optional text) for writeResult to
     * close.
     */
    public final void writeShape(DrawingElement shape, boolean inverse) {
        RtfWriter2 rw = this.context.textState;
        // Placeholders are written as shape groups.
        String groupType = shape.isPlaceholder() ? "\\shpgrp" : "\\shp";
        rw.openGroup();
        rw.writeControlWord(groupType);
        rw.openGroup();
        rw.writeControlWord("\\*\\shpinst");
        // Inverse writing marks the properties as background and never uses box mode; the flag is
        // reset right after.
        if (inverse)
        {
            this.pictureWriter.background = true;
            this.pictureWriter.writeShapeProperties(shape, false);
            this.pictureWriter.background = false;
        }
        else
        {
            this.pictureWriter.writeShapeProperties(shape, this.context.inModeBox);
        }
        boolean shapeText = needsShapeText(shape);
        if (shapeText)
        {
            rw.openGroup();
            rw.writeControlWord("\\shptxt");
        }
    }

    public final void writeShapeObject(DrawingElement shape)
    {
        // Inline shapes need closing only when writeShapeRecord took its fillable path, so the
        // same type and fill tests are repeated here.
        if (shape.isInline())
        {
            int geom_set = shape.getShapeType();
            boolean not_invalid_object = geom_set != -2;
            boolean not_embedded_wmf = geom_set != 75;
            boolean not_embedded_object = geom_set != 201;
            if (not_invalid_object && not_embedded_wmf && not_embedded_object && shape.isFillable())
            {
                // Closes the shape and its group picture, then writes a plain picture in a fresh
                // group picture as the field result, and ends the SHAPE field begun by
                // writeShapeRecord.
                this.writeResult(shape);
                this.closeShapeGroup(shape);
                this.writeGroupPicture(shape);
                PictureWriter creator = new PictureWriter(this.context, shape);
                creator.isShape = true;
                // The offsets are set symmetrically from the writer's margin, e.g. margin 3 gives
                // left -3 and right 3.
                int margin = creator.margin;
                creator.offsetLeft = -margin;
                creator.offsetRight = margin;
                creator.writePicture(true, false, 255);
                this.closeShapeGroup(shape);
                this.context.fieldState.endField(true);
            }
            return;
        }
        // Special floating shapes were already closed in writeShapeRecord.
        if (!shape.isSpecialShape())
        {
            this.writeResult(shape);
            this.closeShapeGroup(shape);
        }
    }

    public final void writeShapeRecord(DrawingElement shape)
    {
        if (shape.isInline())
        {
            // Size is packed in one long: the width is read as the float bits of the low 32 bits
            // and the height via Strings.highFloat. Top-level shapes are adjusted for rotation
            // first.
            long layout = shape.getPackedSize();
            if (shape.isTopLevel())
            {
                layout = SheetHeader.adjustForRotation(layout, shape.getRotation());
            }
            shape.setRawHeight(Strings.highFloat(layout));
            shape.setRawWidth((double) Float.intBitsToFloat((int) layout));
            int type = shape.getShapeType();
            boolean invalid_object = type == -2;
            boolean embedded_wmf = type == 75;
            boolean embedded_object = type == 201;
            // Types -2 and 75 are handled as picture shapes. A named one is wrapped in a hyperlink
            // field, split into base link and fragment, which is ended after the picture.
            if (invalid_object || embedded_wmf)
            {
                PictureShape2 wmfShape = (PictureShape2) shape;
                wmfShape.isInline();
                if (!wmfShape.isPredefined())
                {
                    wmfShape.isMaster();
                }
                if (StringUtil.isNotEmpty(wmfShape.getName()))
                {
                    String base_link = PathUtil.stripFragment(wmfShape.getName());

                    String m_anchor = PathUtil.getFragment(wmfShape.getName());
                    HyperlinkField2 descriptor = new HyperlinkField2(base_link, m_anchor, wmfShape.getUrl(), wmfShape.getTitle());
                    this.context.fieldState.beginField(descriptor.toString(), ChartWriter.buildVwFromJs(wmfShape, 0), false);
                    this.context.fieldState.separateField();
                }
                boolean embedded = wmfShape.getShapeType() == 75;
                if (embedded)
                {
                    boolean link = wmfShape.getShadow().isLinked();
                    if (link)
                    {
                        wmfShape.isInline();
                        wmfShape.isPredefined();
                        wmfShape.getShadow().isLinked();
                        // In landscape mode the INCLUDEPICTURE field is neither begun nor ended,
                        // so only the picture is written.
                        boolean not_landscape = !this.context.isLandscape;

                        if (not_landscape)
                        {
                            String link_name = MessageFormatter.format(" INCLUDEPICTURE {0} \\* MERGEFORMAT ",
                                    IntUtils.quotePath(wmfShape.getShadow().getName()));
                            boolean broken = wmfShape.getShadow().isLinkOnly();

                            // A link-only picture gets the \d switch; writeOlePicture then writes
                            // no data, so the field carries only its instruction.
                            if (broken)
                            {
                                link_name = MessageFormatter.concat(link_name, "\\d ");
                            }
                            this.context.fieldState.beginField(link_name, ChartWriter.buildVwFromJs(wmfShape, 0), false);
                            this.context.fieldState.separateField();
                        }
                        this.writeGroupPicture(wmfShape);
                        this.writeOlePicture(wmfShape);
                        this.closeShapeGroup(wmfShape);

                        if (!this.context.isLandscape)
                        {
                            this.context.fieldState.endField(true);
                        }
                    }
                    else
                    {
                        this.writeGroupPicture(wmfShape);
                        this.writeOlePicture(wmfShape);
                        this.closeShapeGroup(wmfShape);
                    }
                }
                else
                {
                    // Type -2 goes out as an embedded object instead of a picture.
                    ChartWriter.writeEmbeddedObject(this.context, wmfShape);
                }
                if (StringUtil.isNotEmpty(wmfShape.getName()))
                {
                    this.context.fieldState.endField(true);
                }
                return;
            }
            if (embedded_object)
            {
                ChartWriter.writeEmbeddedObject(this.context, (PictureShape2) shape);
                return;
            }
            if (shape.isFillable())
            {
                // Fillable shapes open a SHAPE field and the shape groups, all left open for
                // writeShapeObject.
                String field_instr = " SHAPE  \\* MERGEFORMAT ";
                CssStyle field_dest = ChartWriter.buildVwFromJs(shape, 0);

                this.context.fieldState.beginField(field_instr, field_dest, true);
                this.context.fieldState.separateField();
                this.writeGroupPicture(shape);
                this.writeShape(shape, false);
                return;
            }
            // Any other inline shape is written as a standalone picture.
            PictureWriter creator = new PictureWriter(this.context, shape);
            creator.writePicture(true, false, 255);
            return;
        }
        else if (shape.isSpecialShape())
        {
            // Special floating shapes are written completely here, with the embedded object placed
            // inside the shape's open groups before writeResult closes them.
            PictureShape2 oleShape = (PictureShape2) shape;
            oleShape.isInline();
            oleShape.isSpecialShape();
            this.writeGroupPicture(oleShape);
            this.writeShape(oleShape, false);
            ChartWriter.writeEmbeddedObject(this.context, oleShape);
            this.writeResult(oleShape);
            this.closeShapeGroup(oleShape);
            return;
        } else {
            // Ordinary floating shapes stay open until writeShapeObject closes them.
            this.writeGroupPicture(shape);
            this.writeShape(shape, false);
        }
    }
}
