/*
 * Turns the name of a StyleEntry cached for a form-field node into inserted text. findShapeInfo
 * looks the node up in the shapeCache of the main document reached from the field's start marker,
 * and accepts only an entry with a non-empty name. createShape then builds a range from that name
 * and collectShapes builds a list of items, both through TextInserter. ShapeInfo.build supplies
 * the run style.
 */
package app.render;

import app.core.StringUtil;
import java.util.ArrayList;

public final class ShapeLayoutFactory {
    /**
     * Char codes 0x34, 0x35, 0x36 and 0x5A give true; ShapeInfo.build then starts from the field's
     * run effects.
     */
    public static boolean isAnchorType(int charCode) {
        switch (charCode) {
            case 0x34: // '4'
            case 0x35: // '5'
            case 0x36: // '6'
            case 0x5A: // 'Z'
                return true;
            default:
                return false;
        }
    }

    public static ElementRange createShape(FieldBase builder) {
        // The start marker itself is the lookup key here; no entry gives null, and a document
        // without lists throws NullPointerException.
        ShapeInfo informer = findShapeInfo(builder.context.startMarker, builder);
        if (informer != null) {
            String text = informer.shape.name;
            Document2 sink = informer.document;
            if (informer.document.getLists() == null) {
                throw null;
            } else {
                return TextInserter.createRange(text, sink, informer, false);
            }
        }
        return null;
    }

    public static ShapeInfo findShapeInfo(FormFieldNode builder, FieldBase element) {
        StyleEntry shape;
        int charCode = element.getCharCount();
        Document2 shapeDocument = element.context.startMarker.requireMainDocument();
        Document2 mainDocument = builder.requireMainDocument();
        if (shapeDocument.shapeCache != null) {
            shape = (StyleEntry) shapeDocument.shapeCache.get(builder);
        } else {
            shape = null;
        }
        // A missing cache, a missing entry or an empty name each give null.
        if (shape != null && (StringUtil.isNonEmpty(shape.name)))
            return new ShapeInfo(shape, builder, element, shapeDocument);
        return null;
    }

    public static ArrayList collectShapes(FormFieldNode start, FieldBase element) {
        ShapeInfo info = findShapeInfo(start, element);
        // No entry gives an empty list, never null.
        if (info == null)
            return new ArrayList();
        String shapeText = info.shape.name;
        Document2 inputDoc = info.document;
        if (info.document.getLists() == null) {
            throw null;
        } else {
            TextInserter.ListCollector sink = new TextInserter.ListCollector((byte) 0);
            TextInserter.addSingleLine(shapeText, inputDoc, sink, info, false);
            return sink.items;
        }
    }

    public static final class ShapeInfo implements AttributeProvider {
        public StyleEntry shape;
        public FormFieldNode field;
        public FieldBase builder;
        public Document2 document;

        public ShapeInfo(StyleEntry shape, FormFieldNode field, FieldBase builder, Document2 document) {
            this.shape = shape;
            this.field = field;
            this.builder = builder;
            this.document = document;
        }

        @Override
        public final CssStyle build() {
            // Anchor codes start from a fresh style filled with the field's run effects; other
            // codes clone the start marker's run properties and add the field's own unless the
            // code is 13. A shape style is copied last, on top of either.
            boolean useShapeStyle = isAnchorType(builder.getCharCount());
            CssStyle attributes = null;
            if (useShapeStyle) {
                attributes = new CssStyle();
                ChartWriter.writeRunEffects(field, attributes, 1);
            } else {
                attributes = (CssStyle)builder.context.startMarker.runProps.cloneAttributes();
                if (builder.getCharCount() != 13) {
                    field.runProps.copyTo(attributes, null);
                }
            }
            boolean hasShapeStyle = shape.style == null ? false : true;
            if (hasShapeStyle) {
                shape.style.copyTo(attributes, null);
            }
            return attributes;
        }
    }
}
