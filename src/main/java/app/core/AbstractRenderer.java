/*
 * Fans each traversal event out to many overridable handlers. An entry method such as
 * beginContainer, renderPath or enterPackedSize calls every handler named in its body, in a fixed
 * order, with the same node. Several node kinds get both an opening and a closing entry point, so
 * a visitor that tracks nesting pairs a handler from one with a handler from the other, such as
 * beginPath with endPath for a container. Two defaults answer questions instead of handling
 * events: shouldVisit decides whether an IndexedNode is walked, and getLogger gives where failures
 * are reported. The handlers are overloads told apart by node type, so the one reached is the one
 * whose parameter type matches the entry method's node.
 */
package app.core;

/**
 * Base of the visitors that walk a page's drawing tree: each node hands itself to the method of
 * its kind. Every method does nothing here, so a visitor overrides only the nodes it handles.
 * The visitors name their handlers in many ways; the methods that the nodes call pass the node on
 * to each of those names, so whichever one a visitor overrides is reached.
 */
public abstract class AbstractRenderer {
    /**
     * Every listed handler runs for each container in this order. A visitor that overrides two of
     * these names, say drawPath and visitPath, gets the same node twice, drawPath first. beginPath
     * pairs with endPath in endContainer, and beginGraphicsPath, run last, pairs with
     * endGraphicsPath.
     */
    public void beginContainer(ContainerNode2 node) {
        this.apply(node);
        this.drawPath(node);
        this.drawShape(node);
        this.visit(node);
        this.visitContainerNode2(node);
        this.visitContainerNode(node);
        this.onNode(node);
        this.attachTarget(node);
        this.visitContainer(node);
        this.beginPath(node);
        this.visitPath(node);
        this.visitStrokeWidth(node);
        this.beginGraphicsPath(node);
    }

    /**
     * endPath runs first and endGraphicsPath last, the same order as their begin counterparts, not
     * reversed. A visitor that uses both pairs must not treat them as nested.
     */
    public void endContainer(ContainerNode2 node) {
        this.endPath(node);
        this.onEnd(node);
        this.visitShape(node);
        this.finish(node);
        this.visitClip(node);
        this.endGraphicsPath(node);
    }

    /**
     * Thirteen handlers run per figure. visitContainer and visitPath here are the PathBuilder
     * overloads, separate from the ContainerNode2 ones that beginContainer calls, so overriding
     * one does not catch the other node kind.
     */
    public void enterFigure(PathBuilder node) {
        this.beginFigure(node);
        this.beginPath(node);
        this.beginSubpath(node);
        this.onPath(node);
        this.onSeriesStart(node);
        this.onStart(node);
        this.reset(node);
        this.startFigure(node);
        this.startPath(node);
        this.visitBegin(node);
        this.visitContainer(node);
        this.visitPath(node);
        this.visitPathBuilder(node);
    }

    /**
     * State opened in beginFigure, beginPath or onSeriesStart is closed in endFigure, endPath or
     * onSeriesEnd. Those run here in that order, after closeContour, closeFigure and closePath.
     */
    public void exitFigure(PathBuilder node) {
        this.closeContour(node);
        this.closeFigure(node);
        this.closePath(node);
        this.endFigure(node);
        this.endPath(node);
        this.onEnd(node);
        this.onSeriesEnd(node);
        this.removeSpikes(node);
        this.visitClose(node);
    }

    /**
     * visitPath here is the PathCommand overload, so a PathCommand does not reach the PathBuilder
     * or ContainerNode2 versions of that name.
     */
    public void visitTextField(PathCommand node) {
        this.addTextField(node);
        this.visitPath(node);
        this.visitPathCommand(node);
    }

    public void visitDefaultTextField(PatternTextField node) {
        this.addDefaultTextField(node);
    }

    /**
     * visitStart and visitEnd each forward to exactly one handler, so beginArrayElement and
     * endArrayElement bracket each array element one to one.
     */
    public void visitStart(ArrayElementNode node) {
        this.beginArrayElement(node);
    }

