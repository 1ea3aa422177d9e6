package app.render;

public class ReferenceValidator
{
    public boolean isValid(StyledBox block) {
        // The block is removed; the result is always true.
        block.removeFromParent();
        return true;
    }
}
