package app.render;

import app.core.DataReader;

/**
 * {@link SprmListener} implementation that routes SPRMs to the handler
 * for their type.
 */
public final class StreamRouter implements SprmListener {

  public SprmReader router;
  public KeyWriter settings;

  public ParagraphSprmHandler lineHandler;
  public StyleModifierReader pixelHandler;

  public ChartSeriesProperties fallback;

  public PaintFlags state;

  public StreamRouter(Context3 state) {
    this.router = new SprmReader(this, state.stream,
        state.position);
    // stopAtEnd is set only when the start position is 257 or more.
    this.router.stopAtEnd = state.position >= 257;
    this.lineHandler = new ParagraphSprmHandler(state);
    this.pixelHandler = new StyleModifierReader(state);
  }

  @Override
  public final boolean handleSprm(int id, int type, int function, DataReader in) {
    boolean result;
    switch (type) {
      case 1:
        result = this.lineHandler.handleSprm(id, type, function, in);
        break;
      case 5:
        // Set up the handler's target properties on first use.
        if (fallback == null) {
          fallback = new ChartSeriesProperties();
          pixelHandler.attrs = fallback;
          pixelHandler.paragraphTable = fallback;
          pixelHandler.tableDepth = 0;
          // The context uses the read position as it stands at the first type-5 call. It carries
          // no string table, which makes it restricted: only table-structure sprms apply.
          Context3 restricted = new Context3();
          restricted.position = pixelHandler.context.position;
          pixelHandler.context = restricted;
          ((ChartSeriesProperties) pixelHandler.attrs).setOwn(4140, 1536);
        }
        result = this.pixelHandler.handleSprm(id, type, function, in);
        break;
      default: // ignore.
        result = true;
    }
    return result;
  }

}
