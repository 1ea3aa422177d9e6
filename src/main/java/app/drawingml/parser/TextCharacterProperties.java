/*
 * Parses the character properties of a text run. readAttributes turns nineteen optional attributes
 * into typed fields, parsing numbers with Integer.parseInt or Long.parseLong and flags as true for
 * "true" or "1". createChild maps each known child element name to a new node for the line, fill,
 * effect, highlight, underline, font, hyperlink and extension parts and returns it so the caller
 * can parse it. An absent attribute leaves its field at its initializer or Java default, and an
 * unknown child name throws a RuntimeException.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class TextCharacterProperties extends XmlNode {

	/**
	 * The numeric and boolean fields below without initializers default to 0 and false, so an
	 * absent sz gives size 0, the same as sz="0".
	 */
	public boolean kumimoji;
	public String language;
	public String altLanguage;
	public int size;
	public boolean bold;
	public boolean italic;
	public String underlineType;
	public String strike;
	public int kerning;
	public String capitals;
	public int spacing;
	public boolean normalizeHeight;
	public int baseline;
	public boolean noProof;
	/**
	 * These four defaults hold when the attribute is missing: dirty and smartTagClean start true,
	 * error false and smartTagId 0.
	 */
	public boolean dirty = true;
	public boolean error = false;
	public boolean smartTagClean = true;
	public long smartTagId = 0L;
	public String bookmark;
	public LineProperties lineProperties;
	/**
	 * Six fill fields; each fill child sets only its own field, so more than one can end up
	 * non-null.
	 */
	public NoFillProperties noFillProperties;
	public SolidColorFillProperties solidFillProperties;
	public GradientFillHandler gradFillProperties;
	public BlipFillProperties blipFillProperties;
	public PatternFillProperties pattFillProperties;
	public GroupFillProperties grpFillProperties;
	public EffectList effectList;
	public EffectContainer effectDag;
	public Color2 highlight;
	/**
	 * The underline nodes come in pairs of alternatives: uLnTx or uLn for the line and uFillTx or
	 * uFill for the fill, each kept in its own field.
	 */
	public TextUnderlineLineFollowText underlineTx;
	public LineProperties underline;
	public TextUnderlineFillFollowTextHandler fillTx;
	public TextUnderlineFillGroup fill;
	/**
	 * Four TextFont slots filled from the latin, ea, cs and sym children respectively.
	 */
	public TextFont latin;
	public TextFont ea;
	public TextFont cs;
	public TextFont sym;
	public Hyperlink hlinkClick;
	public Hyperlink hlinkMouseOver;
	public OfficeArtExtensionList extensionList;
	

	@Override
	public final XmlNode createChild(String name) {
		// Matching is by name only, so children may arrive in any order; a repeated name replaces
		// the earlier node.
		if ("ln".equals(name)) {
			this.lineProperties = new LineProperties();
			return this.lineProperties;
		}

		if ("noFill".equals(name)) {
			this.noFillProperties = new NoFillProperties();
			return this.noFillProperties;
		}

		if ("solidFill".equals(name)) {
			this.solidFillProperties = new SolidColorFillProperties();
			return this.solidFillProperties;
		}

		if ("gradFill".equals(name)) {
			this.gradFillProperties = new GradientFillHandler();
			return this.gradFillProperties;
		}

		if ("blipFill".equals(name)) {
			this.blipFillProperties = new BlipFillProperties();
			return this.blipFillProperties;
		}

		if ("pattFill".equals(name)) {
			this.pattFillProperties = new PatternFillProperties();
			return this.pattFillProperties;
		}

		if ("grpFill".equals(name)) {
			this.grpFillProperties = new GroupFillProperties();
			return this.grpFillProperties;
		}

		if ("effectLst".equals(name)) {
			this.effectList = new EffectList();
			return this.effectList;
		}

		if ("effectDag".equals(name)) {
			this.effectDag = new EffectContainer();
			return this.effectDag;
		}

		if ("highlight".equals(name)) {
			this.highlight = new Color2();
			return this.highlight;
		}

		if ("uLnTx".equals(name)) {
			this.underlineTx = new TextUnderlineLineFollowText();
			return this.underlineTx;

		}

		// uLn reuses LineProperties, the same type as ln, but goes to the separate underline field
		// so it never replaces lineProperties.
		if ("uLn".equals(name)) {
			this.underline = new LineProperties();
			return this.underline;
		}

		if ("uFillTx".equals(name)) {
			this.fillTx = new TextUnderlineFillFollowTextHandler();
			return this.fillTx;
		}

		if ("uFill".equals(name)) {
			this.fill = new TextUnderlineFillGroup();
			return this.fill;
		}

		if ("latin".equals(name)) {
			this.latin = new TextFont();
			return this.latin;

		}

		if ("ea".equals(name)) {
			this.ea = new TextFont();
			return this.ea;
		}

		if ("cs".equals(name)) {
			this.cs = new TextFont();
			return this.cs;
		}

		if ("sym".equals(name)) {
			this.sym = new TextFont();
			return this.sym;
		}

		if ("hlinkClick".equals(name)) {
			this.hlinkClick = new Hyperlink();
			return this.hlinkClick;
		}

		if ("hlinkMouseOver".equals(name)) {
			this.hlinkMouseOver = new Hyperlink();
			return this.hlinkMouseOver;
		}

		if ("extLst".equals(name)) {
			this.extensionList = new OfficeArtExtensionList();
			return this.extensionList;
		}

		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TextCharacterProperties' sholdn't have child element '", name, "'!"));
	}


	@Override
	public final void readAttributes(Attributes attr) {
		final String kumimoji = attr.getValue("kumimoji");

		if (kumimoji != null) {
			// parseBoolean is case-insensitive for "true", and "1" is also accepted; "0", "false"
			// or any other text give false.
			this.kumimoji = Boolean.parseBoolean(kumimoji) || "1".equals(kumimoji);
		}

		final String lang = attr.getValue("lang");

		if (lang != null) {
			this.language = new String(lang);
		}

		final String altLang = attr.getValue("altLang");

		if (altLang != null) {
			this.altLanguage = new String(altLang);
		}

		final String sz = attr.getValue("sz");

		if (sz != null) {
			// sz must be an integer string; "12.5" would make Integer.parseInt throw
			// NumberFormatException and abort attribute reading.
			this.size = Integer.parseInt(sz);
		}

		final String b = attr.getValue("b");

		if (b != null) {
			this.bold = Boolean.parseBoolean(b) || "1".equals(b);
		}

		final String i = attr.getValue("i");

		if (i != null) {
			this.italic = Boolean.parseBoolean(i) || "1".equals(i);
		}

		final String u = attr.getValue("u");

		if (u != null) {
			this.underlineType = new String(u);
		}

		final String strike = attr.getValue("strike");

		if (strike != null) {
			this.strike = new String(strike);
		}

		final String kern = attr.getValue("kern");

		if (kern != null) {
			this.kerning = Integer.parseInt(kern);
		}

		final String cap = attr.getValue("cap");

		if (cap != null) {
			this.capitals = new String(cap);
		}

		final String spc = attr.getValue("spc");

		if (spc != null) {
			this.spacing = Integer.parseInt(spc);
		}

		final String normalizeH = attr.getValue("normalizeH");

		if (normalizeH != null) {
			this.normalizeHeight = Boolean.parseBoolean(normalizeH) || "1".equals(normalizeH);
		}

		final String baseline = attr.getValue("baseline");

		if (baseline != null) {
			this.baseline = Integer.parseInt(baseline);
		}

		final String noProof = attr.getValue("noProof");

		if (noProof != null) {
			this.noProof = Boolean.parseBoolean(noProof) || "1".equals(noProof);
		}

		final String dirty = attr.getValue("dirty");

		if (dirty != null) {
			// Because dirty starts true, only an explicit value such as "0" or "false" turns it
			// off; the same holds for smtClean.
			this.dirty = Boolean.parseBoolean(dirty) || "1".equals(dirty);
		}

		final String err = attr.getValue("err");

		if (err != null) {
			this.error = Boolean.parseBoolean(err) || "1".equals(err);
		}

		final String smtClean = attr.getValue("smtClean");

		if (smtClean != null) {
			this.smartTagClean = Boolean.parseBoolean(smtClean) || "1".equals(smtClean);
		}

		final String smtId = attr.getValue("smtId");

		if (smtId != null) {
			// smtId is parsed as a long, so values beyond the int range are accepted.
			this.smartTagId = Long.parseLong(smtId);
		}

		final String bmk = attr.getValue("bmk");

		if (bmk != null) {
			this.bookmark = new String(bmk);
		}
	}
}
