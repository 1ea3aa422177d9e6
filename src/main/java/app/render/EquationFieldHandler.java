package app.render;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Puts the EQ fields and plain texts that stand for phonetic guides into the document while it
 * is saved to a format without them. Every node it inserts is kept, so that the saver takes them
 * all out again once the document is written.
 */
public final class EquationFieldHandler {
    public DocumentSaver2 saver;
    public WriteContext context;
    public ArrayList insertedNodes = new ArrayList();

    public EquationFieldHandler(DocumentSaver2 saver, WriteContext context) {
        this.saver = saver;
        this.context = context;
    }

    /**
     * The overstrike of a phonetic guide in an EQ field code: the o switch with an a option over
     * the ruby raised by the s switch's up option, then the base, "(ruby),base)". The raise is in
     * points.
     */
    public static final Pattern GUIDE = Pattern.compile("\\\\o\\\\a[a-z]*\\(\\\\s\\\\up\\s*(-?\\d+)\\(");
    public static final Pattern ALIGN = Pattern.compile("\\\\\\*\\s*jc(\\d+)");
    public static final Pattern SIZE = Pattern.compile("\\\\\\*\\s*hps(\\d+)");

    /**
     * Turns an EQ field read from a document back into the phonetic guide it stands for, as the
     * saver writes one (see DocumentSaver2.visitTextSpan): a run that holds the guide as
     * property 885 takes the place of the field. The ruby and base runs keep the format of the
     * code runs they were typed in. An EQ field of any other form is left as it is.
     */
    public static void processEquationField(FieldRange field) {
        // The code runs, in order, and where each starts in the code text.
        ArrayList runs = new ArrayList();
        ArrayList starts = new ArrayList();
        StringBuilder code = new StringBuilder();
        Node2 stop = field.bodyNode != null ? field.bodyNode : field.endMarker;
        // getNextSibling gives the node after this one in the text.
        for (Node2 node = field.startMarker.getNextSibling(); node != null && node != stop; node = node.getNextSibling()) {
            if (node instanceof TextSpan && ((TextSpan) node).text != null) {
                runs.add(node);
                starts.add(code.length());
                code.append(((TextSpan) node).text);
            }
        }
        String text = code.toString();
        Matcher guide = GUIDE.matcher(text);
        if (!guide.find()) {
            return;
        }
        int rubyStart = guide.end();
        int rubyEnd = text.indexOf("),", rubyStart);
        int baseEnd = text.lastIndexOf(')');
        if (rubyEnd < 0 || baseEnd < rubyEnd + 2) {
            return;
        }
        LayoutSettings2 settings = new LayoutSettings2();
        Matcher align = ALIGN.matcher(text);
        if (align.find()) {
            settings.align = Integer.parseInt(align.group(1));
        }
        // The raise is given in points and kept in half points.
        settings.hpsRaise = Integer.parseInt(guide.group(1)) * 2;
        addParts(settings.rubyText, runs, starts, text, rubyStart, rubyEnd);
        addParts(settings.rubyBase, runs, starts, text, rubyEnd + 2, baseEnd);
        if (settings.rubyText.size() == 0 || settings.rubyBase.size() == 0) {
            return;
        }
        Matcher size = SIZE.matcher(text);
        settings.hps = size.find() ? Integer.parseInt(size.group(1)) : settings.rubyText.getRun(0).store.getLineSpacing();
        CssStyle baseStyle = settings.rubyBase.getRun(0).store;
        settings.hpsBaseText = baseStyle.getLineSpacing();
        TextSpan run = new TextSpan(field.startMarker.getDocument(), "", (CssStyle) baseStyle.cloneAttributes());
        run.runProps.setOwn(885, settings);
        field.startMarker.getParentNode().insertChild(run, field.startMarker, false);
        Node2 node = field.startMarker;
        while (node != null) {
            Node2 next = node.getNextSibling();
            node.removeFromParent();
            if (node == field.endMarker) {
                break;
            }
            node = next;
        }
    }

    /**
     * Adds a part for each code run that the text from start to end falls in, with that run's
     * share of the text and a copy of its format.
     */
    public static void addParts(RubyList parts, ArrayList runs, ArrayList starts, String text, int start, int end) {
        for (int i = 0; i < runs.size(); i++) {
            int runStart = (Integer) starts.get(i);
            int runEnd = i + 1 < runs.size() ? (Integer) starts.get(i + 1) : text.length();
            int from = Math.max(start, runStart);
            int to = Math.min(end, runEnd);
            if (from < to) {
                RubyPair part = new RubyPair();
                part.label = text.substring(from, to);
                part.store = (CssStyle) ((TextSpan) runs.get(i)).runProps.cloneAttributes();
                parts.add(part);
            }
        }
    }

    /**
     * Inserts the node right after the reference node, in the reference node's parent.
     */
    public final void insertAfter(Node2 node, Node2 reference) {
        reference.getParentNode().insertChild(node, reference, true);
        this.insertedNodes.add(node);
    }
}
