/*
 * Builds and caches the list definitions of a Document2, and produces the style entry for a
 * numbered or bulleted paragraph. findListStyle resolves a name from styleCache, then from the
 * document's labelled list overrides, and otherwise builds a built-in default. createBulletList
 * looks up a list by ListKey or creates it, picks a level, and passes a LayoutCursor2 to
 * createFromContext. Each newly built list becomes the listStyle that the next one is created
 * from. paragraphLevel, lastLevel and levelCounters must be set by the caller before
 * createBulletList runs.
 */
package app.render;

import app.core.EncodingTable;
import app.core.MessageFormatter;
import app.core.StringDictionary;
import app.core.StringUtil;
import doc.util.Strings;
import java.util.HashMap;
import java.util.Iterator;

public final class ListStyleBuilder
{
    /**
     * These are the only attribute keys copied from a type-23 cell into the new style's
     * properties.
     */
    public static int[] ATTRIBUTE_KEYS = {230, 235, 240, 270 };
    /**
     * Nine distinct objects, one for each level 0 to 8. levelMap records an element's level by
     * which of these objects it stores.
     */
    public static Object[] SENTINELS = new Object[9];
    static
    {
        for (int i = 0; i < SENTINELS.length; ++i)
        {
            SENTINELS[i] = new Object();
        }
    }
    
    public Document2 document;
    public int fieldDepth;
    public ObjectCache currentCache;
    public ListCursor cursor;
    /**
     * -1 means no explicit level. createBulletList then derives the level from lastLevel.
     */
    public int paragraphLevel = -1;
    public StyleRecord3 listStyle;
    public EncodingTable levelMap = new EncodingTable();
    public HashMap styleMap = new HashMap();
    public StyleNode2 currentStyle;
    public StringDictionary styleCache;
    public HashMap listCache;
    public Node2 lastFieldEnd;
    /**
     * Read at index level+1, so index 0 belongs to "no explicit level". The array needs at least
     * min(level, 8) + 1 entries.
     */
    public int[] levelCounters;
    public int lastLevel = -1;
    // The state of the story being numbered, one per story cache.
    public StoryState storyState;
    public HashMap storyStates = new HashMap();
    public boolean followsText;
    public boolean numberingStarted;
    public boolean inMainStory;
    
    /**
     * Clears the document's shape cache as soon as the builder is attached.
     */
    public ListStyleBuilder(Document2 document)
    {
        this.document = document;
        document.shapeCache = null;
    }
    
    /**
     * The entry's name is the flattened text of the context. Properties are made only when the
     * current cell has type 23; otherwise they stay null. Only keys whose raw value is non-null
     * are applied, so absent attributes leave the style untouched.
     */
    public static StyleEntry createFromContext(LayoutCursor2 context)
    {
        CssStyle properties = null;
        String name = TextFlattener.toText(context, false);
        ComputedStyle cell = context.current();
        if (cell.getType() == 23)
        {
            properties = new CssStyle();
            
            AttributeContainer attributes = cell.getProps();
            int[] relevant = ATTRIBUTE_KEYS;
            if (attributes == null)
                throw null;
            if (relevant == null)
                throw new NullPointerException("keys");
            for (int i = 0, n = relevant.length; i < n; ++i)
            {
                int key = relevant[i];
                Object value = attributes.getRaw(key);
                if (value != null)
                {
                    AttributeContainer.applyAttribute(properties, key, value, null);
                }
            }
        }
        StyleEntry entry = new StyleEntry(name, properties, context);
        return entry;
    }
    
    /**
     * Cache key for createBulletList: two requests with the same type, bullet, flag and alignment
     * share one list.
     */
    public static class ListKey
    {
        public int level;
        public char bullet;
        public boolean flagged;
        public int alignment;
        
        /**
         * Two keys are equal only when all four fields match. Anything that is not a ListKey,
         * including null, is unequal.
         */
        @Override
        public boolean equals(Object obj)
        {
            ListKey key = (!ListKey.class.isInstance(obj) ? null : (ListKey)obj);
            if (!Strings.isSame(key, null))
            {
                if (Strings.isSame(key, this))
                {
                    return true;
                }
                else if ((key.level == this.level && key.bullet == this.bullet && key.flagged == this.flagged && key.alignment == this.alignment))
                {
                    return true;
                }
            }
            return false;
        }
        
        public ListKey(int level, char bullet, boolean flagged, int alignment)
        {
            this.level = level;
            this.bullet = bullet;
            this.flagged = flagged;
            this.alignment = alignment;
        }
        
        /**
         * The bullet char fills the low 16 bits, with the flag's hash at bit 16 and the level from
         * bit 17. Alignment is left out, so keys that differ only in alignment share a hash but
         * stay unequal.
         */
        @Override
        public int hashCode()
        {
            int result = bullet | (Strings.hashOf(flagged) << 16);
            result |= (level << 17);
            return result;
        }
    }
    
