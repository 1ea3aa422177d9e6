/*
 * Turns a referenced node list into a formula value. The static create first asks
 * CellRange.resolve for a direct value and otherwise wraps the list it reports in a ValueResolver.
 * For an inline source, the instance create reads one value from the next sibling's cell with
 * fallbacks; for other sources it collects each CellRef's parsed value into a ZipCompressor's
 * items. parseBlock supplies those values by parsing a cell's text as a number or, failing that,
 * as an entity.
 */
package app.render;

import app.core.MessageFormatter;
import doc.util.Strings;
import java.util.Iterator;

public final class ValueResolver
implements ProcessorFactory {
    public NodeList2 source;
    public ContextHolder3 scope;
    public boolean allowMissing;

    @Override
    public final FormulaValue create(ElementStack cach) {
        Result entry;
        // An inline source reads one value from its next sibling's cell. With a cell but no
        // parsable value, the result is NullOperand when missing values are allowed, else 0.
        // Without a cell, it is DefaultValueOperand or an error text naming the sibling.
        if (this.source.isInline()) {
            if (this.source.getNextSibling().getCell() != null) {
                entry = this.parseBlock(this.source.getNextSibling().getCell(), true);
                if (entry.value != null) {
                    return entry.value;
                }
                if (this.allowMissing) {
                    return NullOperand.instance;
                }
                return new NumericValue(0.0);
            }
            if (this.allowMissing) {
                return DefaultValueOperand.INSTANCE;
            }
            return new ConstantFactory(MessageFormatter.format("!{0} Is Not In Table", this.source.getNextSibling()));
        }
        ZipCompressor collector = new ZipCompressor();
        boolean itemNode = false;
        boolean src = false;
        Iterator iterator = this.source.iterator();
        while (iterator.hasNext()) {
            CellRef item = (CellRef)iterator.next();
            // Entity lookup stays allowed until some cell has parsed as a number, since only a
            // numeric parse sets the flag.
            entry = this.parseBlock(item, !itemNode);
            itemNode = itemNode || entry.flag;
            if (entry.value != null) {
                src = true;
                Strings.add(collector.settings.items, entry.value);
                continue;
            }
            // For a cell with no value, block sources skip it. Otherwise the scan stops once any
            // value has been collected; before that, the source's first child is added as an item.
            if (this.source.isBlock()) continue;
            if (src) break;
            Strings.add(collector.settings.items, this.source.getFirstChild());
        }
        return collector;
    }

    public final Result parseBlock(CellRef m, boolean r) {
        // A cell without children gives the shared empty result.
        if (!m.hasChildren()) {
            return Result.empty;
        }
        StringBuilder text = new StringBuilder();
        // Joins the text of each type-8 box in the cell that has children, each followed by a
        // space, so "12" becomes "12 ".
        NodeCollection2 ec = new NodeCollection2(m, 8, true);
        NodeIterator ei = new NodeIterator(ec);
        while (ei.hasNext()) {
            StyledBox current = (StyledBox)ei.next();
            if (!current.hasChildren()) continue;
            String val = TextExtractor3.extractTextWithBreaks(current.getFirstChild(), true, current.lastChild, true, true);
            if (val != null) {
                text.append(val);
            }
            text.append(" ");
        }
        String val = text.toString();
        NumericValue nv = NumericValue.parse(val);
        if (nv != null) {
            return new Result(nv, true);
        }
        // Only a numeric parse sets the flag. Otherwise the text is looked up as an entity when r
        // is set or the source is a leaf, and the value may stay null.
        if (r || this.source.isLeaf()) {
            nv = ChartWriter.parseEntity(this.scope, val);
        }
        return new Result(nv, false);
    }

    /**
     * The value the reference gives in the formula context (see create): its key-th value when it
     * gives a list of them (kind 7), otherwise the single value.
     */
    public final FormulaValue resolve(ElementStack context, int key) {
        FormulaValue value = this.create(context);
        return value instanceof ZipCompressor ? ((ZipCompressor) value).settings.get(key) : value;
    }

    public ValueResolver(NodeList2 svc, ContextHolder3 context, boolean allowDefault) {
        this.source = svc;
        this.scope = context;
        this.allowMissing = allowDefault;
    }

    /**
     * CellRange.resolve may return a direct value and reports a node list through servicesOut. The
     * value wins, the list is wrapped next, and null means neither was found.
     */
    public static ProcessorFactory create(ContextHolder3 context, String key, boolean requireKeyPrefix, boolean allowDefaultResult) {
        NodeList2[] servicesOut = new NodeList2[]{null};
        FormulaValue bond = CellRange.resolve(context, key, requireKeyPrefix, servicesOut);
        NodeList2 source = servicesOut[0];
        if (bond != null) {
            return bond;
        }
        if (source != null) {
            return new ValueResolver(source, context, allowDefaultResult);
        }
        return null;
    }
}
