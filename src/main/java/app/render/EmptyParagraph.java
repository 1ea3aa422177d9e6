/*
 * Field type that adds no members to FieldBase.
 */
package app.render;

public class EmptyParagraph extends FieldBase {
}
