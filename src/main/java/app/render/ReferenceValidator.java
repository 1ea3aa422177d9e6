package app.render;

public class ReferenceValidator
{
    public boolean isValid(StyledBox block) {
        // The block is refreshed; the result is always true.
        block.refresh();
        return true;
    }
}
