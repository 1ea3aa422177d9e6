/*
 * Dimensions subtype holding a key and a value string, both null until assigned.
 */
package app.render;

public class StringPairRecord extends Dimensions
{
    public String key;
    public String value;
}