    public void visitEnd(ArrayElementNode node) {
        this.endArrayElement(node);
    }

    /**
     * A PathShape goes to nineteen handlers in turn. onPath, visitImage, visitPath and visitShape
     * are the PathShape overloads, so a visitor that overrides visitImage(ImageElement), for
     * instance, is not reached from here.
     */
    public void renderPath(PathShape node) {
        this.addPathShape(node);
        this.onPathShape(node);
        this.accumulatePath(node);
        this.onPath(node);
        this.processLine(node);
        this.transformPath(node);
        this.visitPoints(node);
        this.addPoints(node);
        this.addQuadSegment(node);
        this.drawStart(node);
        this.linePoints(node);
        this.scanArray(node);
        this.visitBreak(node);
        this.visitImage(node);
        this.visitPath(node);
        this.visitPathShape(node);
        this.visitSegments(node);
        this.visitShape(node);
        this.writePath(node);
    }

    /**
     * Also nineteen handlers, all taking PackedVector4. Work placed in several of them, such as
     * curveTo and addCubicSegment, runs once per handler for the same vector.
     */
    public void renderVector(PackedVector4 node) {
        this.addCubicSegment(node);
        this.addPathFigure(node);
        this.drawVector(node);
        this.accumulate(node);
        this.applyEdges(node);
        this.onSample(node);
        this.transformVector(node);
        this.visitCurve(node);
        this.addSegments(node);
        this.curveTo(node);
        this.drawEnd(node);
        this.scanSample(node);
        this.visitCubicBezier(node);
        this.visitPackedVector(node);
        this.visitPackedVector4(node);
        this.visitPoint(node);
        this.visitRun(node);
        this.visitVector(node);
        this.writeSegments(node);
    }

    public void drawEdge(TimedEdge node) {
        this.addCheckBox(node);
        this.visitEdge(node);
        this.visitEllipse(node);
        this.visitTimedEdge(node);
    }

    public void renderName(PdfName node) {
        this.addFont(node);
        this.addNamedDestination(node);
        this.addResource(node);
        this.visitMoveTo(node);
        this.visitName(node);
        this.visitPdfName(node);
    }

    /**
     * update comes last, after every drawing and visiting handler for the run, so a change it
     * makes to the node is not seen by those handlers for this call.
     */
    public void renderText(ImageElement node) {
        this.drawGlyphRun(node);
        this.drawGlyphs(node);
        this.drawString(node);
        this.drawText(node);
        this.visitImage(node);
        this.visitImageElement(node);
        this.visitLayer(node);
        this.visitText(node);
        this.update(node);
    }

    public void visitGroup(GroupNode node) {
        this.addListBox(node);
        this.visitGroupNode(node);
        this.visitRect(node);
    }

    public void visitObjectRef(ObjectRef node) {
        this.addDestinationReference(node);
        this.addOutline(node);
        this.defineFont(node);
        this.visitLine(node);
    }

    /**
     * Nine handlers open a CloneableDictionary. beginGroup, beginLink and visitBeginGroup are
     * closed by endGroup, endLink and visitEndGroup in endCanvas, and enterContainer pairs with
     * exitContainer.
     */
    public void beginCanvas(CloneableDictionary node) {
        this.begin(node);
        this.beginGroup(node);
        this.beginLink(node);
        this.enterContainer(node);
        this.pushContext(node);
        this.visitBegin(node);
        this.visitBeginGroup(node);
        this.visitCloneableDictionary(node);
        this.visitDictionary(node);
    }

    /**
     * finish runs before prepare in this order, so a visitor must not rely on prepare having run
     * when finish is called. endLayer has no opening handler in beginCanvas.
     */
    public void endCanvas(CloneableDictionary node) {
        this.endGroup(node);
        this.endLayer(node);
        this.endLink(node);
        this.exitContainer(node);
        this.finish(node);
        this.prepare(node);
        this.visitEnd(node);
        this.visitEndGroup(node);
    }

