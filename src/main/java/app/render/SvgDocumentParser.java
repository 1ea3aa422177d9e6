/*
 * Walks SVG markup and builds CloneableDictionary nodes and shapes through a shared StyleContext4,
 * which tracks nesting with pushState and popState. parseDocument reads the children of the
 * current element and parseElement dispatches each one by its position in ELEMENT_NAMES. Groups,
 * use references and defs recurse back into these two methods. Each pushState is paired with a
 * popState in the same method, so the state depth is restored when each call returns.
 */
package app.render;

import app.core.AffineTransform;
import app.core.AttributeSet2;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.StringUtil;

public final class SvgDocumentParser {
    /**
     * Switch cases use positions in this list, for example 12 is use and 17 is transform; element
     * and attribute names share the list.
     */
    public static final AttributeSet2 ELEMENT_NAMES = new AttributeSet2("symbol", "defs", "g", "path", "rect", "circle", "ellipse", "line", "polyline", "polygon", "clipPath", "text", "use", "image", "pattern", "linearGradient", "radialGradient", "transform", "clip-path", "href", "id", "x", "y");

    /**
     * Before each child is parsed, consecutive children with a non-empty id are taken out as outer
     * markup and stored in fontMap under that id. Each is parsed from that copy while the markup
     * sits in parsing, so a use inside it cannot expand it again. Empty elements named like the
     * parent are read past, and the parent's end tag ends the walk.
     */
    public static void parseDocument(SvgDocument aq) {
        aq.moveToElement();
        String tag = aq.getName();
        for (; aq.readChildOf(tag);) {
            while (true) {
                String itemid = aq.getAttribute("id", null);
                aq.moveToElement();
                if (!StringUtil.isNotEmpty(itemid))
                    break;
                String id = aq.getAttribute("id", null);
                aq.moveToElement();
                String content = aq.readOuterXml();
                StyleContext4 nx = aq.context;
                if (StringUtil.isNotEmpty(id))
                    nx.fontMap.put(id, content);
                nx.parsing.add(content);
                parseElement(new SvgDocument(content, aq.context));
                nx.parsing.remove(content);
            }
            for (; aq.isEmptyElement() && MessageFormatter.areEqual(tag, aq.getName()); )
                aq.readOuterXml();
            if (aq.isEndOf(tag))
                return;
            parseElement(aq);
        }
    }

    public static void parseElement(SvgDocument aq) {
        switch (ELEMENT_NAMES.indexOf(aq.getName())) {
            case 0:
            case 2:
                parseGroup(aq);
                break;
            // defs content is parsed into a fresh dictionary that is pushed but never added to the
            // current shape, so it stays off the output tree; its id-bearing children are still
            // recorded in fontMap by parseDocument.
            case 1:
                aq.context.pushState(new CloneableDictionary());
                parseDocument(aq);
                aq.context.popState();
                break;
            case 10:
                SvgShapeParser.parseClipPath(aq);
                break;
            case 12:
                StyleContext4 nx = aq.context;
                CloneableDictionary node = new CloneableDictionary();
                AffineTransform af = null;
                String ref = null;
                // x and y default to 0; a nonzero value adds a translation to the parsed
                // transform, or to a new AffineTransform when there is none. Example: x="10" with
                // no transform gives a new transform translated by (10, 0).
                float x = 0, y = 0;
                String val;
                for (; aq.nextAttribute();) {
                    switch (ELEMENT_NAMES.indexOf(aq.getName())) {
                        case 17:
                            val = aq.getValue();
                            af = SvgValueParser.parseTransform(val, nx);
                            break;
                        case 19:
                            ref = aq.getValue();
                            break;
                        // id is accepted without effect here; its registration happens in
                        // parseDocument.
                        case 20:
                            break;
                        default:
                            nx.reportError(16777216, MessageFormatter.format("Attribute '{0}' is unexpected and will be ignored", aq.getName()));
                            break;
                        case 21:
                            val = aq.getValue();
                            x = SvgValueParser.parseLength(val, nx);
                            break;
                        case 22:
                            val = aq.getValue();
                            y = SvgValueParser.parseLength(val, nx);
                            break;
                    }
                }
                if (af != null)
                    node.parent = af;
                if (!(MathUtil.isZero(x)) || !(MathUtil.isZero(y))) {
                    if (af == null)
                        node.parent = new AffineTransform();
                    node.parent.translate(x, y);
                }
                // The use node is pushed before the referenced markup is parsed, so that parse
                // runs with it as the current state.
                nx.peekShape().add(node);
                nx.pushState(node);
                ref = nx.lookupName(ref);
                // Content that encloses this use (being parsed already) would hold it again, so it
                // is not expanded.
                if (StringUtil.isNotEmpty(ref) && nx.parsing.add(ref)) {
                    parseElement(new SvgDocument(ref, nx));
                    nx.parsing.remove(ref);
                }
                parseAttributes(node, aq);
                nx.popState();
                break;
            case 13:
                ImageParser.parseImage(aq);
                break;
            case 15:
            case 16:
                GradientParser.parseGradient(aq);
                break;
            case 14:
                PatternReader.readPattern(aq);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                // Shapes are added only when their style value 19 is not "hidden", compared
                // case-insensitively; groups compare "hidden" and "collapse" exactly.
                SvgShapeParser xp = new SvgShapeParser(aq);
                ContainerNode2 cn = xp.parseShape();
                String vis = xp.styleAttrs.getString(19);
                boolean shown = (StringUtil.isNotEmpty(vis) && "hidden".equals(vis.toLowerCase())) ? false : true;
                if (shown)
                    aq.context.peekShape().add(cn);
                break;
            case 11:
                aq.handler.parseElement();
                break;
            default:
                String msg = MessageFormatter.format("Element '{0}' is unexpected at this location and will be ignored", aq.getName());
                aq.context.reportError(16777216, msg);
                aq.skip();
                break;
        }
    }

    /**
     * clip-path loads a style into the node's value, transform replaces the node's transform, and
     * any other attribute is stored by name in the current context dictionary.
     */
    public static void parseAttributes(CloneableDictionary qn, SvgDocument aq) {
        String val;
        for (; aq.nextAttribute();) {
            switch (ELEMENT_NAMES.indexOf(aq.getName())) {
                case 18:
                    val = aq.getValue();
                    qn.value = aq.context.loadStyle(val);
                    break;
                case 17:
                    val = aq.getValue();
                    qn.parent = SvgValueParser.parseTransform(val, aq.context);
                    break;
                default:
                    aq.context.peekContext().put(aq.getName(), aq.getValue());
                    break;
            }
        }
    }

    /**
     * An empty element adds nothing. Otherwise the group node is added and pushed first and its
     * attributes are applied; a hidden or collapsed group keeps its node but skips all its
     * children.
     */
    public static void parseGroup(SvgDocument aq) {
        if (aq.isEmptyElement())
            return;
        StyleContext4 nx = aq.context;
        CloneableDictionary qb = new CloneableDictionary();
        nx.peekShape().add(qb);
        nx.pushState(qb);
        boolean ok;
        String vis;
        parseAttributes(nx.peekShape(), aq);
        vis = nx.peekContext().getString(19);
        ok = !("hidden".equals(vis) || "collapse".equals(vis));
        if (ok)
            parseDocument(aq);
        else
            aq.skip();
        nx.popState();
    }
}
