package app.render;

/**
 * A value object holding a model, three points and two flags.
 */
public final class ViewConfig {
    //~ Instance fields ..........................................................................................................

    public StyledBox model;

    public SizeValue startPoint;

    public SizeValue endPoint;

    public SizeValue controlPoint;

    public boolean closed;

    public boolean visible;

    //~ Constructors .............................................................................................................

/**
 * Creates a new ViewConfig object.
 *
 * @param  aModel          the model.
 * @param  aStartPoint     the start point.
 * @param  anEndPoint      the end point.
 * @param  aControlPoint   the control point.
 * @param  aLtrIndicator   value for property: closed.
 * @param  aTopToBottom    value for property: visible.
 */
    public ViewConfig(StyledBox aModel, SizeValue aStartPoint, SizeValue anEndPoint,
                        SizeValue aControlPoint, boolean aLtrIndicator,
                        boolean aTopToBottom) {
        // Arguments are stored as given, with no checks. Note that aLtrIndicator sets closed and
        // aTopToBottom sets visible.
        super();
        
        model  = aModel;
        startPoint = aStartPoint;
        endPoint   = anEndPoint;
        controlPoint      = aControlPoint;
        closed    = aLtrIndicator;
        visible = aTopToBottom;
    }
}
