/*
 * A compound pattern made of a head followed by an ordered list of parts, with specificity summed
 * once at construction. Matching works from the last part back to the head: each part must accept
 * the current typeface, then its renderer offers candidate typefaces one at a time, and each
 * candidate is tried recursively against the previous part until the head accepts one.
 */
package app.render;

import java.util.ArrayList;

import app.util.Helpers;

public final class SequencePattern extends AbstractPattern {

	public BooleanPropertyBase head;
	public ArrayList<PatternPart> parts;
	public ValueType resultType;

	public SequencePattern(BooleanPropertyBase head, ArrayList<PatternPart> parts) {
		parts.size();
		this.head = head;
		this.parts = parts;
		resultType = head.getSpecificity();
		
		for (PatternPart dc : parts) {
			resultType = resultType.add(dc.owner.getSpecificity());
		}
	}

	@Override
	public final String getSelectorText(boolean negated) {
		StringBuilder text = new StringBuilder();
		String s = head.getSelectorText(negated);
		if (s != null)
			text.append(s);
		
		for (PatternPart dc : parts) {
			s = dc.getTitle(negated);
			if (s != null)
				text.append(s);
		}
		
		return text.toString();
	}

	@Override
	public final int getLevel() {
		ArrayList<PatternPart> aj = parts;
		PatternPart dc = (PatternPart) Helpers.getFromStart(aj, -1);
		return dc.owner.getLevel();
	}

	@Override
	public final String getName() {
		StringBuilder text = new StringBuilder();
		String s = head.getName();
		if (s != null)
			text.append(s);
		
		for (PatternPart dc : parts) {
			s = dc.getName();
			if (s != null)
				text.append(s);
		}
		
		return text.toString();
	}

	public final boolean matchFrom(int index, Typeface2 os, int pos) {
		PatternPart dc = parts.get(index);
		if (!dc.owner.matches(os, pos))
			return false;

		boolean q = false;
		MatchState ob = dc.createRenderer(os);

		// The state yields candidates until getStyle returns null. At level 0 it yields just one
		// candidate, because the second turn clears style once enabled is set. Returning true on
		// the first success stops the search.
		do {
			Typeface2 os2;
			if (ob.style != null) {
				if (ob.level == 0 && ob.enabled) {
					ob.style = null;
					q = false;
				} else {
					ob.enabled = true;
					os2 = ob.getStyle();
					ob.style = os2;
					q = os2 != null;
				}
			} else {
				q = false;
			}

			if (!q)
				return false;

			// Index 0 means every part has matched, so the head decides the result.
			if (index == 0) {
				if (head.matches(ob.style, pos))
					return true;
			} else if (matchFrom(index - 1, ob.style, pos))
				return true;
		} while (true);
	}

	@Override
	public final boolean matches(Typeface2 os, int i) {
		return matchFrom(parts.size() - 1, os, i);
	}

	@Override
	public final ValueType getSpecificity() {
		return resultType;
	}

}
