package app.core;

/**
 ***************************************************************************
 *  Stax event.
 ***************************************************************************
 */

public abstract class StaxEvent implements ContextFactory {
	@Deprecated
	public final DateInfo context;

	/**
	 * Constructor.
	 * @param context
	 */
	public StaxEvent(DateInfo context) {
		this.context = context;
	}

	/**
	 * Checks for equal string; treats the null string as a synonym for the empty
	 * string.
	 * <div>
	 * This method functions the same as a plain old
	 * <code>str1.equals(str2)</code> call with the exception that it treats the
	 * null string as a synonym for the zero-length string. Please see below for
	 * details for the equality test. <br />
	 * </div>
	 * <div>&nbsp;</div>
	 * <div>
	 * The following table specifies return values for various possible
	 * combinations of <code>str1</code> and <code>str2</code>.
	 * </div>
	 * 
	 * <table border="0" cellpadding="3" cellspacing="0" valign="top">
	 * <tr>
	 * <th width="15%" colspan="1" rowspan="1" align="left" valign="top"><div>
	 * <strong>if</strong> <em>expr</em></div>
	 * </th>
	 * <th colspan="1" rowspan="1" align="left" valign="top"><div><strong>then</strong>
	 * return</div>
	 * </th>
	 * </tr>
	 * <tr>
	 * <th width="15%" colspan="1" rowspan="1" align="left" valign="top"><div>
	 * <code>((str1 == null) || (str1.length() == 0))</code> and<br />
	 * <code>((str2 == null) || (str2.length() == 0))</code><br />
	 * </div>
	 * </th>
	 * <th colspan="1" rowspan="1" align="left" valign="top"><div>
	 * <code>true</code></div>
	 * </th>
	 * </tr>
	 * <tr>
	 * <th width="15%" colspan="1" rowspan="1" align="left" valign="top"><div><code>!((str1
	 * == null) || (str1.length() == 0))</code> and<br /><code>!((str2 == null) ||
	 * (str2.length() == 0))</code><br /></div>
	 * </th>
	 * <th colspan="1" rowspan="1" align="left" valign="top"><div>
	 * <code>str1.equals(str2)</code></div>
	 * </th>
	 * </tr>
	 * </table>
	 *
	 */
	public static boolean equalsNullSafe(String str1, String str2) {
		// Stays false when exactly one side is empty, so equalsNullSafe(null, "a") returns false.
		boolean retval = false;
		// Null and a zero-length string both count as empty, so equalsNullSafe(null, "") returns
		// true.
		boolean zeroLength1 = ((str1 == null) || (str1.length() == 0));
		boolean zeroLength2 = ((str2 == null) || (str2.length() == 0));

		if (zeroLength1 && zeroLength2) {
			retval = true;
		} else if (!zeroLength1 && !zeroLength2) {
			// Both sides are non-empty here, so str1 cannot be null.
			retval = str1.equals(str2);
		}
		return retval;
	}

	@Override
	public DateInfo createContext() {
		// Returns the instance given to the constructor on every call; no new context is built.
		return this.context;
	}

	/**
	 * Gets the type of the event.
	 *
	 * @return The event type.
	 */
	public abstract int getEventType();

    /**
     * Returns a string holding the event type.
     *
     * @return  A string representation of the event.
     */
	@Override
	public String toString() {
		// An event type of 3 gives "[Stax Event #3]".
		return "[Stax Event #" + getEventType() + "]";
	}
}
