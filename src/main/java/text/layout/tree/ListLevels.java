/*
 * toString writes one "listLevelN:value" line per entry and returns an empty string when levels is
 * null.
 */
package text.layout.tree;

public final class ListLevels
{
	/**
	 * Niveaux des listes imbriquées, par profondeur.
	 */
	 public int levels[];


	@Override
	public final String toString()
	{
		int i;
		StringBuilder str = new StringBuilder();

		if (levels != null)
		{
			for (i = 0; i < levels.length; i++)
				str.append("listLevel" + i + ":" + levels[i] + "\n");
		}

		return str.toString();
	}

}
