/*
 * Splits a field's instruction text into positional arguments and named switches, and later moves
 * the document ranges that locate them when their text nodes are detached. Each constructor sets
 * mode from ReferenceLookup2.modeOf and runs parse over a WordTokenizer. Parsing fills three
 * lists: positionals, switches, and switchOrder, which holds the same objects as the other two,
 * interleaved in the order they were read. indexOfName decides whether a token opens a switch and
 * whether that switch takes the next token as its argument. updateRanges drives SwitchEditor, and
 * each replacement goes into switchOrder and into the matching list together, so both lists keep
 * holding the same objects.
 */
package app.render;

import app.core.FormatUtils;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Acts as its own IndexResolver while tokenizing, since the tokenizer is handed this parser. Name
 * and index queries go to fallback unless the name is a flag switch.
 */
public final class ArgumentParser implements IndexResolver, StringLookup {

    /**
     * Copied from tokenizer.sizeComplex after each reparse; stays 0 for a parser built from plain
     * text.
     */
    public int errorCount;
    /**
     * Copied from tokenizer.sizeAscii by reparse; the text constructor fixes it at 1024 instead.
     */
    public int maxValue;
    /**
     * When exactly this many positionals have been read and no switch is waiting, parse passes
     * true as the first argument of readToken.
     */
    public int mode;
    public boolean parsingDone;
    /**
     * Receives lowercased non-flag names and positional counts; when null, indexOfName and
     * lookupIndex both give 0.
     */
    public IndexResolver fallback;
    /**
     * The last error found by parse, so a later error overwrites an earlier one; reparse clears it
     * to null.
     */
    public String errorMessage;
    /**
     * ResolvedText objects in input order; the index into this list is the positional number.
     */
    public ArrayList positionals = new ArrayList<>();
    /**
     * Switch entries in input order, including entries that got no argument; a repeated name is
     * kept twice.
     */
    public ArrayList<SwitchEntry> switches = new ArrayList<>();
    /**
     * Stays null for a parser built from plain text, in which case parse skips marking the
     * parent's child nodes.
     */
    public FieldBase context;
    /**
     * The text of the first token, which parse reads before its loop and never stores as an
     * argument.
     */
    public String currentText;
    public int warningCount;
    /**
     * Every SwitchEntry and positional ResolvedText in the order read, so an index here is the
     * slot SwitchEditor works on; the same objects also sit in switches or positionals.
     */
    public ArrayList switchOrder = new ArrayList<>();

    /**
     * Takes its fallback resolver from the field itself when the field implements IndexResolver.
     * It then parses at once through reparse, which needs context to be set first.
     */
    public ArgumentParser(FieldBase field)
    {
        this.context = field;
        this.fallback = field instanceof IndexResolver ? (IndexResolver)field : null;
        this.mode = ReferenceLookup2.modeOf(this.context.getCharCount());
        this.reparse();
    }

    /**
     * Parses text with no document context, so context stays null and errorCount, warningCount and
     * parsingDone keep their defaults.
     */
    public ArgumentParser(String text, IndexResolver fallback)
    {
        this.fallback = fallback;
        this.mode = ReferenceLookup2.modeOf(ReferenceLookup2.normalize(text));
        this.parse(new WordTokenizer(new StringCharSource(text), null, this));
        this.maxValue = 1024;
    }

    public final String textOf(int index, boolean resolve)
    {
        return this.textAt(index, resolve, false);
    }

    /**
     * Returns 2 for a flag switch without asking fallback; parse treats any non-zero result as the
     * start of a switch, and 2 as a switch that takes the next token as its argument. Other names
     * are lowercased before fallback sees them, and with no fallback the result is 0, so only flag
     * switches are recognised.
     */
    @Override
    public final int indexOfName(String name)
    {
        if(ReferenceLookup2.isFlagSwitch(name)) {
            return 2;
        } else {
            return this.fallback != null?this.fallback.indexOfName(name.toLowerCase()):0;
        }
    }

