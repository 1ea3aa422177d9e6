package common;

/**
 * The box a conversion context keeps for its layout work; no member of it is read yet.
 */
public class Box
{
}