    /**
     * Results are cached by name, so each name is resolved once. The names NumberDefault,
     * OutlineDefault and LegalDefault build list types 1 to 3. Any other name is looked up among
     * the labelled overrides. If nothing is found, the result falls back to NumberDefault, which
     * is stored under both names.
     */
    public final StyleNode2 findListStyle(String name)
    {
        StringUtil.isNotEmpty(name);
        StringDictionary cache = styleCache;
        StyleNode2 list = null;
        if (cache != null)
        {
            list = (StyleNode2)cache.getValue(name);
        }
        if (list != null)
        {
            return list;
        }

        int listType;
        if (Strings.isEqual(name, "NumberDefault"))
        {
            listType = 1;
        }
        else if (Strings.isEqual(name, "OutlineDefault"))
        {
            listType = 2;
        }
        else if (Strings.isEqual(name, "LegalDefault"))
        {
            listType = 3;
        }
        else
        {
            listType = 0;
        }
        if (listType == 0)
        {
            DictionaryMap listTable = document.resources;
            StyleNode2 value = null;
            if (listTable == null)
                throw null;
            // An empty name skips the search, so the result falls back to NumberDefault.
            if (StringUtil.isNotEmpty(name))
            {
                Iterator iterator = listTable.listOverrides.iterator();
                for (;;)
                {
                    if (!iterator.hasNext())
                        break;
                    StyleRecord3 last = (StyleRecord3)iterator.next();
                    if (Strings.isEqual(last.label, name))
                    {
                        // A labelled override must point at an existing list
                        Iterator lists = listTable.lists.iterator();
                        for (;;)
                        {
                            // The override names a list index with no matching list, so the lookup
                            // fails instead of returning null.
                            if (!lists.hasNext())
                                throw new IllegalStateException("ListCollection has invalid state.");
                            StyleNode2 last2 = (StyleNode2)lists.next();
                            if (last2.nodeIndex == last.index)
                            {
                                value = last2;
                                break;
                            }
                        }
                        break;
                    }
                }
            }
            list = value;
            if (list == null)
            {
                // The recursive call also caches NumberDefault, so later misses reuse the same
                // list.
                list = findListStyle("NumberDefault");
            }
        }
        else
        {
            // The new list is based on the current listStyle and is created with flag 0; lists
            // from createBulletList use 1.
            list = DocUtils.createList(document, listStyle, 0);
            switch (listType)
            {
            // The nine levels cycle through the codes 0, 4, 2: level 3 gets 0 and level 5 gets 2.
            case 1:
                DocUtils.setLevel(list, 0, 0, "", true);
                DocUtils.setLevel(list, 1, 4, "", true);
                DocUtils.setLevel(list, 2, 2, "", true);
                DocUtils.setLevel(list, 3, 0, "", true);
                DocUtils.setLevel(list, 4, 4, "", true);
                DocUtils.setLevel(list, 5, 2, "", true);
                DocUtils.setLevel(list, 6, 0, "", true);
                DocUtils.setLevel(list, 7, 4, "", true);
                DocUtils.setLevel(list, 8, 2, "", true);
                break;
            // Type 2 keeps the levels exactly as createList produced them.
            case 2:
                break;
            case 3:
                DocUtils.setLevel(list, 0, 0, "", true);
                DocUtils.setLevel(list, 1, 0, "", true);
                DocUtils.setLevel(list, 2, 0, "", true);
                DocUtils.setLevel(list, 3, 0, "", true);
                DocUtils.setLevel(list, 4, 0, "", true);
                DocUtils.setLevel(list, 5, 0, "", true);
                DocUtils.setLevel(list, 6, 0, "", true);
                DocUtils.setLevel(list, 7, 0, "", true);
                DocUtils.setLevel(list, 8, 0, "", true);
                break;
            case 0:
            default:
                throw new IllegalArgumentException("Parameter name: listType");
            }
            // The resolved node becomes the base for the next list built here or in
            // createBulletList.
            listStyle = list.resolveNode();
        }
        // The cache is created on the first store and holds both the built-in and the looked-up
        // lists.
        if (styleCache == null)
        {
            styleCache = new StringDictionary(false);
        }
        styleCache.insert(name, list, false);
        return list;
    }
    