    /**
     * parse calls this with the count of positionals read so far, and the result becomes the last
     * ResolvedText constructor argument of the new positional.
     */
    @Override
    public final int lookupIndex(int index)
    {
        return this.fallback != null?this.fallback.lookupIndex(index):0;
    }

    @Override
    public final String nameAt(int index)
    {
        return this.textAt(index, true, false);
    }

    /**
     * True when any stored switch matches the name ignoring case, even one stored without an
     * argument.
     */
    @Override
    public final boolean containsName(String name)
    {
        return this.findSwitch(name) != null;
    }

    /**
     * Gets the int value of a switch
     * @param name Switch name
     * @return int value or -1
     */
    public final int indexOfSwitch(String name)
    {
        if(this.findSwitch(name) == null) {
            return -1;
        }

        // The Integer.MIN_VALUE result of tryParseInt is read as no number. So a switch whose text
        // does not parse, a missing switch and a switch whose value really is -1 all give -1.
        int value = FormatUtils.tryParseInt(this.valueOf(name, false));
        return value != Integer.MIN_VALUE?value:-1;
    }

    /**
     * Scans the whole list without stopping, so when the same name was given twice the later entry
     * is returned; the comparison ignores case.
     */
    public final SwitchEntry findSwitch(String name)
    {
        Iterator iterator = this.switches.iterator();

        SwitchEntry found = null;
        while(iterator.hasNext()) {
            SwitchEntry entry;
            if(Strings.equalsIgnoreCase((entry = ((SwitchEntry)iterator.next())).name, name)) {
                found = entry;
            }
        }

        return found;
    }

    public final ResolvedText getPositional(int index)
    {
        return this.isValidIndex(index)?(ResolvedText)this.positionals.get(index):null;
    }

    public final boolean isValidIndex(int index)
    {
        return index >= 0 && index < this.positionals.size();
    }

    /**
     * For a null source, builds an ElementRange on a new empty TextSpan in the document of
     * context.context.startMarker, with that span at both ends.
     */
    public final ElementRange resolveSource(ResolvedText source)
    {
        if(source != null) {
            return source.style;
        } else {
            TextSpan span = new TextSpan(this.context.context.startMarker.getDocument(), "");
            return new ElementRange(span, true, span, false);
        }
    }

    /**
     * An index out of range gives "" only when emptyIfMissing is true. A positional that exists
     * but renders to null still gives null, whatever emptyIfMissing says.
     */
    public final String textAt(int index, boolean resolve, boolean emptyIfMissing)
    {
        ResolvedText argument = this.getPositional(index);
        if(argument == null) {
            if(emptyIfMissing) {
                return "";
            }
        } else {
            String text;
            if((text = argument.render(resolve)) != null) {
                return text;
            }
        }

        return null;
    }

    /**
     * Gets the text value of a switch
     * @param name Switch name
     * @param emptyIfMissing Return an empty string instead of null when there is no value
     * @return Text value, an empty string or null
     */
    public final String valueOf(String name, boolean emptyIfMissing)
    {
        // A switch stored without an argument answers like a missing one: null, or "" when
        // emptyIfMissing is true.
        SwitchEntry entry = this.findSwitch(name);
        ResolvedText argument = entry != null?entry.text:null;
        String text = argument != null?argument.getText():null;
        return text != null?text:(emptyIfMissing?"":null);
    }

    /**
     * The text value of a switch, as valueOf gives it.
     */
    public final String getValue(String name, boolean emptyIfMissing)
    {
        return this.valueOf(name, emptyIfMissing);
    }

    /** The resolved text of a positional argument, as nameAt gives it; null when absent. */
    public final String getArgument(int index)
    {
        return this.textAt(index, true, false);
    }

    /** The resolved text of a positional argument, as getArgument gives it. */
    public final String get(int index)
    {
        return this.getArgument(index);
    }

    /** The resolved text of a positional argument, as nameAt gives it. */
    public final String getText(int index)
    {
        return this.textAt(index, true, false);
    }

    /** A positional argument as parsed, as getPositional gives it; null when absent. */
    public final ResolvedText getOption(int index)
    {
        return this.getPositional(index);
    }

