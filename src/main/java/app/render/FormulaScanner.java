package app.render;

/**
 * What a field hands out to scan its formula; FieldBase.createScanner gives none unless a field
 * overrides it. It declares no members.
 */
public interface FormulaScanner {
}
