/*
 * Run node for a single character, stored as a one-character string, with node type 26. The
 * deprecated revision accessors read the run properties' line and fill styles and write into
 * property slots 14 and 12. accept routes to the visitor's character-symbol hook.
 */
package app.render;

public class CharacterSymbol extends StyledRun2 implements MathText, Drawable {
	public String text;

	@Override
	@Deprecated
	public RevisionInfo getRevisionInfo() {
		return runProps.getLineStyle();
	}

	@Override
	@Deprecated
	public RevisionInfo getStyleRevision() {
		return runProps.getFillStyle();
	}

	@Override
	@Deprecated
	public void setRevisionInfo(RevisionInfo spacing) {
		runProps.setOwn(14, spacing);
	}

	@Override
	@Deprecated
	public void setStyleRevision(RevisionInfo indent) {
		runProps.setOwn(12, indent);
	}

	@Override
	public int getNodeType() {
		return 26;
	}

	@Override
	public String getText() {
		return text;
	}

	public CharacterSymbol(Document3 context, char text, CssStyle attribs) {
		super(context, attribs);
		this.text = Character.toString(text);
	}

	/**
	 * The visitor's return value is passed through Node2.isValidVisitorAction to produce the
	 * result.
	 */
	@Override
	public boolean accept(NodeVisitor4 v) {
		return Node2.isValidVisitorAction(v.visitCharacterSymbol(this));
	}
}