    public final boolean hasArgument(int index)
    {
        return this.isValidIndex(index);
    }

    /** The switch of that name, as findSwitch gives it; null when absent. */
    public final SwitchEntry getSwitch(String name)
    {
        return this.findSwitch(name);
    }

    /** The text value of a switch, as valueOf gives it. */
    public final String getSwitchArgument(String name, boolean emptyIfMissing)
    {
        return this.valueOf(name, emptyIfMissing);
    }

    /** The text value of a switch, as valueOf gives it. */
    public final String getSetting(String name, boolean emptyIfMissing)
    {
        return this.valueOf(name, emptyIfMissing);
    }

    /**
     * The calendar a date result is formatted in, as DateFormatter.format takes it: 1 (Hijri) with
     * \\h, 3 with \\s (Saka era), 4 with \\u (Um-al-Qura), else 0 (Gregorian).
     */
    public final int getCalendarType()
    {
        if (this.findSwitch("\\h") != null) return 1;
        if (this.findSwitch("\\s") != null) return 3;
        return this.findSwitch("\\u") != null ? 4 : 0;
    }

    /** The int value of a switch, as indexOfSwitch gives it; -1 when absent or not a number. */
    public final int getSwitchInt(String name)
    {
        return this.indexOfSwitch(name);
    }

    /**
     * The same SwitchEntry object goes into both lists. replaceSwitch looks up the object taken
     * from switchOrder in switches, so the two must stay the same object.
     */
    public final void addSwitch(ElementRange range, String name, ResolvedText argument)
    {
        SwitchEntry entry = new SwitchEntry(range, name, argument);
        Strings.addItem(this.switches, entry);
        Strings.addItem(this.switchOrder, entry);
    }

