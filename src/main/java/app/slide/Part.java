/*
 * A named document part whose equality and hash depend only on its exact class and its name, with
 * null names equal to each other.
 */
package app.slide;

import app.slides.io.Document2;

public abstract class Part extends Element2
{
	public String name;

	public Part(Document2 document, String name)
	{
		super(document);
		this.name = name;
	}

	@Override
	public boolean equals(Object other)
	{
		if (this == other)
			return true;
		if (other == null)
			return false;
		if (getClass() != other.getClass())
			return false;
		Part other2 = (Part) other;
		if (name == null)
		{
			if (other2.name != null)
				return false;
		}
		else if (!name.equals(other2.name))
			return false;
		return true;
	}

	@Override
	public int hashCode()
	{
		int num = 31;
		// Example: a null name hashes to 31.
		return num + (name == null ? 0 : name.hashCode());
	}
}
