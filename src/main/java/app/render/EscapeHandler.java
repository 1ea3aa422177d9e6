/*
 * When handled, advances the story reader past its current node if that node has type 27;
 * otherwise the position stays where it is.
 */
package app.render;

public final class EscapeHandler extends PlcfReader
{
    @Override
    public final void handle(final DocumentLoader pb, final int line) {
        final DocStoryReader er = (DocStoryReader)pb.layoutEngine;
        if (er.current.getNodeType() == 27) {
            er.advance();
        }
    }
}