    /**
     * Appends to the current lists without clearing them; reparse clears them first. A switch name
     * waits in switchName until the following token decides whether it takes an argument.
     */
    public final void parse(WordTokenizer tokenizer)
    {
        // The first token is consumed here and kept only as currentText.
        tokenizer.readToken(false, true);
        this.currentText = tokenizer.getText();
        String switchName = null;
        ElementRange switchRange = null;

        // The first readToken argument is true only when exactly mode positionals are stored and
        // no switch is waiting; with mode 1 it turns true right after the first positional. The
        // loop ends when readToken returns false.
        while(tokenizer.readToken(this.positionals.size() == this.mode && switchName == null, false)) {
            if(tokenizer.tokenDone) {
                // Any finished token closes a waiting switch with no argument; a flag switch
                // closed this way also records the missing-argument error.
                if(switchName != null) {
                    if(ReferenceLookup2.isFlagSwitch(switchName)) {
                        this.errorMessage = "Error! Switch argument not specified.";
                    }
                    this.addSwitch(switchRange, switchName, null);
                    switchName = null;
                    switchRange = null;
                }

                // A token that indexOfName maps to 0 is not stored anywhere in this branch.
                if(this.indexOfName(tokenizer.getText()) != 0) {
                    switchName = tokenizer.getText();
                    TextRun4 buffer = tokenizer.currentBuffer();

                    // The switch range is taken from the buffer's lastFormat and blockFormat at
                    // the moment the name is read.
                    switchRange = new ElementRange(buffer.lastFormat, buffer.blockFormat, null);

                    // A picture switch is an error when a picture switch is already stored ("too
                    // many") or, failing that, when any flag switch is already stored ("must be
                    // first"); with neither, continue skips the error. In every case the picture
                    // switch name stays waiting like any other switch.
                    if(ReferenceLookup2.isPictureSwitch(switchName)) {
                        String message = "Error! Picture switch must be first formatting switch.";

                        boolean hasPicture = false;
                        Iterator pictureIterator = this.switches.iterator();

                        while(pictureIterator.hasNext()) {
                            if(ReferenceLookup2.isPictureSwitch(((SwitchEntry)pictureIterator.next()).name)) {
                                hasPicture = true;
                                break;
                            }
                        }

                        if(hasPicture) {
                            message = "Error! Too many picture switches defined.";
                        } else {
                            boolean hasFlag = false;
                            Iterator flagIterator = this.switches.iterator();

                            while(flagIterator.hasNext()) {
                                if(ReferenceLookup2.isFlagSwitch(((SwitchEntry)flagIterator.next()).name)) {
                                    hasFlag = true;
                                    break;
                                }
                            }

                            if(!hasFlag)
                                continue;
                        }

                        this.errorMessage = message;
                    }
                }
            } else {
                boolean isFlagArgument;
                // The token goes to the waiting switch only when indexOfName gives 2 for that
                // switch. Otherwise it becomes a positional, and any waiting switch is closed
                // first with no argument.
                if(switchName != null && this.indexOfName(switchName) == 2) {
                    isFlagArgument = true;
                } else {
                    isFlagArgument = false;
                }

                boolean positional;
                if(isFlagArgument) {
                    positional = false;
                } else {
                    positional = true;
                }

                // For a positional, lookupIndex gets the list size before this argument is added,
                // which is the argument's own position. Switch arguments, and positionals with no
                // fallback, get 0.
                int positionalIndex = 0;
                if(positional && this.fallback != null) {
                    positionalIndex = this.fallback.lookupIndex(this.positionals.size());
                }

                String text = tokenizer.getText();
                // Both ranges come from the same current buffer: style from lastFormat and
                // blockFormat, the second range from paraFormat and runFormat.
                CharRun attributes = tokenizer.currentBuffer().getRanges();
                TextRun4 startBuffer = tokenizer.currentBuffer();
                ElementRange style = new ElementRange(startBuffer.lastFormat, startBuffer.blockFormat, null);
                TextRun4 endBuffer = tokenizer.currentBuffer();
                ElementRange endRange = new ElementRange(endBuffer.paraFormat, endBuffer.runFormat, null);
                ResolvedText argument = new ResolvedText(this.context, text, attributes, style, endRange, positionalIndex);
                if(positional) {
                    if(switchName != null) {
                        this.addSwitch(switchRange, switchName, null);
                        switchName = null;
                        switchRange = null;
                    }

                    // A positional goes into positionals and switchOrder together, which keeps
                    // switchOrder in input order.
                    Strings.addItem(this.positionals, argument);
                    Strings.addItem(this.switchOrder, argument);
                } else {
                    this.addSwitch(switchRange, switchName, argument);
                    switchName = null;
                    switchRange = null;
                }

                // StyleNode3.linkChild sets a child's marker to SENTINEL. So children linked
                // before this point take the first argument parsed afterwards, positional or
                // switch, and later arguments leave them alone.
                if(this.context != null && this.context.isAttached()) {
                    SiblingLinkedNode parent = this.context.parent;
                    if(parent.isLinked()) {
                        // Nodes still holding the placeholder marker take the new argument
                        SiblingLinkedNode.SiblingIterator children = new SiblingLinkedNode.SiblingIterator(parent);

                        while(children.hasNext()) {
                            StyleNode3 child;
                            if((child = children.next()).marker == StyleNode3.SENTINEL) {
                                child.marker = argument;
                            }
                        }
                    }
                }
            }
        }

        // A switch still waiting when the tokens run out is stored without an argument.
        if(switchName != null) {
            this.addSwitch(switchRange, switchName, null);
        }

    }

