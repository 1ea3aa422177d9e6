/*
 * Creates one handler of each kind over the same RtfReader and records which of them is current,
 * starting with centerHandler. setHandler moves currentHandler to another handler only when that
 * handler accepts the given word.
 */
package app.render;

public final class HandlerHolder {

	public RtfPropertyApplier rowHandler;
	public RtfSectionHandler columnHandler;
	public RtfControlHandler centerHandler;
	public RtfCharHandler sizeHandler;
	public RtfCellHandler dataHandler;
	public RtfTableHandler gridHandler;
	public BorderKeywordHandler stageHandler;

	public FallbackMatcher currentHandler;

	public HandlerHolder(RtfReader reader) {
		this.rowHandler = new RtfPropertyApplier(reader);
		this.columnHandler = new RtfSectionHandler(reader);
		this.centerHandler = new RtfControlHandler(reader);
		this.sizeHandler = new RtfCharHandler(reader);
		this.dataHandler = new RtfCellHandler(reader);
		this.gridHandler = new RtfTableHandler(reader);
		this.stageHandler = new BorderKeywordHandler(reader);

		// default
		this.currentHandler = this.centerHandler;
	}

	/**
	 * Returns true only when the handler differs from the current one and its matches call accepts
	 * the word; asking for the current handler returns false without calling matches.
	 */
	public final boolean setHandler(FallbackMatcher handler, TokenReader word) {
		if (handler == this.currentHandler) {
			return false;
		}
		if (handler.matches(word)) {
			this.currentHandler = handler;
			return true;
		}
		return false;
	}
}