    /**
     * Returns a placeholder entry outside the main story. Otherwise it finds or builds a list for
     * the type, bullet, flag and alignment, then chooses a level: the explicit paragraph level,
     * the level after lastLevel, or 0, capped at 8. Only types 1 and 3 (and type 2 with an
     * explicit level) get past the switch. Any other type throws.
     */
    public final StyleEntry createBulletList(int listType, char bullet, boolean flagged, int alignment)
    {
        // The placeholder has its own property 60 set to TRUE and takes no list from the caches.
        // getLists() must not be null even on this path.
        if (!inMainStory)
        {
            CssStyle attributes = new CssStyle();
            attributes.setOwn(60, Boolean.TRUE);
            if (document.getLists() == null)
                throw null;
            return new StyleEntry("Main Document Only.", attributes);
        }
        // Type 2 needs an explicit paragraph level. Without one it is handled as type 1.
        if ((listType == 2 && paragraphLevel == -1))
        {
            listType = 1;
        }
        int align = TextFormatter.toCodeType(alignment);
        // A code of 255 from toCodeType is stored as 0, so it shares cache keys with alignment
        // code 0.
        if (align == 255) align = 0;
        ListKey key = new ListKey(listType, bullet, flagged, align);
        StyleNode2 pendingList = null;
        // The key uses the adjusted type and alignment, so a type 2 request with no level reuses
        // the cached type 1 list.
        if (listCache != null)
            pendingList = (StyleNode2)listCache.get(key);
        if (pendingList == null)
        {
            pendingList = DocUtils.createList(document, listStyle, 1);
            switch (listType)
            {
            case 1:
                DocUtils.setLevel(pendingList, 0, align, "" + bullet, true);
                DocUtils.setLevel(pendingList, 1, align, "" + bullet, true);
                DocUtils.setLevel(pendingList, 2, align, "" + bullet, true);
                DocUtils.setLevel(pendingList, 3, align, "" + bullet, true);
                DocUtils.setLevel(pendingList, 4, align, "" + bullet, true);
                DocUtils.setLevel(pendingList, 5, align, "" + bullet, true);
                DocUtils.setLevel(pendingList, 6, align, "" + bullet, true);
                DocUtils.setLevel(pendingList, 7, align, "" + bullet, true);
                DocUtils.setLevel(pendingList, 8, align, "" + bullet, true);
                break;
            case 2:
                break;
            // When not flagged, the flag argument is null, so only the bullet reaches the format.
            // Level 0 is given the flag alone, and levels 1 to 8 get the bullet and the flag.
            case 3:
                Character flag = bullet;
                if (!flagged)
                {
                    flag = null;
                }
                DocUtils.setLevel(pendingList, 0, align, MessageFormatter.format("", new Object[]{flag} ), true);
                DocUtils.setLevel(pendingList, 1, align, MessageFormatter.format("", new Object[]{bullet, flag} ), true);
                DocUtils.setLevel(pendingList, 2, align, MessageFormatter.format("", new Object[]{bullet, flag} ), true);
                DocUtils.setLevel(pendingList, 3, align, MessageFormatter.format("", new Object[]{bullet, flag} ), true);
                DocUtils.setLevel(pendingList, 4, align, MessageFormatter.format("", new Object[]{bullet, flag} ), true);
                DocUtils.setLevel(pendingList, 5, align, MessageFormatter.format("", new Object[]{bullet, flag} ), true);
                DocUtils.setLevel(pendingList, 6, align, MessageFormatter.format("", new Object[]{bullet, flag} ), true);
                DocUtils.setLevel(pendingList, 7, align, MessageFormatter.format("", new Object[]{bullet, flag} ), true);
                DocUtils.setLevel(pendingList, 8, align, MessageFormatter.format("", new Object[]{bullet, flag} ), true);
                break;
            case 0:
            default:
                throw new IllegalArgumentException("Parameter name: listType");
            }
            // As in findListStyle, the new list becomes the base for the next one.
            listStyle = pendingList.resolveNode();
            if (listCache == null)
            {
                listCache = new HashMap();
            }
            listCache.put(key, pendingList);
        }
        pendingList.getItems().getCount();
        // Example: with paragraphLevel -1 and lastLevel 3, the level is 4. With both at -1 it is
        // 0. A level of 12 is capped to 8.
        int level = this.paragraphLevel;
        if (level == -1)
        {
            // Continue after the last used level, or start at the top
            if (lastLevel != -1)
            {
                level = lastLevel + 1;
            }
            else
            {
                level = 0;
            }
        }
        level = Math.min(level, 8);
        int[] ids = new int[9];
        // The chosen level takes its counter from levelCounters[paragraphLevel + 1], which is
        // levelCounters[0] when no explicit level is set. Entries above the level stay 0.
        ids[level] = this.levelCounters[this.paragraphLevel+1];
        // Each lower level i copies its counter from levelCounters[i + 1]. For level 2, ids
        // becomes {c1, c2, c0 or c3, 0, ...}.
        for (int i = 0; i < level; ++i)
        {
            ids[i] = this.levelCounters[i+1];
        }
        LayoutCursor2 context = new LayoutCursor2(pendingList, level, ids);
        return createFromContext(context);
    }

    /**
     * Levels above 8 are clamped to the last sentinel: level 12 stores SENTINELS[8] under the
     * element's nodeIndex.
     */
    public final void registerLevel(StyleNode2 element, int level)
    {
    	level = Math.min(level, SENTINELS.length - 1);
    	this.levelMap.put(element.nodeIndex, SENTINELS[level]);
    }

    /**
     * The list style in use in one story and the last level numbered there; -1 before any.
     */
    public static final class StoryState
    {
            public StyleNode2 listStyle;
            public int lastLevel = -1;
    }

    /**
     * The list style being walked and a position that starts at -1, meaning no item yet.
     */
    public static final class ListCursor
    {
            public StyleNode2 style;
            public int index = -1;

            /**
             * The byte argument is ignored, so both constructors give the same empty cursor.
             */
            public ListCursor(byte unused)
            {
            }

            public ListCursor()
            {
            }
    }
}
