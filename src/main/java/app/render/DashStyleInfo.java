/*
 * String fields added to XmlNamePair, with no behaviour of their own.
 */
package app.render;

public class DashStyleInfo extends XmlNamePair {

    public String name;
    public String prefix;
    public String unit;
    public String suffix;
    public String alias;
    public String value3;
}
