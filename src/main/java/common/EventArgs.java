package common;

/**
 * Base of the classes that carry the data of an event to its handlers; it holds nothing itself.
 */
public class EventArgs
{
}
