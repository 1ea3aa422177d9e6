package app.render;

public class ReferenceValidator
{
    public boolean isValid(StyledBox block) {
        // Only a null block fails; the result is always true.
        java.util.Objects.requireNonNull(block);
        return true;
    }
}
