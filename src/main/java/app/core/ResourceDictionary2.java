/*
 * Tracks the fonts, external objects, patterns and shadings used by one resource dictionary and
 * writes them as name-to-reference sub-dictionaries. getFont picks a font type for a scaled font
 * and its text, reuses or builds the font through the document-wide caches in doc.resources, and
 * records it locally under its resource name. writeTo then emits the four groups in a fixed order,
 * skipping empty ones.
 */
package app.core;

import common.Conversions;
import java.util.Iterator;

public final class ResourceDictionary2 {
    public Context2 doc;
    public OrderedCollection fonts;
    public OrderedCollection xObjects;
    public OrderedCollection patterns;
    public OrderedCollection shadings;

    public ResourceDictionary2(Context2 doc) {
        fonts = new OrderedCollection(true);
        xObjects = new OrderedCollection(true);
        patterns = new OrderedCollection(true);
        shadings = new OrderedCollection(true);
        this.doc = doc;
    }

    /**
     * Groups come out as fonts, xObjects, patterns, shadings, following the type numbers used by
     * writeResources.
     */
    public final void writeTo(ObjectWriter writer) {
        writer.writeRaw("<<");
        writeResources(1, writer);
        writeResources(2, writer);
        writeResources(3, writer);
        writeResources(4, writer);
        writer.writeRaw(">>");
    }

    /**
     * The mode value picks the class built below (0 CompositeFontWriter, 1 TrueTypeFontDictionary,
     * 2 StandardFont); the flag says whether the font program comes from the shared fontPrograms
     * cache keyed by PostScript name.
     */
    public final PdfFont getFont(ScaledFont source, String text) {

        FrequencyReport program;
        PdfResources res;
        String cacheKey;
        PdfFont font;
        RenderingMode mode;

        res = doc.resources;
        Font face = source.font;

        // Choose the font type (0, 1 or 2) and whether the shared font program is used.
        if (face.cidFont) {
            mode = new RenderingMode(0, true);
        } else if (face.symbolic) {
            // Symbolic faces become standard fonts only when standard fonts are enabled and the
            // style has a standard name; otherwise they take type 0.
            if (res.document.textState.useStandardFonts && StandardFont.STANDARD_NAMES.containsKey(face.style)) {
                mode = new RenderingMode(2, false);
            } else {
                mode = new RenderingMode(0, true);
            }
        } else if (StringUtil.isNotEmpty(text) && CharsetUtil.isEncodable(text)) {
            if (res.document.textState.useStandardFonts && StandardFont.STANDARD_NAMES.containsKey(face.style)) {
                mode = new RenderingMode(2, false);
            } else {
                int subsetMode = res.document.textState.fontSubsetMode;
                // Mode 1 shares the font program only for families outside DEFAULT_FONT_NAMES. Mode 2
                // never shares it, and any other value always does.
                if (subsetMode == 1) {
                    // Example: a family equal to one of DEFAULT_FONT_NAMES gives (1, false), so
                    // that font gets its own StandardFontWriter program.
                    boolean known = false;
                    for (String name : PdfResources.DEFAULT_FONT_NAMES) {
                        if (MessageFormatter.areEqual(face.family, name)) {
                            known = true;
                            break;
                        }
                    }
                    mode = new RenderingMode(1, !known);
                } else if (subsetMode == 2) {
                    mode = new RenderingMode(1, false);
                } else {
                    mode = new RenderingMode(1, true);
                }
            }
        } else {
            mode = new RenderingMode(0, true);
        }

        // The key combines PostScript name, synthetic bold, synthetic italic and mode value, so
        // one face used in two modes gets two font objects that can still share one program.
        cacheKey = Font.joinNonNull(new String[] {
                source.font.getPostScriptName(), Conversions.booleanToString(source.isSyntheticBold()), Conversions.booleanToString(source.isSyntheticItalic()), Integer.toString(mode.value)});
        font = (PdfFont)res.fonts.get(cacheKey);
        if (font == null) {
            // Every type 0 mode is created with the flag set, so the cast to SimpleFontResource in
            // case 0 receives a cached program.
            if (mode.flag) {
                String programKey = source.font.getPostScriptName();
                program = (SimpleFontResource)res.fontPrograms.get(programKey);
                if (program == null) {
                    program = new SimpleFontResource(source.font, res.document);
                    res.fontPrograms.add(programKey, program);
                }
            } else {
                // Unshared programs are made fresh for each new font and are not cached.
                program = new StandardFontWriter(source.font, res.document);
            }
            switch (mode.value) {
                case 0:
                    font = new CompositeFontWriter(res.document, source.isSyntheticBold(), source.isSyntheticItalic(), (SimpleFontResource)program);
                    break;
                case 1:
                    font = new TrueTypeFontDictionary(res.document, source.isSyntheticBold(), source.isSyntheticItalic(), program);
                    break;
                case 2:
                    font = new StandardFont(res.document, source.isSyntheticBold(), source.isSyntheticItalic(), program, (String)StandardFont.STANDARD_NAMES.get(source.font.style));
                    break;
                default:
                    throw new IllegalStateException("Unexpected font type.");
            }
            res.fonts.put(cacheKey, font);
        }
        // Registered locally on every call, cache hits included, so this dictionary lists each
        // font it has handed out.
        fonts.put(font.resourceName, font);

        return font;
    }

    /**
     * Writes the resource sub-dictionary of the given type.
     * @param type resource type, 1 to 4
     */
    public final void writeResources(int type, ObjectWriter writer) {
        SortedArrayMap resources;

        resources = null;

        switch (type) {
            case 1:
                resources = fonts;
                break;
            case 2:
                resources = xObjects;
                break;
            case 3:
                resources = patterns;
                break;
            case 4:
                resources = shadings;
                break;
            default:
                throw new IllegalStateException("Unknown resource type.");
        }

        // An empty group writes nothing, not even its key.
        if (resources.count == 0) {
            return;
        }

        // Start new entry for type of resource.
        writer.writeFormatted("/{0}", PdfResources.RESOURCE_TYPES[type].key);
        writer.writeRaw("<<");

        Iterator iterator = resources.valueIterable().iterator();
        while (iterator.hasNext()) {
            PdfObject resource = (PdfObject)iterator.next();
            writer.writeNameValue(MessageFormatter.format("/{0}", resource.resourceName), resource.getReference());
        }

        writer.writeRaw(">>");
    }
}
