/*
 * Evaluates named geometry guides for a shape of a given width and height into a name-to-double
 * dictionary. buildGuides clears the dictionary, seeds w and h, builds a fixed list of preset
 * formulas, then evaluates the presets, extraGuides and shapeGuides in that order, storing each
 * result under its guide's name. Each formula is handed this GuideList when evaluated, and
 * getGuideValue reads results back by name, so buildGuides must run before any lookup.
 */
package app.render;

import app.core.DoubleDictionary;
import app.core.MessageFormatter;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.Arrays;

public final class GuideList implements GuideSource {
    public DoubleDictionary buffer = new DoubleDictionary();
    public ArrayList shapeGuides = new ArrayList();
    public ArrayList extraGuides = new ArrayList();
    public ArrayList guides;
    public FormulaFactory formulas = new FormulaFactory();

    public GuideList() {
    }

    public final void buildGuides(double parentWidth, double parentHeight) {
        // drop all previously evaluated guide values
        DoubleDictionary values = this.buffer;
        // The dictionary is emptied in place and keeps its arrays: buckets, hash codes, links,
        // keys and the used part of values are reset, the free list is emptied and version is
        // incremented; an already empty dictionary is left untouched.
        if (values.count != 0) {
            DoubleDictionary.fillEmpty(values.buckets);
            Strings.clearRange(values.hashCodes, 0, values.count);
            Strings.clearRange(values.nextIndex, 0, values.count);
            Strings.clearFirst(values.keys, values.count);
            Arrays.fill(values.values, 0, values.count, 0.0);
            values.freeList = -1;
            values.count = 0;
            values.freeCount = 0;
            values.version++;
        }
        // w and h go in first because the preset formulas below name them.
        this.buffer.insert("w", parentWidth, false);
        this.buffer.insert("h", parentHeight, false);
        FormulaFactory formulas = this.formulas;
        ArrayList list = new ArrayList(34);
        list.add(formulas.create("val 16200000", "3cd4", false));
        list.add(formulas.create("val 8100000", "3cd8", false));
        list.add(formulas.create("val 13500000", "5cd8", false));
        list.add(formulas.create("val 18900000", "7cd8", false));
        list.add(formulas.create("val 10800000", "cd2", false));
        list.add(formulas.create("val 5400000", "cd4", false));
        list.add(formulas.create("val 2700000", "cd8", false));
        list.add(formulas.create("val h", "b", false));
        list.add(formulas.create("val 0", "l", false));
        list.add(formulas.create("val 0", "t", false));
        list.add(formulas.create("val w", "r", false));
        list.add(formulas.create("*/ w 1.0 2.0", "hc", false));
        list.add(formulas.create("*/ h 1.0 2.0", "hd2", false));
        list.add(formulas.create("*/ h 1.0 3.0", "hd3", false));
        list.add(formulas.create("*/ h 1.0 4.0", "hd4", false));
        list.add(formulas.create("*/ h 1.0 5.0", "hd5", false));
        list.add(formulas.create("*/ h 1.0 6.0", "hd6", false));
        list.add(formulas.create("*/ h 1.0 8.0", "hd8", false));
        list.add(formulas.create("*/ h 1.0 2.0", "vc", false));
        list.add(formulas.create("*/ w 1.0 2.0", "wd2", false));
        list.add(formulas.create("*/ w 1.0 3.0", "wd3", false));
        list.add(formulas.create("*/ w 1.0 4.0", "wd4", false));
        list.add(formulas.create("*/ w 1.0 5.0", "wd5", false));
        list.add(formulas.create("*/ w 1.0 6.0", "wd6", false));
        list.add(formulas.create("*/ w 1.0 8.0", "wd8", false));
        list.add(formulas.create("*/ w 1.0 10.0", "wd10", false));
        list.add(formulas.create("*/ w 1.0 32.0", "wd32", false));
        // ls and ss take the larger and the smaller side; the ssd guides after them name ss, so
        // they are listed below it.
        list.add(formulas.create("max w h", "ls", false));
        list.add(formulas.create("min w h", "ss", false));
        list.add(formulas.create("*/ ss 1.0 2.0", "ssd2", false));
        list.add(formulas.create("*/ ss 1.0 4.0", "ssd4", false));
        list.add(formulas.create("*/ ss 1.0 6.0", "ssd6", false));
        list.add(formulas.create("*/ ss 1.0 8.0", "ssd8", false));
        list.add(formulas.create("*/ ss 1.0 16.0", "ssd16", false));
        list.add(formulas.create("*/ ss 1.0 32.0", "ssd32", false));
        this.guides = list;
        // Evaluation order is presets, then extraGuides, then shapeGuides.
        applyAll(list);
        applyAll(this.extraGuides);
        applyAll(this.shapeGuides);
    }

    public final void applyAll(ArrayList guides) {
        // Every element must be a Binding3 or the cast throws ClassCastException; each value is
        // computed with this list passed in and stored under g.name.
        for (Binding3 g : (ArrayList<Binding3>) guides) {
            this.buffer.insert(g.name, g.target.evaluate(this), false);
        }
    }

    public final double getGuideValue(String name) {
        double value = this.buffer.get(name);
        // get returning -Double.MAX_VALUE is taken as a missing name and raises
        // IllegalArgumentException.
        if ((value == -Double.MAX_VALUE ? 1 : 0) != 0) {
            throw new IllegalArgumentException(MessageFormatter.format("Guide with name '{0}' not found.", name) + "\r\nParameter name: " + name);
        }
        return value;
    }

    public final GuideList copy() {
        // The copy gets shallow clones of the two guide lists plus a new, empty dictionary and
        // formula factory, with guides left null, so buildGuides must run on it before any lookup.
        GuideList lst = new GuideList();
        lst.shapeGuides = (ArrayList) this.shapeGuides.clone();
        lst.extraGuides = (ArrayList) this.extraGuides.clone();
        return lst;
    }
}
