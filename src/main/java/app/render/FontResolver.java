/*
 * Resolves font names to font objects for a document. It checks, in order, the shared font table,
 * fonts embedded in the document, substitution rules and the document's alternate name, then
 * generic class fallbacks, the default font setting and finally the first available face.
 * getEmbeddedFont runs the full chain and never returns null; getFont returns null when nothing
 * close is found. Reads of the document defaults' font and style tables happen under that object's
 * lock. Fallbacks and substitutions go to the document's data source as warnings, each distinct
 * message once.
 */
package app.render;

import app.core.ByteArraySource;
import app.core.DateParseHelper;
import app.core.FallbackFontResolver;
import app.core.FontFactory;
import app.core.Font;
import app.core.FontParser;
import app.core.FontUtils;
import app.core.MessageFormatter;
import app.core.NullSentinelUtil;
import app.core.ScaledFont;
import app.core.StringIntMap;
import app.core.StringUtil;
import app.core.WrappedKeySet;
import app.util.Helpers;

public final class FontResolver implements FontFactory {
    /**
     * Fallback resolver built around this instance and handed out by getResources.
     */
    public FallbackFontResolver resources;
    /**
     * Messages already reported; reportWarning consults it to suppress repeats.
     */
    public WrappedKeySet reportedWarnings = new WrappedKeySet();
    public StringIntMap nameMap = new StringIntMap(0);
    public Document2 document;

    /**
     * Linear search of the document's font entries by name using StringUtil.isSame. On duplicates
     * the first match wins, and null is returned when none matches.
     */
    public final ContentInfo findFontInfo(String str) {
        for (ContentInfo contentInfo : this.document.properties) {
            if (StringUtil.isSame(contentInfo.name, str)) {
                return contentInfo;
            }
        }
        return null;
    }

    /**
     * Maps the two low style bits to an entry index: bit 0 alone gives 1, bit 1 alone gives 2,
     * both give 3 and neither gives 0. Higher bits are ignored, so 7 gives 3.
     */
    public static int toStyleIndex(int i) {
        if ((i & 2) != 0 && (i & 1) != 0) {
            return 3;
        }
        if ((i & 2) != 0) {
            return 2;
        }
        if ((i & 1) != 0) {
            return 1;
        }
        return 0;
    }

    // Each distinct warning is reported only once.
    public final void reportWarning(String str) {
        // The message is queued before it is recorded, so if enqueueing throws, the message stays
        // unrecorded and is attempted again next time.
        if (!this.reportedWarnings.map.containsKey(NullSentinelUtil.orNullMarker(str))) {
            Helpers.enqueueRequest(131072, 1, str, this.document.dataSource);
            this.reportedWarnings.add(str);
        }
    }

    @Override
    public final ScaledFont createFont(String str, float f, int i) {
        return createScaledFont(str, f, i, i, false);
    }

    /**
     * i2 selects the face while i is the style applied to it, so the two may differ. Because
     * getEmbeddedFont never returns null, this either yields a font or throws.
     */
    public final ScaledFont createScaledFont(String str, float f, int i, int i2, boolean z) {
        return new ScaledFont(f, i, getEmbeddedFont(str, i2), z, true);
    }

    @Override
    public final FallbackFontResolver getResources() {
        return this.resources;
    }

    public FontResolver(Document2 document2) {
        this.document = document2;
        this.resources = new FallbackFontResolver(this);
    }

    @Override
    public final Font getFont(String str, int i) {
        String family;
        // Blank names return null before any table lookup.
        if (!StringUtil.hasText(str)) {
            return null;
        }
        ContentInfo info = findFontInfo(str);
        DocumentDefaults defaultFormat = this.document.getDefaultFormat();
        Font cached;
        // Only the table lookup runs under the defaults lock; the result is used after the lock is
        // released.
        synchronized (defaultFormat.lock) {
            cached = defaultFormat.fontTable.findFace(str, i);
        }
        if (cached != null) {
            return cached;
        }
        Font fontFile = null;
        // Embedded faces are tried from most to least specific: the exact style, then without bit
        // 1, then without bit 0, then plain. E.g. style 3 tries 3, 1, 2 and then 0.
        if (info != null) {
            fontFile = loadEmbeddedFont(info, i);
            if (fontFile == null) {
                int i2 = i & -3;
                fontFile = loadEmbeddedFont(info, i2);
                if (fontFile == null) {
                    int i3 = i & -2;
                    fontFile = loadEmbeddedFont(info, i3);
                    if (fontFile == null) {
                        fontFile = loadEmbeddedFont(info, 0);
                    }
                }
            }
        }
        if (fontFile != null) {
            return fontFile;
        }
        // Substitution rules are consulted only when no embedded face loaded.
        Font substitute = lookup(str, i);
        if (substitute != null) {
            return substitute;
        }
        // The document's alternate name is tried last and produces a warning when it succeeds;
        // without a font entry there is no alternate name to use.
        if (info == null) {
            family = "";
        } else {
            family = info.title;
        }
        Font alternative = findFont(family, i);
        if (alternative != null) {
            warnFallback(str, family, "alternative name from document");
            return alternative;
        }
        return null;
    }

