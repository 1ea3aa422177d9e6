package app.render;

/**
 * The content a run exposes through SymbolRunBase.getContent. Nothing reads any member of it, so
 * it declares none.
 */
public interface RunContent {
}
