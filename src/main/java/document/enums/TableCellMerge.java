package document.enums;

/**
 * Table cell merge states: NONE, FIRSTMERGED or SUBMERGED.
 */
public enum TableCellMerge 
{
    NONE, FIRSTMERGED, SUBMERGED
}