    /**
     * Loads the face for the style's entry once and caches it in the entry. The flag marks the
     * attempt as done, so a failed parse caches null and is never retried. A fontIndex of 1 means
     * raw font bytes and 0 means bytes decoded with decodeEot first; any other value yields no
     * font.
     */
    public static Font loadEmbeddedFont(ContentInfo contentInfo, int i) {
        FontSubsetter2 entry = contentInfo.getEntry(toStyleIndex(i));
        Font fontFile = null;
        if (entry != null) {
            if (!entry.embedded) {
                try {
                    if (entry.fontData != null) {
                        byte[] bArr = null;
                        if (entry.fontIndex == 1) {
                            bArr = entry.fontData;
                        } else if (entry.fontIndex == 0) {
                            try {
                                bArr = DateParseHelper.decodeEot(entry.fontData);
                            } catch (Exception ignored) {
                            }
                        }
                        if (bArr != null) {
                            fontFile = new FontParser().parseFont(new ByteArraySource(bArr), null);
                        }
                    }
                } catch (Exception ignored) {
                }
                // Stored even when null so that the entry counts as tried.
                entry.metrics = fontFile;
                entry.embedded = true;
            }
            return entry.metrics;
        }
        return null;
    }

    @Override
    public final Font getEmbeddedFont(String str, int i) {
        String family;
        String reason;
        // The normal chain comes first; every step below is a fallback that ends with a warning or
        // an exception.
        Font found = getFont(str, i);
        if (found != null) {
            return found;
        }
        ContentInfo info = findFontInfo(str);
        Font fontFile = null;
        if (info != null) {
            byte[] bArr = info.signature;
            // Without classification bytes the closest generic font is chosen.
            boolean z = true;
            if (bArr != null) {
                for (byte value : bArr) {
                    if (value != 0) {
                        z = false;
                        break;
                    }
                }
            }
            if (z) {
                String name = null;
                // Type 2 entries choose one of two symbol fonts by depth. Other entries map depths
                // 0 to 5 to a generic family, and any other depth gives no candidate.
                if (info.getType() == 2) {
                    if (info.depth == 1) {
                        name = "Symbol";
                    } else {
                        name = "Wingdings";
                    }
                } else {
                    int fontClass = info.depth;
                    if (fontClass == 0) {
                        name = "Arial";
                    } else if (fontClass == 1) {
                        name = "Times New Roman";
                    } else if (fontClass == 2) {
                        name = "Arial";
                    } else if (fontClass == 3) {
                        name = "Courier New";
                    } else if (fontClass == 4) {
                        name = "Bradley Hand ITC";
                    } else if (fontClass == 5) {
                        name = "Gabriola";
                    }
                }
                if (name != null) {
                    fontFile = findFont(name, i);
                }
            }
        }
        if (fontFile != null) {
            family = fontFile.family;
            reason = "closest match according to font info from the document";
        } else {
            // Next comes the document's default font setting, which is read under the lock.
            DocumentDefaults defaultFormat = this.document.getDefaultFormat();
            String defaultFont;
            synchronized (defaultFormat.lock) {
                defaultFont = defaultFormat.defaultFont;
            }
            Font defaultFontFile = findFont(defaultFont, i);
            if (defaultFontFile != null) {
                warnFallback(str, defaultFontFile.family, "default font setting");
                return defaultFontFile;
            }
            DocumentDefaults defaultFormat2 = this.document.getDefaultFormat();
            synchronized (defaultFormat2.lock) {
                // Last resort is the first face in the font table, or else a font from FontUtils
                // that is loaded once and cached in the defaults. If even that is null, resolution
                // throws.
                fontFile = defaultFormat2.fontTable.firstFace();
                if (fontFile == null) {
                    if (defaultFormat2.cache == null) {
                        defaultFormat2.cache = FontUtils.loadFanwoodFont();
                    }
                    fontFile = defaultFormat2.cache;
                }
            }
            if (fontFile != null) {
                family = fontFile.family;
                reason = "first available font";
            } else {
                throw new IllegalStateException("Cannot find any fonts in specified font sources.");
            }
        }
        warnFallback(str, family, reason);
        return fontFile;
    }

    /**
     * Nothing is reported without a data source. Otherwise the message names the requested font,
     * the replacement and the reason.
     */
    public final void warnFallback(String requestedFont, String fallbackFont, String reason) {
        if (this.document.dataSource == null) {
            return;
        }
        reportWarning(MessageFormatter.format("Font '{0}' has not been found. Using '{1}' font instead. Reason: {2}.", requestedFont, fallbackFont, reason));
    }

    /**
     * Checks the font table and then the substitution rules. Unlike getFont, it skips embedded
     * fonts and alternate names.
     */
    public final Font findFont(String str, int i) {
        if (!StringUtil.hasText(str)) {
            return null;
        }
        DocumentDefaults defaultFormat = this.document.getDefaultFormat();
        Font fontFile;
        synchronized (defaultFormat.lock) {
            fontFile = defaultFormat.fontTable.findFace(str, i);
        }
        if (fontFile != null) {
            return fontFile;
        }
        return lookup(str, i);
    }

    /**
     * Queries the style table's substitution rules, which also receive the font table. A hit is
     * reported as a substitution warning when a data source exists.
     */
    public final Font lookup(String str, int i) {
        DocumentDefaults defaultFormat = this.document.getDefaultFormat();
        Font fontFile;
        synchronized (defaultFormat.lock) {
            fontFile = defaultFormat.styleTable.findFont(str, i, defaultFormat.fontTable);
        }
        if (fontFile != null) {
            String family = fontFile.family;
            if (this.document.dataSource != null) {
                reportWarning(MessageFormatter.format("Font substitutes: '{0}' replaced with '{1}'.", str, family));
            }
        }
        return fontFile;
    }
}