    /**
     * Resets stored argument texts when context is attached, then walks switchOrder from the last
     * slot to the first. For each slot it passes the switch argument style, the switch range and
     * the positional style to SwitchEditor.update.
     */
    public final void updateRanges()
    {
        SwitchEditor editor = new SwitchEditor(this);
        if(editor.parser.context.isAttached()) {
            Iterator iterator = editor.parser.positionals.iterator();
            while(iterator.hasNext()) {
                ((ResolvedText)iterator.next()).reset();
            }

            for(Object item : editor.parser.switches) {
                SwitchEntry entry = (SwitchEntry)item;
                if(entry.hasText()) {
                    entry.text.reset();
                }
            }
        }

        // An update call for slot i may replace the objects at slots 0 to i, which is why the slot
        // is read again before each of the three steps.
        for(int i = editor.parser.switchOrder.size() - 1; i >= 0; i--) {
            Object item = editor.parser.switchOrder.get(i);
            SwitchEntry withText = item instanceof SwitchEntry ? (SwitchEntry)item : null;
            if(withText != null && withText.hasText()) {
                // includeSelf is true only here, where slot i is known to hold a SwitchEntry,
                // because update then casts that slot to SwitchEntry.
                editor.update(withText.text.style, i, true);
            }

            Object current = editor.parser.switchOrder.get(i);
            SwitchEntry entry = current instanceof SwitchEntry ? (SwitchEntry)current : null;
            if(entry != null) {
                editor.update(entry.range, i, false);
            }

            Object last = editor.parser.switchOrder.get(i);
            ResolvedText argument = last instanceof ResolvedText ? (ResolvedText)last : null;
            if(argument != null) {
                editor.update(argument.style, i, false);
            }
        }
    }

    /**
     * Clears all lists and the error first, so calling it again replaces the results instead of
     * adding to them. The counters are read from the tokenizer only after parse has consumed it.
     */
    public final void reparse()
    {
        this.positionals.clear();
        this.switches.clear();
        this.switchOrder.clear();
        this.errorMessage = null;
        CharacterIterator source = new CharacterIterator(this.context, true);
        WordTokenizer tokenizer = new WordTokenizer(source, this.context.parent, this);
        this.parse(tokenizer);
        this.maxValue = tokenizer.sizeAscii;
        this.errorCount = tokenizer.sizeComplex;
        this.warningCount = tokenizer.sizeHigh;
        this.parsingDone = tokenizer.sawBreak;
    }

    /**
     * Finds the object at slot index inside switches and puts newEntry in both places. That object
     * must be in switches, or indexOf gives -1 and set throws IndexOutOfBoundsException.
     */
    public static void replaceSwitch(ArgumentParser parser, int index, SwitchEntry newEntry) {
        ArrayList switches = parser.switches;
        switches.set(switches.indexOf(parser.switchOrder.get(index)), newEntry);
        parser.switchOrder.set(index, newEntry);
    }

    /**
     * After a range is detached, moves range ends onto the new TextSpan by replacing the affected
     * objects in the parser rather than changing them.
     */
    public static final class SwitchEditor {
        public ArgumentParser parser;

        /**
         * Both ends are tested against the start node of other, by identity. With other starting
         * in node N, a range from N to M gives (true, false) and one from M to N gives (false,
         * true).
         */
        public static SwitchFlags compare(ElementRange range, ElementRange other) {
            boolean startMatches = range.start.node == other.start.node;
            boolean endMatches = range.end.node == other.start.node;
            return new SwitchFlags(startMatches, endMatches);
        }

        /**
         * Each end flagged in flags becomes a DocCursor on node at the old offset; unflagged ends
         * are kept.
         */
        public static ElementRange rebuild(ElementRange range, SwitchFlags flags, Node2 node) {
            return new ElementRange(
                    flags.startMatches ? new DocCursor(node, range.start.offset) : range.start,
                    flags.endMatches ? new DocCursor(node, range.end.offset) : range.end,
                    null
            );
        }

        public SwitchEditor(ArgumentParser parser)
        {
            this.parser = parser;
        }