    /**
     * visitLayer here is the LayerNode overload; in this class the ImageElement overload is called
     * only from renderText.
     */
    public void visit(LayerNode node) {
        this.drawElement(node);
        this.drawImage(node);
        this.execute(node);
        this.visitPathElement(node);
        this.visitLayer(node);
        this.visitLayerNode(node);
        this.visitMarker(node);
    }

    /**
     * beginPackedSize and beginPage pair with endPackedSize and endPage in exitPackedSize.
     * startPage and visitPackedSize run only on entry.
     */
    public void enterPackedSize(PackedSize node) {
        this.beginPackedSize(node);
        this.beginPage(node);
        this.startPage(node);
        this.visitPackedSize(node);
    }

    public void exitPackedSize(PackedSize node) {
        this.endPackedSize(node);
        this.endPage(node);
    }

    /**
     * A visitor that tracks text nesting overrides beginTextNode and endTextNode, which these two
     * methods reach one to one.
     */
    public void visitBeginTextNode(TextNode2 node) {
        this.beginTextNode(node);
    }

    public void visitEndTextNode(TextNode2 node) {
        this.endTextNode(node);
    }

    /**
     * Where the visitor reports what it could not render; it reports nowhere unless it says
     * otherwise.
     */
    public GlyphRequest getLogger() {
        // Delegates to get, so a visitor can supply its reporter by overriding either method.
        // Overriding getLogger alone leaves any direct caller of get with NoOpLogger.INSTANCE.
        return this.get();
    }

    public GlyphRequest get() {
        // Returns the static NoOpLogger.INSTANCE, so by default every visitor reports to the same
        // object.
        return NoOpLogger.INSTANCE;
    }

    /**
     * An IndexedNode and its children are visited only when this returns true.
     */
    public boolean shouldVisit(IndexedNode node) {
        // shouldSkip is asked first, and because of the && visitIndexedNode is not called when it
        // returns true. With both defaults (false, then true) the node is visited.
        return !this.shouldSkip(node) && this.visitIndexedNode(node);
    }

    /**
     * A renderer that leaves some IndexedNodes out says so here; by default none is skipped.
     */
    public boolean shouldSkip(IndexedNode node) {
        return false;
    }

    /**
     * The second vote of shouldVisit, reached only when shouldSkip returned false. Returning false
     * here skips the node as well.
     */
    public boolean visitIndexedNode(IndexedNode node) {
        return true;
    }

    /**
     * Empty defaults follow, each one a handler name that the entry methods above forward to.
     * Overriding one adds behaviour without changing the call order those methods fix.
     */
    public void beginArrayElement(ArrayElementNode node) {
    }

    public void endArrayElement(ArrayElementNode node) {
    }

    public void endLink(CloneableDictionary node) {
    }

    public void visitChartValueReaders(ChartValueReaders node) {
    }

    public void begin(CloneableDictionary node) {
    }

    public void enterContainer(CloneableDictionary node) {
    }

    public void exitContainer(CloneableDictionary node) {
    }

    public void finish(CloneableDictionary node) {
    }

    public void beginGroup(CloneableDictionary node) {
    }

    public void beginLink(CloneableDictionary node) {
    }

    public void endGroup(CloneableDictionary node) {
    }

    public void endLayer(CloneableDictionary node) {
    }

    public void prepare(CloneableDictionary node) {
    }

    public void pushContext(CloneableDictionary node) {
    }

    public void visitBegin(CloneableDictionary node) {
    }

    public void visitBeginGroup(CloneableDictionary node) {
    }

    public void visitCloneableDictionary(CloneableDictionary node) {
    }

    public void visitDictionary(CloneableDictionary node) {
    }

    public void visitEnd(CloneableDictionary node) {
    }

    public void visitEndGroup(CloneableDictionary node) {
    }

    public void endContainerNode(ContainerNode node) {
    }

    public void visitContainerNode(ContainerNode2 node) {
    }

