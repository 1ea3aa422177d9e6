/*
 * A named byte payload whose data and name can both be set.
 */
package app.render;

public interface NamedBytes {
    byte[] getData();

    void setData(byte[] data);

    String getName();

    void setName(String name);
}