        /**
         * Records which ends of earlier switch ranges, switch argument styles and positional
         * styles share the start node of range, all before range.detachRange() runs. If
         * detachRange returns null nothing changes; otherwise each recorded end is moved onto the
         * returned node.
         */
        public final void update(ElementRange range, int index, boolean includeSelf)
        {
            // One slot per earlier switchOrder entry; the entry at index itself is covered by
            // selfFlags.
            SwitchSlots[] slots = new SwitchSlots[index];
            SwitchFlags selfFlags = SwitchFlags.NONE;
            if(includeSelf) {
                selfFlags = compare(((SwitchEntry)this.parser.switchOrder.get(index)).range, range);
            }

            for(int i = 0; i < index; ++i) {
                slots[i] = new SwitchSlots((byte)0);
                Object item = this.parser.switchOrder.get(i);
                SwitchEntry entry = item instanceof SwitchEntry ? (SwitchEntry)item : null;
                if (entry != null) {
                    slots[i].range = compare(entry.range, range);
                    if (entry.hasText()) {
                        slots[i].text = compare(entry.text.style, range);
                    }
                }

                Object other = this.parser.switchOrder.get(i);
                ResolvedText posArg = other instanceof ResolvedText ? (ResolvedText)other : null;
                if (posArg != null) {
                    slots[i].positional = compare(posArg.style, range);
                }
            }

            TextSpan newNode = range.detachRange();
            if (newNode == null) {
                return;
            }

            // The entry at index is replaced by one with a rebuilt range and the old name and
            // text.
            if (selfFlags.hasChange()) {
                SwitchEntry oldEntry = (SwitchEntry)this.parser.switchOrder.get(index);
                ElementRange newRange = rebuild(oldEntry.range, selfFlags, newNode);
                replaceSwitch(this.parser, index, new SwitchEntry(newRange, oldEntry.name, oldEntry.text));
            }

            for(int j = 0; j < index; ++j) {
                SwitchSlots posService = slots[j];

                // For a switch whose argument style matched, a new ResolvedText is built with only
                // the style replaced and all other fields copied.
                if (posService.text.hasChange()) {
                    SwitchEntry oldEntry = (SwitchEntry)this.parser.switchOrder.get(j);
                    ElementRange newRange = rebuild(oldEntry.text.style, posService.text, newNode);
                    ResolvedText oldText = oldEntry.text;
                    SwitchEntry newEntry = new SwitchEntry(
                            oldEntry.range,
                            oldEntry.name,
                            new ResolvedText(oldText.context, oldText.text, oldText.cachedRun, newRange, oldText.fallbackStyle, oldText.limit)
                    );
                    replaceSwitch(this.parser, j, newEntry);
                }

                // The slot is read again here, so when both text and range matched, the range is
                // rebuilt on the entry just created and its new text is kept.
                if (posService.range.hasChange()) {
                    SwitchEntry oldEntry = (SwitchEntry)this.parser.switchOrder.get(j);
                    ElementRange newRange = rebuild(oldEntry.range, posService.range, newNode);
                    replaceSwitch(this.parser, j, new SwitchEntry(newRange, oldEntry.name, oldEntry.text));
                }

                if (posService.positional.hasChange()) {
                    ResolvedText oldPos = (ResolvedText)this.parser.switchOrder.get(j);
                    ElementRange newRange = rebuild(oldPos.style, posService.positional, newNode);
                    ArgumentParser owner = this.parser;
                    ResolvedText newPos = new ResolvedText(
                            oldPos.context,
                            oldPos.text,
                            oldPos.cachedRun,
                            newRange,
                            oldPos.fallbackStyle,
                            oldPos.limit
                    );
                    // The positional is swapped in positionals at the position of the old object,
                    // and in switchOrder at slot j.
                    int posIndex = owner.positionals.indexOf(owner.switchOrder.get(j));
                    owner.positionals.set(posIndex, newPos);
                    owner.switchOrder.set(j, newPos);
                }
            }
        }

        /**
         * NONE is one shared instance that serves as the no-match value in every SwitchSlots.
         */
        public static final class SwitchFlags {
            public boolean startMatches;
            public boolean endMatches;
            public static SwitchFlags NONE = new SwitchFlags(false, false);

            public SwitchFlags(boolean startMatches, boolean endMatches)
            {
                this.startMatches = startMatches;
                this.endMatches = endMatches;
            }

            public final boolean hasChange()
            {
                return this.startMatches || this.endMatches;
            }
        }

        /**
         * All three results start as NONE, so a slot changes only where compare finds a match; the
         * byte parameter is not read.
         */
        public static final class SwitchSlots {
            public SwitchFlags range;
            public SwitchFlags text;
            public SwitchFlags positional;

            public SwitchSlots(byte unused)
            {
                SwitchFlags none = SwitchFlags.NONE;
                this.range = none;
                this.text = none;
                this.positional = none;
            }
        }
    }
}
