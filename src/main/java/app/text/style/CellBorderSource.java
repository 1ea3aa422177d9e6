/*
 * Property source that can also compute an int border mask from two int arguments; TableShape
 * implements it.
 */
package app.text.style;

public interface CellBorderSource extends ElementPropertySource {
    int computeBorders(int row, int column);
}
