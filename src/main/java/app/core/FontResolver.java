/*
 * Maps font family names and style bits to parsed Font objects. The face list is loaded once,
 * either directly by ensureLoaded or in the background by startAsyncLoad, whose task ensureLoaded
 * then waits for. findFace filters the faces by family name, keeps one face per style key, parses
 * them into a FontFamily cached under the requested name, and then tries fallback styles.
 * findFaceWithFallback adds name trimming and substitute family names on top of this.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;

public final class FontResolver {
    /**
     * The order of these names matches cases 0 to 3 of the switch in findFaceWithFallback, so the
     * two must change together.
     */
    public static final AttributeSet2 FALLBACK_FAMILIES = new AttributeSet2("Khmer", "Lao", "Meiryo", "Segoe");
    public FontListProvider[] fontLoaders;
    /**
     * Null until the first ensureLoaded call; once set it is never loaded again.
     */
    public TextStyle2[] fontFaces;
    /**
     * Non-null only between startAsyncLoad and the ensureLoaded call that takes over its result.
     */
    public TextFragments pendingLoad;

    public FontResolver() {
        super();
        this.familyCache = new StringDictionary(false);
        this.fontLoaders = new FontListProvider[] { new FontFinder() };
    }

    public final void ensureLoaded() {
        if (this.fontFaces != null)
            return;
        if (this.pendingLoad != null) {
            final TextFragments loadTask = this.pendingLoad;
            try {
                // Blocks until the background task finishes; a failure is rethrown wrapped in
                // RuntimeException.
                loadTask.initTask.get();
            }
            catch (final Exception ex) {
                throw new RuntimeException(ex);
            }
            this.fontFaces = this.pendingLoad.fragments;
            this.pendingLoad = null;
        }
        else
            this.fontFaces = TextFragments.collect(this.fontLoaders);
    }

    /**
     * Returns the first face whose style name resolves through findFaceWithFallback with style 0,
     * or null when none does.
     */
    public final Font firstFace() {
        this.ensureLoaded();
        final TextStyle2[] fontFaces = this.fontFaces;
        for (int i = 0; i < fontFaces.length; ++i) {
            final TextStyle2 face = fontFaces[i];
            final Font face2 = this.findFaceWithFallback(face.style, 0);
            if (face2 != null) {
                return face2;
            }
        }
        return null;
    }

    /**
     * Does nothing when faces are loaded or a load is already pending. The executor is shut down
     * right after its one task, so the isShutdown check stops a second submission on the same
     * object.
     */
    public final void startAsyncLoad() {
        if (this.fontFaces == null && this.pendingLoad == null) {
            this.pendingLoad = new TextFragments(this.fontLoaders);
            final TextFragments obj = this.pendingLoad;
            synchronized (obj) {
                if (!obj.executor.isShutdown()) {
                    obj.executor.execute(obj.initTask);
                    obj.executor.shutdown();
                }
            }
        }
    }

    /**
     * A blank name returns null. On a cache miss, faces are matched on endPoint first and on
     * startPoint only if nothing matched; the result is cached even when empty, but an exception
     * returns null without caching.
     */
    public final Font findFace(final String family, final int fontStyle) {
        if (!StringUtil.hasText(family)) {
            return null;
        }
        FontFamily fontFamily = (FontFamily) this.familyCache.getValue(family);
        if (fontFamily == null) {
            try {
                this.ensureLoaded();
                final ArrayList<TextStyle2> list = new ArrayList<TextStyle2>();
                final TextStyle2[] fontFaces = this.fontFaces;
                for (int length = fontFaces.length, i = 0; i < length; ++i) {
                    final TextStyle2 textStyle2 = fontFaces[i];
                    if (textStyle2.endPoint.find(family) >= 0) {
                        list.add(textStyle2);
                    }
                }
                if (list.size() == 0) {
                    final TextStyle2[] fontFaces2 = this.fontFaces;
                    for (int length2 = fontFaces2.length, n = 0; n < length2; ++n) {
                        final TextStyle2 textStyle3 = fontFaces2[n];
                        if (textStyle3.startPoint.find(family) >= 0) {
                            list.add(textStyle3);
                        }
                    }
                }
                fontFamily = buildFamily(family, dedupeFaces(list));
                this.familyCache.insert(family, fontFamily, false);
            }
            catch (final Exception ex) {
                return null;
            }
        }
        // Fallback order: the exact style, then the style with only bit 4, 8, 2 or 1 cleared, then
        // style 0, then any face. For style 7 the keys tried are 7, 3, 7, 5, 6 and 0.
        final Font font = fontFamily.faces.get(fontStyle);
        if (font != null) {
            return font;
        }
        final Font font2 = fontFamily.faces.get(fontStyle & ~4);
        if (font2 != null) {
            return font2;
        }
        final Font font3 = fontFamily.faces.get(fontStyle & ~8);
        if (font3 != null) {
            return font3;
        }
        final Font font4 = fontFamily.faces.get(fontStyle & ~2);
        if (font4 != null) {
            return font4;
        }
        final Font font5 = fontFamily.faces.get(fontStyle & ~1);
        if (font5 != null) {
            return font5;
        }
        final Font font6 = fontFamily.faces.get(0);
        if (font6 != null) {
            return font6;
        }
        // any face of the family
        final Iterator iterator = fontFamily.faces.values().iterator();
        if (iterator.hasNext()) {
            return (Font) iterator.next();
        }
        return null;
    }

    // keeps one face per style key
    public static IntHashMap2 dedupeFaces(final ArrayList<TextStyle2> list) {
        // Faces are keyed by their size field. On a collision the heavier weight wins; at equal
        // weight bold beats non-bold, then non-italic beats italic, and on a full tie the later
        // face replaces the earlier one.
        IntHashMap2 intHashMap2 = new IntHashMap2(0);
        Iterator<TextStyle2> iterator = list.iterator();
        while (iterator.hasNext()) {
            TextStyle2 textOperator5;
            final TextStyle2 textOperator = textOperator5 = iterator.next();
            final int n = textOperator.size;
            final TextStyle2 textOperator2 = (TextStyle2)intHashMap2.get(n);
            if (textOperator2 != null) {
                final int weight = textOperator.weight;
                final int weight2 = textOperator2.weight;
                if (weight <= weight2
                        && (weight2 > weight || (!textOperator.bold || textOperator2.bold)
                            && (textOperator2.bold && !textOperator.bold
                                || (textOperator.italic || !textOperator2.italic) && !textOperator2.italic && textOperator.italic))) {
                    textOperator5 = textOperator2;
                }
            }
            intHashMap2.addEntry(n, textOperator5, false);
        }
        return intHashMap2;
    }

    /**
     * Each kept face is parsed by a new FontParser from its parent and family fields.
     */
    public static FontFamily buildFamily(final String name, final IntHashMap2 intHashMap2) {
        final ArrayList<Font> list = new ArrayList<Font>();
        final Iterator iterator = intHashMap2.values().iterator();
        while (iterator.hasNext()) {
            final TextStyle2 textOperator = (TextStyle2)iterator.next();
            final FontParser fontParser = new FontParser();
            list.add(fontParser.parseFont(textOperator.parent, textOperator.family));
        }
        return new FontFamily(name, list);
    }


    /**
     * Tries the name as given, then the name trimmed with a leading '@' removed. After that it
     * tries a substitute: "X UI" for the four names in FALLBACK_FAMILIES, or else the name without
     * its last word, so "Arial Narrow" becomes "Arial".
     */
    public final Font findFaceWithFallback(final String s, final int n) {
        if (!StringUtil.hasText(s)) {
            return null;
        }
        final Font face = this.findFace(s, n);
        if (face != null) {
            return face;
        }
        String registerEntry = MessageFormatter.trimStart(MessageFormatter.trim(s), '@');
        if (!StringUtil.hasText(registerEntry)) {
            return null;
        }
        final Font face2 = this.findFace(registerEntry, n);
        if (face2 != null) {
            return face2;
        }
        String ef = null;
        switch (FontResolver.FALLBACK_FAMILIES.indexOf(registerEntry)) {
            case 0: {
                ef = "Khmer UI";
                break;
            }
            case 1: {
                ef = "Lao UI";
                break;
            }
            case 2: {
                ef = "Meiryo UI";
                break;
            }
            case 3: {
                ef = "Segoe UI";
                break;
            }
            default: {
                final int lastSpace = registerEntry.lastIndexOf(' ');
                if (lastSpace >= 0) {
                    ef = registerEntry.substring(0, 0 + lastSpace);
                    break;
                }
                break;
            }
        }
        // The substitute's result is returned as it is, even null; without a substitute face2,
        // which is null here, is returned.
        if (StringUtil.hasText(ef)) {
            return this.findFace(ef, n);
        }
        return face2;
    }

    /**
     * Keyed by the requested family name, including names that matched no faces.
     */
    public StringDictionary familyCache;

}
