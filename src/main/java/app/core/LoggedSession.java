/*
 * A session whose label is always null and which reports that caching is supported. Layout is
 * handed to DateParseHelper.resolveExternalSource along with the session's source, name and
 * identifiers.
 */
package app.core;

import java.net.URL;

public final class LoggedSession extends SessionBase {
	public LoggedSession(DateInfo dateInfo, String url, URL connection, String referer,
			String cookie) {
		super(dateInfo, url, connection, referer, cookie);
	}

	@Override
	public final String getLabel() {
		return null;
	}

	@Override
	public final ParserSource layoutText(ParserSource source, BlockInfo block,
			ReaderConfig layoutCalculator, int i) {

		// A flag value of 0 is replaced by 256, and any other value is passed through unchanged.
		int flags = (i == 0) ? 256 : i;

		return DateParseHelper.resolveExternalSource(source,
				this.source, this.name, this.publicId, this.systemId, block, layoutCalculator,
				flags);
	}

	@Override
	public final boolean supportsCaching() {
		return true;
	}
}
