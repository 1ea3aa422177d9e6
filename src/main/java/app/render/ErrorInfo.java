/*
 * Carries an error event's source handler, numeric code and optional message arguments; the
 * constructor taking an int offset leaves args null.
 */
package app.render;

import common.EventArgs;

public final class ErrorInfo extends EventArgs {
	public ChannelHandler source;
	public int errorCode;
	public Object[] args;

	public ErrorInfo(ChannelHandler source, int errorCode, int offset) {
		this.source = source;
		this.errorCode = errorCode;
		args = null;
	}

	public ErrorInfo(ChannelHandler source, int errorCode, Object ... params) {
		this.source = source;
		this.errorCode = errorCode;
		args = params;
	}

}
