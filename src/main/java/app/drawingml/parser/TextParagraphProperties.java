/*
 * Parses paragraph formatting. readAttributes converts five numeric attributes (marL, marR, lvl,
 * indent, defTabSz) to ints, copies the two alignment texts, and turns four flags into booleans.
 * createChild maps each spacing, bullet, tab-list, default-run-properties or extension child to a
 * new node stored in its own field. Absent attributes keep Java defaults of 0, null or false, so
 * an explicit 0 cannot be told apart from an absent attribute.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.util.Helpers;
import app.pptx.xml.parse.XmlNode;

public final class TextParagraphProperties extends XmlNode
{
	public TextParagraphProperties()
	{
		super();
	}
	
	/**
	 * Numeric fields hold the attribute text parsed as a decimal int, with no unit conversion or
	 * range check.
	 */
	public int marginLeft;
	public int marginRight;
	public int level;
	public int indent;
	public String alignment;
	public int defaultTabSize;
	public boolean rtl;
	public boolean eaLineBreak;
	public String fontAlignment;
	public boolean latinLineBreak;
	public boolean hangingPunctuation;
	
	public TextSpacing lineSpacing;
	public TextSpacing spaceBefore;
	public TextSpacing spaceAfter;
	/**
	 * The bullet fields come in alternative groups: color (buClrTx, buClr), size (buSzTx, buSzPct,
	 * buSzPts), font (buFontTx, buFont) and kind (buNone, buAutoNum, buChar, buBlip). Each name
	 * has its own field, so if the document gives more than one option from a group, all of them
	 * are kept.
	 */
	public TextBulletColorFollowText bulletColorText;
	public Color2 bulletColor;
	public TextBulletSizeFollowText bulletSizeText;
	public TextBulletSizePercent bulletSizePercent;
	public TextBulletSizePoint bulletSizePoints;
	public TextBulletTypefaceFollowText bulletFontText;
	public TextFont bulletFont;
	public TextNoBulletParser bulletNone;
	public TextAutonumberBulletHandler bulletAutoNumber;
	public TextCharBullet bulletChar;
	public TextBlipBulletHandler bulletBlip;
	public TextTabStopListHandler tabList;
	public TextCharacterProperties defaultRunProperties;
	public OfficeArtExtensionList extensionList;
	
	@Override
	public final void readAttributes(Attributes attributes)
	{
		String marL = attributes.getValue("marL");
		if(marL != null)
		{
			// A non-integer value, for example marL="1.5", makes parseInt throw a
			// NumberFormatException and stops reading the attributes that follow.
			marginLeft = Integer.parseInt(marL);
		}
		
		String marR = attributes.getValue("marR");
		if(marR != null)
		{
			marginRight = Integer.parseInt(marR);
		}
		
		String lvl = attributes.getValue("lvl");
		if(lvl != null)
		{
			level = Integer.parseInt(lvl);
		}
		
		String indent = attributes.getValue("indent");
		if(indent != null)
		{
			// this. is needed because the local indent hides the field of the same name.
			this.indent = Integer.parseInt(indent);
		}
		
		String algn = attributes.getValue("algn");
		if(algn != null)
		{
			// The alignment is kept as raw text and is not checked against any set of values;
			// fontAlgn below is handled the same way.
			alignment = new String(algn);
		}
		
		String defTabSz = attributes.getValue("defTabSz");
		if(defTabSz != null)
		{
			defaultTabSize = Integer.parseInt(defTabSz);
		}
		
		String rtl = attributes.getValue("rtl");
		if(rtl != null)
		{
			// Boolean parsing ignores case and also accepts "1": rtl="1" or rtl="TRUE" gives true,
			// and anything else gives false. eaLnBrk, latinLnBrk and hangingPunct use the same
			// rule.
			this.rtl = (Boolean.parseBoolean(rtl) || "1".equals(rtl));
		}
		
		String eaLnBrk = attributes.getValue("eaLnBrk");
		if(eaLnBrk != null)
		{
			eaLineBreak = (Boolean.parseBoolean(eaLnBrk) || "1".equals(eaLnBrk));
		}
		
		String fontAlgn = attributes.getValue("fontAlgn");
		if(fontAlgn != null)
		{
			fontAlignment = new String(fontAlgn);
		}
		
		String latinLnBrk = attributes.getValue("latinLnBrk");
		if(latinLnBrk != null)
		{
			this.latinLineBreak = (Boolean.parseBoolean(latinLnBrk) || "1".equals(latinLnBrk));
		}
		
		String hangingPunct = attributes.getValue("hangingPunct");
		if(hangingPunct != null)
		{
			hangingPunctuation = (Boolean.parseBoolean(hangingPunct) || "1".equals(hangingPunct));
		}
	}
	
	@Override
	public final XmlNode createChild(String qName)
	{
		final XmlNode result;
		
		// lnSpc, spcBef and spcAft all use TextSpacing; only the element name decides which field
		// is filled.
		if("lnSpc".equals(qName))
		{
			lineSpacing = new TextSpacing();
			result = lineSpacing;
		}
		else if("spcBef".equals(qName))
		{
			spaceBefore = new TextSpacing();
			result = spaceBefore;
		}
		else if("spcAft".equals(qName))
		{
			spaceAfter = new TextSpacing();
			result = spaceAfter;
		}				
		else if("buClrTx".equals(qName))
		{
			bulletColorText = new TextBulletColorFollowText();
			result = bulletColorText;
		}				
		else if("buClr".equals(qName))
		{
			bulletColor = new Color2();
			result = bulletColor;
		}
		else if("buSzTx".equals(qName))
		{
			bulletSizeText = new TextBulletSizeFollowText();
			result = bulletSizeText;
		}						
		else if("buSzPct".equals(qName))
		{
			bulletSizePercent = new TextBulletSizePercent();
			result = bulletSizePercent;
		}						
		else if("buSzPts".equals(qName))
		{
			bulletSizePoints = new TextBulletSizePoint();
			result = bulletSizePoints;
		}						
		else if("buFontTx".equals(qName))
		{
			bulletFontText = new TextBulletTypefaceFollowText();
			result = bulletFontText;
		}						
		else if("buFont".equals(qName))
		{
			bulletFont = new TextFont();
			result = bulletFont;
		}
		else if("buNone".equals(qName))
		{
			bulletNone = new TextNoBulletParser();
			result = bulletNone;
		}
		else if("buAutoNum".equals(qName))
		{
			bulletAutoNumber = new TextAutonumberBulletHandler();
			result = bulletAutoNumber;
		}
		else if("buChar".equals(qName))
		{
			bulletChar = new TextCharBullet();
			result = bulletChar;
		}
		else if("buBlip".equals(qName))
		{
			bulletBlip = new TextBlipBulletHandler();
			result = bulletBlip;
		}
		else if("tabLst".equals(qName))
		{
			// A single tabLst node holds the whole tab list; a repeated tabLst replaces the
			// earlier one.
			tabList = new TextTabStopListHandler();
			result = tabList;
		}
		else if("defRPr".equals(qName))
		{
			// defRPr fills defaultRunProperties with a TextCharacterProperties node.
			defaultRunProperties = new TextCharacterProperties();
			result = defaultRunProperties;
		}
		else if("extLst".equals(qName))
		{
			extensionList = new OfficeArtExtensionList();
			result = extensionList;
		}
		else
		{
			throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TextParagraphProperties' sholdn't have child element '", qName, "'!"));
		}
		
		// Each matched branch stores the node before it is returned, so the field and the node the
		// caller parses into are the same object.
		return result;
	}
}
