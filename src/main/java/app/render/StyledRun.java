/*
 * A styled text run holding a style name, border attributes and a map of PlotOptions keyed by
 * small integers. copy clones the run, then gives the clone its own map, borders and attributes.
 */
package app.render;

import app.core.IntHashMap2;

public final class StyledRun extends TextBase implements Cloneable
{
	public String styleName;
	public StyleAttribute borders;
	public IntHashMap2 propertyMap;

	public StyledRun()
	{
		this.propertyMap = new IntHashMap2(0);
	}

	/**
	 * The entry stored under key, or null when there is none; unlike getOrCreateProperty, it
	 * creates nothing.
	 */
	public final PlotOptions getEntry(int key)
	{
		return (PlotOptions)this.propertyMap.get(key);
	}

	public final PlotOptions getOrCreateProperty(int key)
	{

		PlotOptions property = (PlotOptions)this.propertyMap.get(key);
		// Key 4 is never created on demand, so an absent key 4 returns null.
		if(property == null && key != 4) {
			property = new PlotOptions();
			this.propertyMap.addEntry(key, property, false);
		}

		return property;
	}

	public final StyledRun copy()
	{
		Object cloned;
		try {
			cloned = this.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}

		StyledRun pr = (StyledRun)cloned;
		// The clone would otherwise share this map; each key from 0 to 29 that holds an entry gets
		// its own copied entry.
		pr.propertyMap = new IntHashMap2(0);
		int[] keys = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29};

		for(int i = 0; i < keys.length; ++i) {
			int key = keys[i];
			if(this.propertyMap.get(key) != null) {
				PlotOptions property = this.getOrCreateProperty(key).copy();
				pr.propertyMap.addEntry(key, property, false);
			}
		}

		StyleAttribute ownBorders = this.borders;
		if(ownBorders != null) {
			pr.borders = ownBorders.copy();
		}

		pr.attributes = this.copyAttributes();
		return pr;
	}
}
