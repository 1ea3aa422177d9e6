/*
 * Callback that takes one KeyValuePair on each visit.
 */
package app.render;

public interface Visitor
{
   void visit(KeyValuePair box);
}