    public void apply(ContainerNode2 node) {
    }

    public void beginPath(ContainerNode2 node) {
    }

    public void endPath(ContainerNode2 node) {
    }

    public void finish(ContainerNode2 node) {
    }

    public void visitClip(ContainerNode2 node) {
    }

    public void onNode(ContainerNode2 node) {
    }

    public void attachTarget(ContainerNode2 node) {
    }

    public void visitContainer(ContainerNode2 node) {
    }

    public void visitShape(ContainerNode2 node) {
    }

    public void onEnd(ContainerNode2 node) {
    }

    public void visitPath(ContainerNode2 node) {
    }

    public void drawPath(ContainerNode2 node) {
    }

    public void drawShape(ContainerNode2 node) {
    }

    public void visit(ContainerNode2 node) {
    }

    public void visitContainerNode2(ContainerNode2 node) {
    }

    public void visitStrokeWidth(ContainerNode2 node) {
    }

    public void drawGlyphRun(ImageElement node) {
    }

    public void drawGlyphs(ImageElement node) {
    }

    public void transformState(GlyphRun2 node) {
    }

    public void beginGraphicsPath(ContainerNode2 node) {
    }

    public void endGraphicsPath(ContainerNode2 node) {
    }

    /**
     * First of visitGroup's three handlers, before visitGroupNode and visitRect.
     */
    public void addListBox(GroupNode node) {
    }

    public void visitGroupNode(GroupNode node) {
    }

    public void visitRect(GroupNode node) {
    }

    public void drawString(ImageElement node) {
    }

    public void drawText(ImageElement node) {
    }

    public void visitImage(ImageElement node) {
    }

    public void visitImageElement(ImageElement node) {
    }

    public void visitLayer(ImageElement node) {
    }

    public void visitText(ImageElement node) {
    }

    /** Lets a visitor change a text run in place, after it is laid out. */
    public void update(ImageElement node) {
    }

    public void drawImage(LayerNode node) {
    }

    public void visitLayer(LayerNode node) {
    }

    public void visitLayerNode(LayerNode node) {
    }

    public void visitMarker(LayerNode node) {
    }

    /**
     * First of the four handlers visitObjectRef calls; visitLine runs last.
     */
    public void addDestinationReference(ObjectRef node) {
    }

    public void addOutline(ObjectRef node) {
    }

    public void defineFont(ObjectRef node) {
    }

    public void visitLine(ObjectRef node) {
    }

    public void beginPackedSize(PackedSize node) {
    }

    public void beginPage(PackedSize node) {
    }

    public void endPackedSize(PackedSize node) {
    }

    public void endPage(PackedSize node) {
    }

    public void startPage(PackedSize node) {
    }

    public void visitPackedSize(PackedSize node) {
    }

    /**
     * First of renderVector's handlers, so per-vector setup done here is in place before the other
     * eighteen run; writeSegments runs last.
     */
    public void addCubicSegment(PackedVector4 node) {
    }

    public void addSegments(PackedVector4 node) {
    }

    public void curveTo(PackedVector4 node) {
    }

    public void drawEnd(PackedVector4 node) {
    }

    public void scanSample(PackedVector4 node) {
    }

    public void visitCubicBezier(PackedVector4 node) {
    }

    public void visitPackedVector(PackedVector4 node) {
    }

    public void visitPackedVector4(PackedVector4 node) {
    }

    public void visitPoint(PackedVector4 node) {
    }

    public void visitRun(PackedVector4 node) {
    }

    public void visitVector(PackedVector4 node) {
    }

    public void writeSegments(PackedVector4 node) {
    }

    public void beginMarkedContent(ParagraphEnd node) {
    }

    public void endMarkedContent(ParagraphEnd node) {
    }

    /**
     * First handler of enterFigure, called before beginPath and the remaining eleven.
     */
    public void beginFigure(PathBuilder node) {
    }

    public void beginPath(PathBuilder node) {
    }

