/*
 * Builds the default CSS properties for one HTML element. On first use it fills a table that maps
 * tag names to LegacyAttributeMapper handlers, and any other name falls back to a default handler.
 * Each call first adds direction rules from the dir attribute. It then lets the handler add its
 * rules and, unless options bit 0x1 is set, its defaults. Finally it forces display none for a
 * hidden element when the handler allows it, and returns a snapshot.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.OrderedCollection;

public final class HtmlStyleResolver
{
    /**
     * Stays null until the first resolveStyle call; every put then creates its own handler
     * instance.
     */
    public OrderedCollection elementMap;
    public DefaultElementStyle defaultHandler;
    /**
     * Passed to the handlers for form, img, input, object, table, td and th when the table is
     * built, so later changes do not reach them.
     */
    public int flags;
    /**
     * Only bit 0x1 is read: when it is set, the handler's applyDefault is skipped.
     */
    public int options;

    public HtmlStyleResolver(final int flags, final int options) {
        this.flags = flags;
        this.options = options;
    }

    public final PropertyBag resolveStyle(final Typeface2 element) {
        if (this.elementMap == null) {
            (this.elementMap = new OrderedCollection(false)).put("a", new LinkStyleRules());
            this.elementMap.put("abbr", new TitleBorderStyle());
            this.elementMap.put("address", new DisplayAttributes());
            this.elementMap.put("article", new DisplayDefault());
            this.elementMap.put("aside", new DisplayDefault());
            this.elementMap.put("applet", new ImageAlignHandler());
            this.elementMap.put("b", new FontWeightRule2());
            this.elementMap.put("big", new FontSizeRule());
            this.elementMap.put("bdo", new UnicodeBidiStyle());
            this.elementMap.put("blockquote", new DisplayStyles());
            this.elementMap.put("body", new BodyStyleHandler());
            this.elementMap.put("br", new ClearHandler());
            this.elementMap.put("caption", new CaptionStyler());
            this.elementMap.put("center", new CenterStyle());
            this.elementMap.put("cite", new FontStyleWriter());
            this.elementMap.put("code", new CodeStyle());
            this.elementMap.put("col", new HiddenAttributeMapper());
            this.elementMap.put("colgroup", new TableGroupBorderRule());
            this.elementMap.put("del", new TextDecorationHandler());
            this.elementMap.put("dfn", new FontStyleRule());
            this.elementMap.put("dir", new ListElementStyler());
            this.elementMap.put("div", new DisplayMapper());
            this.elementMap.put("dd", new MarginStyle());
            this.elementMap.put("dl", new DisplayRule());
            this.elementMap.put("dt", new DisplayAttributeWriter());
            this.elementMap.put("em", new ItalicStyle());
            this.elementMap.put("embed", new ImageAlignHandler());
            this.elementMap.put("figcaption", new HiddenStyle());
            this.elementMap.put("figure", new FigureStyle());
            this.elementMap.put("font", new FontTagHandler());
            this.elementMap.put("footer", new ZeroOffsetStyler());
            this.elementMap.put("form", new DisplayWriter(this.flags));
            this.elementMap.put("h1", new SectionFontSizeRule());
            this.elementMap.put("h2", new FontSizeStyle());
            this.elementMap.put("h3", new FontStyleHandler());
            this.elementMap.put("h4", new DefaultStyleRule());
            this.elementMap.put("h5", new HeadingStyle());
            this.elementMap.put("h6", new FontStyleDefaults());
            this.elementMap.put("header", new DisplayNoneStyle());
            this.elementMap.put("hgroup", new DisplayDefault());
            this.elementMap.put("hr", new HorizontalRuleRule());
            this.elementMap.put("html", new DisplayHandler());
            this.elementMap.put("i", new FontStyleConverter());
            this.elementMap.put("iframe", new ImgAttributeMapper());
            this.elementMap.put("img", new AlignmentStyler(this.flags));
            this.elementMap.put("input", new ImageStyleHandler(this.flags));
            this.elementMap.put("ins", new TextDecorationStyle());
            this.elementMap.put("kbd", new FontFamilyHandler2());
            this.elementMap.put("legend", new DisplayRule());
            this.elementMap.put("li", new ListStyleRule());
            this.elementMap.put("listing", new DisplayRules());
            this.elementMap.put("mark", new ColorStyle());
            this.elementMap.put("marquee", new RtfImageHandler());
            this.elementMap.put("menu", new ListStyleHandler());
            this.elementMap.put("nav", new DisplayPropertyHandler());
            this.elementMap.put("object", new AlignmentStyler(this.flags));
            this.elementMap.put("ol", new ListLevelHandler());
            this.elementMap.put("p", new HiddenStyleHandler());
            this.elementMap.put("plaintext", new FontAttrRule());
            this.elementMap.put("pre", new FontAttrRule());
            this.elementMap.put("s", new UnderlineRule());
            this.elementMap.put("samp", new FontFamilyStyler());
            this.elementMap.put("section", new DisplayItemAdder());
            this.elementMap.put("small", new FontSizeProperty());
            this.elementMap.put("strike", new TextDecorationStyler());
            this.elementMap.put("strong", new FontWeightStyle());
            this.elementMap.put("sub", new SizeAlignRule());
            this.elementMap.put("summary", new DisplayPanelBuilder());
            this.elementMap.put("sup", new TextStyleProvider());
            this.elementMap.put("table", new TableStyle2(this.flags));
            this.elementMap.put("tbody", new TableSectionStyle());
            this.elementMap.put("td", new TableStyle(this.flags));
            this.elementMap.put("textarea", new FontWrapStyle());
            this.elementMap.put("tfoot", new TableSectionStyle());
            this.elementMap.put("th", new TableStyle(this.flags));
            this.elementMap.put("thead", new TableSectionStyle());
            this.elementMap.put("tr", new TableCellStyler());
            this.elementMap.put("tt", new FontFamilyStyle());
            this.elementMap.put("u", new TextDecorationStyle());
            this.elementMap.put("ul", new ListStyleHandler2());
            this.elementMap.put("var", new FontStyleRule());
            this.elementMap.put("video", new ClipRegionHandler());
            this.elementMap.put("xmp", new FontAttrRule());
            this.defaultHandler = new DefaultElementStyle();
        }
        final PropertyMap rules = new PropertyMap();
        // The lookup uses element.getName() exactly as returned; a name with no entry gets
        // defaultHandler.
        LegacyAttributeMapper handler = (LegacyAttributeMapper)this.elementMap.get(element.getName());
        if (handler == null) {
            handler = this.defaultHandler;
        }
        final int options = this.options;
        if (handler == null) {
            throw null;
        }
        // The dir attribute, empty when absent, is normalized and looked up. Code 9 adds ltr and
        // code 10 adds rtl, each with unicode-bidi embed; any other code adds nothing.
        final int dirCode = LegacyAttributeMapper.alignValues.lookup(MessageFormatter.normalize(element.resolveName("dir", "")));
        if (dirCode != 9) {
            if (dirCode == 10) {
                rules.put(new NamedElement2("direction", CssValue.rtl, (byte)0));
                rules.put(new NamedElement2("unicode-bidi", CssValue.embed, (byte)0));
            }
        }
        else {
            rules.put(new NamedElement2("direction", CssValue.ltr, (byte)0));
            rules.put(new NamedElement2("unicode-bidi", CssValue.embed, (byte)0));
        }
        handler.apply(element, rules);
        if ((options & 0x1) == 0x0) {
            handler.applyDefault(element, rules);
        }
        // The hidden attribute counts whenever getAlias returns non-null, but only for handlers
        // whose isEnabled returns true.
        if (handler.isEnabled() && element.getAlias("hidden") != null) {
            rules.put(new NamedElement2("display", CssValue.none, (byte)0));
        }
        return rules.snapshot();
    }
}
