package app.render;

import app.core.FormatUtils;

// Index pattern of the form step*n+offset.
public final class NumberingSpec {
	public int step;

	public int offset;

	public NumberingSpec(int step, int offset) {
		this.step = step;
		this.offset = offset;
	}

	// Formats the pattern, e.g. "2n+3", "-n+5", "n" or "4".
	public final String toFormatString() {
		StringBuilder value = new StringBuilder();

		switch (step) {
			case -1:
				value.append("-n");
				break;
			case 0:
				break;
			case 1:
				value.append('n');
				break;
			default:
				// Other steps print their number followed by n; for example, step 2 gives 2n.
				String stepNumber = FormatUtils.formatPlainInt(step);
				if (stepNumber != null) {
					value.append(stepNumber);
				}

				value.append('n');
				break;
		}

		// The offset is printed when it is nonzero, or on its own when step is 0; a plus sign is
		// added only for a positive offset that follows a step.
		if (offset != 0 || step == 0) {
			if (offset > 0 && step != 0) {
				value.append('+');
			}

			String offsetNumber = FormatUtils.formatPlainInt(offset);
			if (offsetNumber != null) {
				value.append(offsetNumber);
			}
		}

		return value.toString();
	}

	// Determines whether the zero-based index matches the pattern.
	public final boolean matchesIndex(int index) {
		// Shifts the index to a one-based position minus the offset. Example: step 2, offset 3,
		// index 4 gives 4+1-3 = 2, which divides by 2, so it matches. For a negative step the
		// shifted value must be at or below zero, so -n+5 matches indices 0 to 4.
		index = index + 1 - this.offset;

		if (this.step > 0) {
			return index >= 0 && index % this.step == 0;
		} else if (this.step < 0) {
			return index <= 0 && index % this.step == 0;
		} else //step == 0
		{
			return index == 0;
		}
	}
}
