package app.render;

import app.core.StringUtil;

public abstract class NamedElement3 extends NodeVisitor5
{
	/**
	 * True only for an odd count whose odd indexes are all kind 7 (commas), so one item passes and empty
	 * fails.
	 */
	public static boolean isAlternatingTypeSeven(SelectorList list)
	{
		if (list.getCount() % 2 != 1)
		{
			return false;
		}
		for (int i = 1; i < list.getCount(); i += 2)
		{
			if (list.get(i).kind != 7)
			{
				return false;
			}
		}
		return true;
	}

	public String name;

	public NamedElement3(String name)
	{
		super();
		StringUtil.checkNotNull(name);
		this.name = name;
	}
}
