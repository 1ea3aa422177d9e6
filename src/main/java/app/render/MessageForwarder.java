/*
 * Forwards reports to an ElementHandler after mapping the caller's source and type codes into the
 * codes passed to Helpers.enqueueRequest. A null target drops every report.
 */
package app.render;

import app.core.GlyphRequest;
import app.core.MessageFormatter;
import app.util.Helpers;

public final class MessageForwarder implements GlyphRequest {

	public ElementHandler target;

	public MessageForwarder(ElementHandler target) {
		this.target = target;
	}

	@Override
	public final void report(int source, int type, String message) {
		if (this.target == null) {
			return;
		}
		// Translate the source code into its flag value
		switch (source) {
			case 0: {
				source = 1;
				break;
			}
			case 1: {
				source = 256;
				break;
			}
			case 4: {
				source = 16777216;
				break;
			}
			case 3: {
				source = 131072;
				break;
			}
			// Source 2 and any unlisted code map to 65536.
			default: {
				source = 65536;
			}
		}
		// Translate the type code into the target's type code
		switch (type) {
			case 3: {
				type = 5;
				break;
			}
			case 4: {
				type = 6;
				break;
			}
			case 5: {
				type = 7;
				break;
			}
			case 6: {
				type = 8;
				break;
			}
			case 7: {
				type = 9;
				break;
			}
			case 1: {
				type = 4;
				break;
			}
			case 2: {
				type = 2;
				break;
			}
			case 12: {
				type = 20;
				break;
			}
			case 13: {
				type = 22;
				break;
			}
			// Unlisted types, such as 0, 8 to 11, 14 and above, or negatives, become 0.
			default: {
				type = 0;
			}
		}
		Helpers.enqueueRequest(source, type, message, this.target);
	}

	@Override
	public final void reportFormatted(int source, int type, String format, Object argument) {
		if (this.target == null) {
			return;
		}
		// Formatting is skipped when the target is null. Otherwise report applies the same code
		// mapping to the formatted text.
		this.report(source, type, MessageFormatter.format(format, argument));
	}
}
