/*
 * Keeps a document's styles in three parallel indexes: by primary index, by name (a style may also
 * sit under alias names) and by identifier (styleType). It also holds run and paragraph defaults
 * and latent styles. A lookup that misses can fall back to a shared built-in collection chosen
 * from the owner's compatibility version, and the style found there is copied in through
 * importStyle. Importing recurses through parent, next and linked styles, recording source index
 * to new index in the Edge so each style is copied once per Edge. addStyle inserts with duplicate
 * checks and clears nameCache, which getDisplayName rebuilds lazily.
 */
package app.render;

import doc.util.Strings;
import app.core.EncodingTable;
import app.core.FontLoader;
import app.core.IntHashMap;
import app.core.MessageFormatter;
import app.core.OrderedCollection;
import app.core.OutputSink;
import app.core.StringUtil;
import app.core.WrappedKeySet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StyleCollection
    implements Cloneable, Iterable<StyleNode4>
{
    /**
     * Shared documents loaded on first use from embedded resources. Each is assigned at most once,
     * inside a synchronized block on its matching lock object, which the static initializer
     * creates.
     */
    public static Document2 builtInStyles2003;
    public static Object lock2003;
    public static Document2 builtInStyles2007;
    public static Object lock2007;
    public static Document2 docStyles;
    public static Object lockDocStyles;

    /**
     * Collection-wide run defaults; copyFormatting merges them into a style that has no parent.
     */
    public CssStyle runProps = new CssStyle();
    /**
     * Collection-wide paragraph defaults; copyTableFormatting merges them into a style that has no
     * parent.
     */
    public KeyWriter paragraphProps = new KeyWriter();
    /**
     * Keyed by primaryId. nextStyleIndex treats the key at the last position as the highest index
     * in use.
     */
    public EncodingTable stylesByIndex = new EncodingTable();
    /**
     * Maps names to styles. Besides each style's own name it can hold alias keys that point to the
     * same style, which getDisplayName, removeFromNameIndex and cloneForDocument deal with.
     */
    public OrderedCollection stylesByName = new OrderedCollection(true);
    public EncodingTable stylesByIdentifier = new EncodingTable();
    public SprmTable latentStyles = new SprmTable();
    // Whether the styles part gave run and paragraph defaults (rPrDefault, pPrDefault).
    public boolean hasRunDefaults;
    public boolean hasParagraphDefaults;

    /**
     * Maps a style to its joined alias names, and null means the cache is not built. addStyle,
     * removeStyle and addStyleWithNames reset it to null so it gets rebuilt.
     */
    public HashMap nameCache;
    public boolean cacheValid;

    public boolean dirty;
    public Document3 owner;

    public StyleCollection(Document3 viewer)
    {
        owner = viewer;
    }

    static
    {
        lock2003 = new Object();
        lock2007 = new Object();
        lockDocStyles = new Object();
    }

    /**
     * When the value from getIndent is non-zero, the list it refers to is copied with copyListInto
     * and the returned id is stored in dst. Zero means there is nothing to copy. For kind 4, the
     * copied list's resolved node also gets dst's primaryId as its font id.
     */
    public static void copyListInfo(Edge ctx, StyleNode4 src, StyleNode4 dst)
    {
        int st1 = src.attrs.getIndent();
        if (st1 == 0)
        {
            return;
        }
        int st2 = ctx.to.resources.copyListInto(ctx, st1, true);
        dst.attrs.setIndentValue(st2);
        if (dst.kind == 4)
        {
            dst.getListFormat().getList().resolveNode().setFontId(dst.primaryId);
        }
    }

    /**
     * Versions 20 to 27 share one built-in set, and every other value shares the other set;
     * getBaseCollection passes 10 for older compatibility. The outer null check skips locking once
     * a set is loaded.
     */
    public static StyleCollection getBuiltInStyles(int version)
    {
        switch(version)
        {
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
                if (builtInStyles2007 == null)
                {
                    synchronized(lock2007)
                    {
                        if (builtInStyles2007 == null)
                        {
                            builtInStyles2007 = loadBuiltIn("Aspose.Words.Resources.AllStyles2007.docx");
                        }
                    }
                }
                return builtInStyles2007.getStyles();
            default:
                if (builtInStyles2003 == null)
                {
                    synchronized(lock2003)
                    {
                        if (builtInStyles2003 == null)
                        {
                            builtInStyles2003 = loadBuiltIn("Aspose.Words.Resources.AllStyles2003.docx");
                        }
                    }
                }
                return builtInStyles2003.getStyles();
        }
    }

    /**
     * Parses an embedded resource into a document and strips the run properties that
     * removeUnsupportedProps drops, so styles later copied from this base lack them too. The
     * stream is closed even when parsing fails, and any failure becomes an IllegalStateException.
     */
    public static Document2 loadBuiltIn(String name)
    {
        try
        {
            OutputSink stream = FontLoader.loadResource(name);
            try
            {
                Document2 doc = new Document2(stream);
                doc.getStyles().removeUnsupportedProps();
                return doc;
            }
            finally
            {
                stream.close();
            }
        }
        catch(Exception e)
        {
            throw new IllegalStateException("Cannot load built in styles from an embedded resource.", e);
        }
    }

    /**
     * Removes a property only when it is present and its stored Integer is 0; a stored 5, for
     * example, stays. The container is marked dirty before the slot is looked up and removed.
     */
    public static void removeZeroProperty(CssStyle data, int id)
    {
        if (data.contains(id))
        {
            if (((Integer)data.getRaw(id)).intValue() == 0)
            {
                data.markDirty();
                int slot = data.indexOf(id);
                if (slot >= 0)
                {
                    data.removeAt(slot);
                }
            }
        }
    }

    public int getCount()
    {
        return stylesByIndex.count;
    }

    /**
     * An alias is a name key that differs from the style's own name. Building the cache walks
     * every name entry once and joins each alias onto whatever is already stored for that style.
     * With no aliases the result is an empty string; with showAlias the style's own name is joined
     * in front.
     */
    public final String getDisplayName(StyleNode4 sty, boolean showAlias)
    {
        if (nameCache == null)
        {
            // Кэш ещё не построен.
            nameCache = new HashMap(stylesByName.count);
            for(int i = 0; i < stylesByName.count; i++)
            {
                StyleNode4 style = (StyleNode4)stylesByName.valueAt(i);
                String name = (String)stylesByName.keyAt(i);
                if (!MessageFormatter.namesEqual(style.styleName, name))
                {
                    Object obj = nameCache.get(style);
                    nameCache.put(style, StringUtil.join((String)obj, name));
                }
            }
        }
        String srcAlias = (String)nameCache.get(sty);
        if (!StringUtil.hasText(srcAlias))
        {
            // Если нет - возвращаем пустую строку.
            srcAlias = "";
        }
        if (showAlias)
        {
            return StringUtil.join(sty.styleName, srcAlias);
        }
        else
        {
            return srcAlias;
        }
    }

    /**
     * On a miss with useBase, the base collection is searched with useBase false so it cannot fall
     * back any further. A hit is imported through copyFromBase, and the caller gets the copy owned
     * by this collection, not the base one.
     */
    public final StyleNode4 getStyleByIndex(int id, boolean useBase)
    {
        StyleNode4 result = (StyleNode4)stylesByIndex.lookup(id);
        if (result == null && useBase)
        {
            StyleNode4 noCopyResult = getBaseCollection().getStyleByIndex(id, false);
            if (noCopyResult != null)
            {
                result = copyFromBase(noCopyResult);
            }
        }
        return result;
    }

    /**
     * Uses the same fallback and copy-in as getStyleByIndex, keyed by name instead of index.
     */
    public final StyleNode4 getStyleByName(String name, boolean useBase)
    {
        Strings.checkArgument(name, "name");
        StyleNode4 result = (StyleNode4)stylesByName.get(name);
        if (result == null && useBase)
        {
            StyleNode4 noCopyResult = getBaseCollection().getStyleByName(name, false);
            if (noCopyResult != null)
            {
                result = copyFromBase(noCopyResult);
            }
        }
        return result;
    }

    public StyleNode4 getStyleAt(int index)
    {
        // Takes a position in stylesByIndex, not a primaryId.
        return (StyleNode4)stylesByIndex.getValueAt(index);
    }

    public StyleNode4 getStyle(String name)
    {
        return getStyleByName(name, true);
    }

    /**
     * The argument is an identifier, resolved with base fallback; 4094 is rejected.
     */
    public StyleNode4 get(int stdIdentifier)
    {
        return fetchStyleByIdentifier(stdIdentifier, true);
    }

    public final KeyWriter getParagraphProps()
    {
        return paragraphProps;
    }

    public final SprmTable getLatentStyles()
    {
        return latentStyles;
    }

    @Override
    public Iterator<StyleNode4> iterator()
    {
        return stylesByName.valueIterable().iterator();
    }

    /**
     * Tries src, then src_0, src_1 and so on, each built from the original src. If "Title" and
     * "Title_0" are taken, the result is "Title_1".
     */
    public final String makeUniqueName(String src)
    {
        String dst = src;
        int i = 0;
        while(stylesByName.contains(dst))
        {
            dst = MessageFormatter.format("{0}_{1}", src, i);
            i++;
        }
        return dst;
    }

    /**
     * Base fallback is allowed only for indexes up to 14. For example, an id of 20 missing locally
     * goes straight to fallbackId, and if that is also missing the call throws.
     */
    public final StyleNode4 getStyleOrFallback(int id, int fallbackId)
    {
        StyleNode4 style = getStyleByIndex(id, id <= 14);
        if (style != null)
        {
            return style;
        }
        style = getStyleByIndex(fallbackId, fallbackId <= 14);
        if (style == null)
        {
            throw new IllegalStateException("Cannot find a style with this istd.");
        }
        return style;
    }

    /**
     * A style already in this collection is returned as is. A source index already mapped in
     * ctx.inputs returns the earlier copy. Otherwise ctx.kind chooses: reuse a match (0), make a
     * fresh copy (1), or reuse only an equivalent style (2). Every failure, including an unknown
     * kind, surfaces as a RuntimeException wrapping the cause.
     */
    public final StyleNode4 importStyle(Edge ctx, StyleNode4 srcStyle)
    {
        try
        {
            if (srcStyle == null)
            {
                throw new NullPointerException("srcStyle");
            }
            StyleCollection col = srcStyle.collection;
            if (col == this)
            {
                // Источник и назначение совпадают, ничего копировать не нужно.
                return srcStyle;
            }
            int res = ctx.inputs.get(srcStyle.primaryId);
            if (!IntHashMap.isEmptyKey(res))
            {
                // Этот стиль уже был скопирован, возвращаем результат old -> new.
                return getStyleByIndex(res, false);
            }
            switch(ctx.kind)
            {
                case 0:
                    return importStyleWithMatch(ctx, srcStyle, false);

                case 1:
                    return importStyleNew(ctx, srcStyle);

                case 2:
                    return importStyleWithMatch(ctx, srcStyle, true);

                default:
                    throw new IllegalStateException("Unknown import format action.");
            }
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Styles for which TextUtil.isSpecialType holds reuse the local style with the same
     * identifier, when one exists. Otherwise, if nothing local matches, the copy keeps a source
     * index up to 14. If a match does exist, the copy gets a unique name, a new index and
     * identifier 4094, so it can be added beside the match.
     */
    public final StyleNode4 importStyleNew(Edge ctx, StyleNode4 srcStyle)
    {
        StyleNode4 result;
        if (TextUtil.isSpecialType(srcStyle))
        {
            result = fetchStyleByIdentifier(srcStyle.styleType, false);
            if (result != null)
            {
                return result;
            }
        }
        StyleNode4 newStyle = srcStyle.copyStyle();
        // When ctx.closed is set, the source document's printer properties are applied to the
        // copy's run properties.
        if (ctx.closed)
        {
            TextStyleSet ftMain = ctx.from.createPrinter();
            TextStyleSet.copyProperties(ftMain, newStyle.runProperties);
        }

        StyleNode4 existing = findExisting(srcStyle);
        if (existing == null)
        {
            // В целевой коллекции нет подходящего стиля.
            if (srcStyle.primaryId > 14)
            {
                newStyle.setPrimaryId(nextStyleIndex(), false);
            }
        }
        else
        {
            // В целевой коллекции уже есть стиль, соответствующий импортируемому.
            String uniqueName = makeUniqueName(srcStyle.styleName);
            newStyle.setStyleName(uniqueName, false);
            newStyle.setPrimaryId(nextStyleIndex(), false);
            newStyle.setStyleIdentifier(4094, false);
        }
        copyStyleDetails(srcStyle, ctx, newStyle);
        return newStyle;
    }

    /**
     * Finishes an import: registers dst and copies list data for kinds 1 and 4. It then imports
     * the parent, next and linked styles through the same Edge and points dst at their new
     * indexes.
     */
    public final void copyStyleDetails(StyleNode4 src, Edge ctx, StyleNode4 dst)
    {
        addStyle(dst);
        // The mapping is recorded before the recursive imports below. That way a chain leading
        // back to src finds the mapping in importStyle and stops, instead of starting another
        // copy.
        ctx.inputs.putInternal(src.primaryId, dst.primaryId, true);
        switch(src.kind)
        {
            case 1:
            case 4:
                copyListInfo(ctx, src, dst);
                break;
        }
        // Далее необходимо привести в соответствие связанные стили.
        // Если связь уже указана в srcStyle, то её нужно дублировать в dstStyle.
        
        if (src.parentId != 4095)
        {
            StyleNode4 parentCopy = importStyle(ctx, src.getParentStyle());
            dst.parentId = parentCopy.primaryId;
            dst.markDirty();
        }
        if (src.nextId != 4095)
        {
            StyleNode4 nextCopy = importStyle(ctx, src.getNextStyle());
            dst.nextId = nextCopy.primaryId;
        }
        if (src.linkedId != 4095)
        {
            StyleNode4 linkedCopy = importStyle(ctx, src.getLinkedStyle());
            dst.linkedId = linkedCopy.primaryId;
            dst.markDirty();
        }
    }

    /**
     * With a local match and matchAll false, the match is returned as is. With matchAll, the first
     * style that isEquivalentTo the source is returned; if none is, importStyleNew adds a renamed
     * copy. With no local match, the source is copied directly and keeps an index up to 14.
     */
    public final StyleNode4 importStyleWithMatch(Edge ctx, StyleNode4 sourceStyle, boolean matchAll)
    {
        StyleNode4 result;
        StyleNode4 existing = findExisting(sourceStyle);
        if (existing != null)
        {
            if (matchAll)
            {
                Iterator<StyleNode4> styles = iterator();
                // The found flag is needed because sameStyle still holds the last visited style
                // when the loop ends without a match.
                boolean found = false;
                StyleNode4 sameStyle = null;
                while(styles.hasNext())
                {
                    sameStyle = styles.next();
                    if (sourceStyle.isEquivalentTo(sameStyle, new WrappedKeySet()))
                    {
                        found = true;
                        break;
                    }
                }
                sameStyle = found ? sameStyle : null;
                if (sameStyle != null)
                {
                    return sameStyle;
                }
                return importStyleNew(ctx, sourceStyle);
            }
            else
            {
                result = existing;
            }
            return result;
        }
        StyleNode4 copy = sourceStyle.copyStyle();
        if (sourceStyle.primaryId > 14)
        {
            copy.setPrimaryId(nextStyleIndex(), false);
        }
        copyStyleDetails(sourceStyle, ctx, copy);
        return copy;
    }

    /**
     * Rejects null, a style that already belongs to a collection, a taken name and a taken
     * identifier. Only styles for which hasIdentifier holds enter stylesByIdentifier.
     */
    public final void addStyle(StyleNode4 style)
    {
        if (style == null)
        {
            throw new NullPointerException("style");
        }
        if (style.collection != null)
        {
            throw new IllegalArgumentException("Style already belongs to another collection of styles.");
        }
        if (stylesByName.contains(style.styleName))
        {
            throw new IllegalArgumentException("Cannot add a style because a style with the same name already exists.");
        }
        if (style.hasIdentifier() && stylesByIdentifier.containsKey(style.styleType))
        {
            throw new IllegalArgumentException("Cannot add a style because a style with this identifier already exists.");
        }
        stylesByIndex.put(style.primaryId, style);
        stylesByName.insert(style.styleName, style);
        if (style.hasIdentifier())
        {
            stylesByIdentifier.put(style.styleType, style);
        }
        style.collection = this;
        nameCache = null;
    }

    /**
     * Uses a fresh Edge of kind 0 from the base style's document to the owner. An existing local
     * match by identifier or name is therefore reused, and no mapping carries over between calls.
     */
    public final StyleNode4 copyFromBase(StyleNode4 baseStyle)
    {
        Edge ctx = new Edge(baseStyle.getDocument(), owner, 0);
        StyleNode4 host = importStyle(ctx, baseStyle);
        return host;
    }

    /**
     * Walks backwards so that removeAt does not shift entries still to be visited. Every key
     * mapped to sty, aliases included, is removed.
     */
    public final void removeFromNameIndex(StyleNode4 sty)
    {
        for(int i = stylesByName.count - 1; i >= 0; i--)
        {
            StyleNode4 si = (StyleNode4)stylesByName.valueAt(i);
            if (si == sty)
            {
                stylesByName.removeAt(i);
            }
        }
    }

    /**
     * The identifier entry is dropped only when the base collection has a style of the same name;
     * the index and name entries are always dropped.
     */
    public final void removeStyle(StyleNode4 sty)
    {
        StyleNode4 orig = getBaseCollection().getStyleByName(sty.styleName, false);
        if (orig != null)
        {
            stylesByIdentifier.remove(sty.styleType);
        }
        stylesByIndex.remove(sty.primaryId);
        removeFromNameIndex(sty);
        nameCache = null;
    }

    public final boolean containsIdentifier(int stdIdentifier)
    {
        return stylesByIdentifier.indexOfKey(stdIdentifier) >= 0;
    }

    /**
     * First, a local style that uses the name under a different identifier is renamed out of the
     * way. Then the style at the identifier's mapped index, found with base fallback, moves to a
     * new index if it carries a different identifier. Finally the identifier's own style is
     * fetched, which copies it in from the base.
     */
    public final void registerBuiltInStyle(int styleIdentifier, String styleName)
    {
        StyleNode4 sameName = getStyleByName(styleName, false);
        if (sameName != null)
        {
            if (sameName.styleType != styleIdentifier)
            {
                sameName.setStyleName(makeUniqueName(styleName), true);
            }
        }
        StyleNode4 si = getStyleByIndex(TextUtil.mapCode(styleIdentifier), true);
        if (si.styleType != styleIdentifier)
        {
            si.setPrimaryId(nextStyleIndex(), true);
            fetchStyleByIdentifier(styleIdentifier, true);
        }
    }

    /**
     * The search goes local first, then to the base collection without further fallback, then,
     * only for identifier 79, to a separately loaded document. A style from that document is
     * cloned with cloneStyleForEdit, and its linked style is cloned too, with the two links
     * pointing at each other. A link that cannot be resolved there is reset to 4095.
     */
    public final StyleNode4 fetchStyleByIdentifier(int styleIdentifier, boolean useBase)
    {
        if (styleIdentifier == 4094)
        {
            throw new IllegalArgumentException("Cannot return user defined styles by style identifier.");
        }
        StyleNode4 dst = (StyleNode4)stylesByIdentifier.lookup(styleIdentifier);
        if (dst == null && useBase)
        {
            StyleNode4 srcStyle;
            StyleNode4 baseStyle = getBaseCollection().fetchStyleByIdentifier(styleIdentifier, false);
            if (baseStyle != null)
            {
                dst = copyFromBase(baseStyle);
            }
            else if (styleIdentifier == 79)
            {
                if (docStyles == null)
                {
                    synchronized(lockDocStyles)
                    {
                        if (docStyles == null)
                        {
                            docStyles = loadBuiltIn("Aspose.Words.Resources.DocStyles.doc");
                        }
                    }
                }
                srcStyle = docStyles.getStyles().fetchStyleByIdentifier(styleIdentifier, false);
                if (srcStyle == null)
                {
                    throw new IllegalArgumentException("Style can not be null.");
                }
                dst = cloneStyleForEdit(srcStyle);
                int linkId = srcStyle.linkedId;
                if (linkId != 4095)
                {
                    StyleCollection col1 = srcStyle.collection;
                    StyleNode4 linkedSrc = col1.getStyleByIndex(linkId, false);
                    if (linkedSrc != null)
                    {
                        StyleNode4 linkedClone = cloneStyleForEdit(linkedSrc);
                        dst.linkedId = linkedClone.primaryId;
                        dst.markDirty();
                        linkedClone.linkedId = dst.primaryId;
                        linkedClone.markDirty();
                    }
                    else
                    {
                        dst.linkedId = 4095;
                        dst.markDirty();
                    }
                }
            }
        }
        return dst;
    }

    /**
     * An identifier match wins over a name match, and only styles for which hasIdentifier holds
     * are looked up by identifier. Neither lookup falls back to the base.
     */
    public final StyleNode4 findExisting(StyleNode4 srcStyle)
    {
        if (srcStyle.hasIdentifier())
        {
            StyleNode4 existing = fetchStyleByIdentifier(srcStyle.styleType, false);
            if (existing != null)
            {
                return existing;
            }
        }
        return getStyleByName(srcStyle.styleName, false);
    }

    /**
     * Compatibility version 0 uses the owner's fileFormat, or 20 for node type 29. Other versions
     * map to 10 below 12 and to 20 from 12 up. For example, version 11 gives 10 and the default
     * built-in set, while version 14 gives 20.
     */
    public final StyleCollection getBaseCollection()
    {
        Document2 doc = owner.getNodeType() == 1 ? (Document2)owner : ((SheetObject)owner).document;
        int version = doc.settings.compatibility.version;
        if (version == 0)
        {
            int id = owner.getNodeType() != 29 ? ((Document2)owner).fileFormat : 20;
            return getBuiltInStyles(id);
        }
        int version2 = version < 12 ? 10 : 20;
        return getBuiltInStyles(version2);
    }

    /**
     * The styles are snapshotted first because getStyleByIndex with base fallback can add a copied
     * style through addStyle while the parents are being checked.
     */
    public final void clearDanglingLinks()
    {
        ArrayList<StyleNode4> list = new ArrayList<StyleNode4>();
        for(StyleNode4 style : this)
        {
            list.add(style);
        }

        // Drop parent references that cannot be resolved.
        for(StyleNode4 style : list)
        {
            int id = style.parentId;
            boolean useBase = id < 14;
            if (id != 4095 && style.collection.getStyleByIndex(id, useBase) == null)
            {
                style.parentId = 4095;
            }
        }

        // Drop the parent when the chain reaches a style of another kind or the style itself.
        for(StyleNode4 style : list)
        {
            StyleNode4 parent = style.getParentStyle();
            // A chain that runs out at null keeps the parent; the loop stops with a non-null
            // parent only in the two cases named above.
            while(parent != null && parent.kind == style.kind && parent.primaryId != style.primaryId)
            {
                parent = parent.getParentStyle();
            }
            if (parent != null)
            {
                style.parentId = 4095;
            }
        }
    }

    /**
     * Returns one past the larger of the last key and 14, so results run from 15 to 4094. An empty
     * table gives 15, a last key of 10 gives 15, and a last key of 20 gives 21.
     */
    public final int nextStyleIndex()
    {
        int last;
        if (stylesByIndex.count > 0)
        {
            int index = stylesByIndex.count - 1;
            last = stylesByIndex.getKeyAt(index);
        }
        else
        {
            last = -1;
        }
        int next = Math.max(last, 14) + 1;
        if (next >= 4095)
        {
            throw new IllegalStateException("There are too many styles in the document.");
        }
        return next;
    }

    /**
     * Acts only when the style id of props equals oldOutlineLevel. A new level of -1 removes
     * property 50, and any other value overwrites it.
     */
    public static void updateOutlineLevel(CssStyle props, int oldOutlineLevel, int newOutlineLevel)
    {
        if (props.getStyleId() == oldOutlineLevel)
        {
            if (newOutlineLevel == -1)
            {
                props.remove(50);
            }
            else
            {
                props.putAt(50, newOutlineLevel);
            }
        }
    }

    /**
     * A blank document starts unchanged, as if its styles part gave no run or paragraph defaults.
     */
    public final void resetDefaults()
    {
        hasRunDefaults = false;
        hasParagraphDefaults = false;
        dirty = false;
    }

    /**
     * Starts from a shallow clone, then gives the copy its own owner, copied defaults, copied
     * latent styles and empty indexes. Each style is copied and added first; only then are alias
     * names pointed at the copy found by the style's own name, since every primary name must
     * already exist. nameCache is cleared because the clone still references this collection's
     * map.
     */
    public final StyleCollection cloneForDocument(Document3 newViewer)
    {
        StyleCollection result;
        try
        {
            result = (StyleCollection)clone();
        }
        catch(CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
        result.owner = newViewer;
        result.runProps = (CssStyle)runProps.cloneAttributes();
        result.paragraphProps = (KeyWriter)paragraphProps.cloneAttributes();
        result.stylesByIndex = new EncodingTable();
        result.stylesByName = new OrderedCollection(true);
        result.stylesByIdentifier = new EncodingTable();
        for(int i = 0; i < stylesByIndex.count; i++)
        {
            StyleNode4 style = (StyleNode4)stylesByIndex.getValueAt(i);
            StyleNode4 copy = style.copyStyle();
            result.addStyle(copy);
        }
        for(Iterator entries = stylesByName.iterator(); entries.hasNext();)
        {
            Map.Entry entry = (Map.Entry)entries.next();
            String key = (String)entry.getKey();
            StyleNode4 value = (StyleNode4)entry.getValue();
            if (!MessageFormatter.namesEqual(key, value.styleName))
            {
                StyleNode4 oldStyle = result.getStyleByName(value.styleName, false);
                result.stylesByName.insert(key, oldStyle);
            }
        }
        result.latentStyles = latentStyles.copy();
        result.nameCache = null;
        return result;
    }

    /**
     * Adds a copy of srcStyle under a free name. The identifier comes from TextUtil.resolveCode on
     * that name. The index comes from TextUtil.mapCode of the identifier when that gives something
     * other than 4095, and from nextStyleIndex otherwise. nextId is kept when
     * TextUtil.containsValue accepts it and otherwise points at the style itself; parentId is kept
     * the same way and otherwise becomes 4095.
     */
    public final StyleNode4 cloneStyleForEdit(StyleNode4 srcStyle)
    {
        StyleNode4 newStyle = srcStyle.copyStyle();
        String newStyleName;
        if (stylesByName.contains(srcStyle.styleName))
        {
            newStyleName = makeUniqueName(srcStyle.styleName);
        }
        else
        {
            newStyleName = srcStyle.styleName;
        }
        newStyle.setStyleName(newStyleName, false);
        int id = TextUtil.resolveCode(newStyle.styleName);
        boolean canSetId = true;
        if (id != 4094)
        {
            newStyle.setStyleIdentifier(id, false);
            int si = TextUtil.mapCode(id);
            if (si != 4095)
            {
                newStyle.setPrimaryId(si, false);
                canSetId = false;
            }
        }
        else
        {
            newStyle.setStyleIdentifier(4094, false);
        }
        if (canSetId)
        {
            newStyle.setPrimaryId(nextStyleIndex(), false);
        }
        newStyle.nextId = TextUtil.containsValue(srcStyle.nextId) ? srcStyle.nextId : newStyle.primaryId;
        newStyle.parentId = TextUtil.containsValue(srcStyle.parentId) ? srcStyle.parentId : 4095;
        newStyle.markDirty();
        addStyle(newStyle);
        // Kind 1 gets run and table formatting, kind 2 gets run formatting only, and kind 3 also
        // gets rebuilt row, cell and table properties; kind 4 gets none. Any other kind throws,
        // after the style has already been added.
        switch(srcStyle.kind)
        {
            case 1:
                copyFormatting(srcStyle, newStyle);
                copyTableFormatting(srcStyle, newStyle);
                break;

            case 2:
                copyFormatting(srcStyle, newStyle);
                break;

            case 3:
                TableStyles src = (TableStyles)srcStyle;
                TableStyles dst = (TableStyles)newStyle;
                copyFormatting(src, dst);
                copyTableFormatting(src, dst);
                dst.rowProps = src.buildRowProps();
                dst.cellProps = src.buildCellProps();
                dst.tableProps = src.buildTableProps();
                break;
            default:
                if (srcStyle.kind != 4)
                {
                    throw new IllegalArgumentException("Unknown style type");
                }
        }
        int listId = (Integer)srcStyle.getRawAttr(1120);
        // For styles other than kind 2 with a positive list id in attribute 1120, the list is
        // cloned into the owner. Its levels that pointed at the source index are retargeted to the
        // new index.
        if (srcStyle.kind != 2 && listId > 0)
        {
            StyleNode2 list = srcStyle.getDocument().resources.getNearestList(listId);
            StyleNode2 phy = owner.resources.cloneList(list, false);
            newStyle.attrs.setIndentValue(phy.index);
            ComputedStyle[] looks = phy.getItems().items.toArray(new ComputedStyle[0]);
            for(int i = 0; i < looks.length; i++)
            {
                ComputedStyle look = looks[i];
                if (look.getStyleIndex() == srcStyle.primaryId)
                {
                    look.setStyleIndex(newStyle.primaryId);
                }
            }
        }
        if (newStyle.hasRunLevel())
        {
            if (newStyle.getDocument() instanceof Document2)
            {
                ((Document2)newStyle.getDocument()).getHeaderFooters().registerStyle(newStyle);
            }
        }
        return newStyle;
    }

    /**
     * Identifiers 0, 65 and 105 are accepted only with kinds 1, 2 and 3 respectively. A mismatched
     * style, for example identifier 65 with kind 1, is not added, and the identifier's built-in
     * style is fetched instead. An accepted style gets a unique name and loses a clashing
     * identifier (set to 4094) before addStyle, and each extra name is stored as a unique alias.
     */
    public final void addStyleWithNames(StyleNode4 style, String[] tmpNames)
    {
        int st;
        switch(style.styleType)
        {
            case 0:
                st = style.kind == 1 ? 1 : 0;
                break;
            case 65:
                st = style.kind == 2 ? 1 : 0;
                break;
            case 105:
                st = style.kind == 3 ? 1 : 0;
                break;
            default:
                st = 1;
        }
        if (st != 0)
        {
            if (stylesByName.contains(style.styleName))
            {
                style.setStyleName(makeUniqueName(style.styleName), false);
            }
            if (style.hasIdentifier() && stylesByIdentifier.containsKey(style.styleType))
            {
                style.setStyleIdentifier(4094, false);
            }
            addStyle(style);
            if (tmpNames != null)
            {
                for(int j = 0; j < tmpNames.length; j++)
                {
                    stylesByName.insert(makeUniqueName(tmpNames[j]), style);
                }
                nameCache = null;
            }
        }
        else
        {
            fetchStyleByIdentifier(style.styleType, true);
        }
    }

    /**
     * Replaces dst's attrs with a copy of src's, then merges in a copy from the parent, or the
     * collection's paragraph defaults when dst has no parent.
     */
    public final void copyTableFormatting(StyleNode4 srcStyle, StyleNode4 dstStyle)
    {
        dstStyle.attrs = srcStyle.buildDataCopy(1);
        StyleNode4 baseStyle = dstStyle.getParentStyle();
        KeyWriter baseProps = baseStyle != null 
            ? baseStyle.buildDataCopy(1) 
            : paragraphProps;
        dstStyle.attrs.merge(baseProps, -1);
    }

    /**
     * Builds dst's run properties from src's and merges in the parent's run properties, or the
     * collection's run defaults. When equalStyles finds that the two documents' printers differ,
     * each property set is first passed through its own document's printer.
     */
    public final void copyFormatting(StyleNode4 srcStyle, StyleNode4 dstStyle)
    {
        TextStyleSet ftMain = srcStyle.getDocument().createPrinter();
        TextStyleSet ftTemp = dstStyle.getDocument().createPrinter();
        boolean differentDocuments = !TextStyleSet.equalStyles(ftMain, ftTemp);
        CssStyle conformProps = srcStyle.buildAttrs(1);
        dstStyle.runProperties = conformProps;
        if (differentDocuments)
        {
            TextStyleSet.copyProperties(ftMain, conformProps);
        }
        CssStyle parentProps;
        StyleNode4 parent = dstStyle.getParentStyle();
        if (parent == null)
        {
            parentProps = runProps;
        }
        else
        {
            parentProps = parent.buildAttrs(1);
        }
        if (differentDocuments)
        {
            TextStyleSet.copyProperties(ftTemp, parentProps);
        }
        dstStyle.runProperties.merge(parentProps, -1);
    }

    /**
     * Removes properties 380, 340 and 390 from the run properties of each style visited;
     * loadBuiltIn applies this to the built-in sets.
     */
    public final void removeUnsupportedProps()
    {
        for(StyleNode4 s : this)
        {
            AttributeContainer props = s.runProperties;
            props.remove(380);
            props.remove(340);
            props.remove(390);
        }
    }
}
