/*
 * Declares an empty subclass of DataSourceRef that adds no members.
 */
package app.render;

public class ReservedTextBase extends DataSourceRef {
}