    public void beginSubpath(PathBuilder node) {
    }

    public void closeContour(PathBuilder node) {
    }

    public void closeFigure(PathBuilder node) {
    }

    public void endFigure(PathBuilder node) {
    }

    public void closePath(PathBuilder node) {
    }

    public void endPath(PathBuilder node) {
    }

    public void onEnd(PathBuilder node) {
    }

    public void onPath(PathBuilder node) {
    }

    public void onSeriesEnd(PathBuilder node) {
    }

    public void onSeriesStart(PathBuilder node) {
    }

    public void onStart(PathBuilder node) {
    }

    public void removeSpikes(PathBuilder node) {
    }

    public void reset(PathBuilder node) {
    }

    public void startFigure(PathBuilder node) {
    }

    public void startPath(PathBuilder node) {
    }

    public void visitBegin(PathBuilder node) {
    }

    public void visitClose(PathBuilder node) {
    }

    public void visitContainer(PathBuilder node) {
    }

    public void visitPath(PathBuilder node) {
    }

    public void visitPathBuilder(PathBuilder node) {
    }

    public void addTextField(PathCommand node) {
    }

    public void addDefaultTextField(PatternTextField node) {
    }

    public void visitPath(PathCommand node) {
    }

    public void visitPathCommand(PathCommand node) {
    }

    public void drawElement(LayerNode node) {
    }

    public void execute(LayerNode node) {
    }

    public void visitPathElement(LayerNode node) {
    }

    public void addPathFigure(PackedVector4 node) {
    }

    public void drawVector(PackedVector4 node) {
    }

    public void accumulate(PackedVector4 node) {
    }

    public void applyEdges(PackedVector4 node) {
    }

    public void onSample(PackedVector4 node) {
    }

    public void transformVector(PackedVector4 node) {
    }

    public void visitCurve(PackedVector4 node) {
    }

    public void addPoints(PathShape node) {
    }

    public void addQuadSegment(PathShape node) {
    }

    public void drawStart(PathShape node) {
    }

    public void linePoints(PathShape node) {
    }

    public void scanArray(PathShape node) {
    }

    public void visitBreak(PathShape node) {
    }

    public void visitImage(PathShape node) {
    }

    public void visitPath(PathShape node) {
    }

    public void visitPathShape(PathShape node) {
    }

    public void visitSegments(PathShape node) {
    }

    public void visitShape(PathShape node) {
    }

    public void writePath(PathShape node) {
    }

    /**
     * First of renderPath's handlers, so state set up here for the shape is ready before the other
     * eighteen run.
     */
    public void addPathShape(PathShape node) {
    }

    public void onPathShape(PathShape node) {
    }

    public void accumulatePath(PathShape node) {
    }

    public void onPath(PathShape node) {
    }

    public void processLine(PathShape node) {
    }

    public void transformPath(PathShape node) {
    }

    public void visitPoints(PathShape node) {
    }

    /**
     * First of renderName's six handlers; visitPdfName runs last.
     */
    public void addFont(PdfName node) {
    }

    public void addNamedDestination(PdfName node) {
    }

    public void addResource(PdfName node) {
    }

    public void visitMoveTo(PdfName node) {
    }

    public void visitName(PdfName node) {
    }

    public void visitPdfName(PdfName node) {
    }

    public void visitStyleProperty(TextCommand node) {
    }

    public void visitText(TextCommand node) {
    }

    public void visitTextCommand(TextCommand node) {
    }

    public void beginTextNode(TextNode2 node) {
    }

    public void endTextNode(TextNode2 node) {
    }

    /**
     * First of the four names drawEdge sends a TimedEdge to, followed by visitEdge, visitEllipse
     * and visitTimedEdge.
     */
    public void addCheckBox(TimedEdge node) {
    }

    public void visitEdge(TimedEdge node) {
    }

    public void visitEllipse(TimedEdge node) {
    }

    public void visitTimedEdge(TimedEdge node) {
    }
}
