/*
 * Parses an sRGB color together with its chain of color transforms. readAttributes stores the val
 * attribute text as bytes. createChild maps each transform element name to a new parser node,
 * appends the node to the list for that name and returns it. Each transform kind has its own list,
 * so repeats of one kind keep document order, but the order between different kinds is not kept.
 */
package app.drawingml.parser;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import app.util.Helpers;
import app.pptx.xml.parse.XmlNode;

public final class SRgbColor extends XmlNode
{
	public SRgbColor()
	{
		super();
	}
	
	/**
	 * The val text as bytes in the platform default charset, as String.getBytes() returns them;
	 * the text is not converted to numbers here.
	 */
	public byte[] value;

	/**
	 * One list per transform element name, each empty until that child appears. A list holds only
	 * the node type that createChild builds for its name; for example, tints holds only
	 * PositiveFixedPercentage nodes.
	 */
	public List tints = new ArrayList();
	public List shades = new ArrayList();
	public List comps = new ArrayList();
	public List inverts = new ArrayList();
	public List grays = new ArrayList();
	public List alphas = new ArrayList();
	public List alphaOffs = new ArrayList();
	public List alphaMods = new ArrayList();
	public List hues = new ArrayList();
	public List hueOffs = new ArrayList();
	public List hueMods = new ArrayList();
	public List sats = new ArrayList();
	public List satOffs = new ArrayList();
	public List satMods = new ArrayList();
	public List lums = new ArrayList();
	public List lumOffs = new ArrayList();
	public List lumMods = new ArrayList();
	public List reds = new ArrayList();
	public List redOffs = new ArrayList();
	public List redMods = new ArrayList();
	public List greens = new ArrayList();
	public List greenOffs = new ArrayList();
	public List greenMods = new ArrayList();
	public List blues = new ArrayList();
	public List blueOffs = new ArrayList();
	public List blueMods = new ArrayList();
	public List gammas = new ArrayList();
	public List invGammas = new ArrayList();
	
	@Override
	public final void readAttributes(Attributes attributes)
	{
		String value = attributes.getValue("val");
		// val must be present: when it is absent, getValue returns null and new String(null)
		// throws a NullPointerException.
		this.value = new String(value).getBytes();
	}
	
	@Override
	public final XmlNode createChild(String qName)
	{
		final XmlNode child;
		// Each branch sets child and dest together, and the shared tail adds child to dest. A new
		// branch must set both, or the code will not compile because child is final and must be
		// assigned.
		List dest;
		
		if("tint".equals(qName))
		{
			// tint and shade use the same node type but go to different lists, so only the element
			// name tells them apart.
			child = new PositiveFixedPercentage();
			dest = tints;
		}
		else if("shade".equals(qName))
		{
			child = new PositiveFixedPercentage();
			dest = shades;
		}
		else if("comp".equals(qName))
		{
			// comp and inv are separate marker nodes, each with its own list.
			child = new ComplementTransformParser();
			dest = comps;
		}
		else if("inv".equals(qName))
		{
			child = new InverseTransformParser();
			dest = inverts;
		}
		else if("gray".equals(qName))
		{
			child = new GrayscaleTransform();
			dest = grays;
		}
		else if("alpha".equals(qName))
		{
			child = new PositiveFixedPercentage();
			dest = alphas;
		}
		else if("alphaOff".equals(qName))
		{
			// The alpha family uses three node types: alpha uses PositiveFixedPercentage, alphaOff
			// uses FixedPercentage and alphaMod uses PositivePercentage.
			child = new FixedPercentage();
			dest = alphaOffs;
		}
		else if("alphaMod".equals(qName))
		{
			child = new PositivePercentage();
			dest = alphaMods;
		}
		else if("hue".equals(qName))
		{
			// hue uses PositiveFixedAngle and hueOff uses AngleParser, while hueMod uses the same
			// PositivePercentage type as alphaMod.
			child = new PositiveFixedAngle();
			dest = hues;
		}
		else if("hueOff".equals(qName))
		{
			child = new AngleParser();
			dest = hueOffs;
		}
		else if("hueMod".equals(qName))
		{
			child = new PositivePercentage();
			dest = hueMods;
		}
		else if("sat".equals(qName))
		{
			// Every name from sat through blueMod gets a PercentageHandler; these branches differ
			// only in the list the node goes to.
			child = new PercentageHandler();
			dest = sats;
		}
		else if("satOff".equals(qName))
		{
			child = new PercentageHandler();
			dest = satOffs;
		}
		else if("satMod".equals(qName))
		{
			child = new PercentageHandler();
			dest = satMods;
		}
		else if("lum".equals(qName))
		{
			child = new PercentageHandler();
			dest = lums;
		}
		else if("lumOff".equals(qName))
		{
			child = new PercentageHandler();
			dest = lumOffs;
		}
		else if("lumMod".equals(qName))
		{
			child = new PercentageHandler();
			dest = lumMods;
		}
		else if("red".equals(qName))
		{
			child = new PercentageHandler();
			dest = reds;
		}
		else if("redOff".equals(qName))
		{
			child = new PercentageHandler();
			dest = redOffs;
		}
		else if("redMod".equals(qName))
		{
			child = new PercentageHandler();
			dest = redMods;
		}
		else if("green".equals(qName))
		{
			child = new PercentageHandler();
			dest = greens;
		}
		else if("greenOff".equals(qName))
		{
			child = new PercentageHandler();
			dest = greenOffs;
		}
		else if("greenMod".equals(qName))
		{
			child = new PercentageHandler();
			dest = greenMods;
		}
		else if("blue".equals(qName))
		{
			child = new PercentageHandler();
			dest = blues;
		}
		else if("blueOff".equals(qName))
		{
			child = new PercentageHandler();
			dest = blueOffs;
		}
		else if("blueMod".equals(qName))
		{
			child = new PercentageHandler();
			dest = blueMods;
		}
		else if("gamma".equals(qName))
		{
			// gamma and invGamma get the two gamma marker node types and fill the last two lists.
			child = new GammaTransform();
			dest = gammas;
		}
		
		else if("invGamma".equals(qName))
		{
			child = new InverseGammaTransformParser();
			dest = invGammas;
		}
		else
		{
			// An unknown name throws before dest.add, so no list changes.
			throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_SRgbColor' sholdn't have child element '", qName, "'!"));
		}
		
		// The node is listed before it is returned, so whatever the caller reads into it lands in
		// the same object the list holds.
		dest.add(child);
		return child;
	}
}
