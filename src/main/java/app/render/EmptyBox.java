/*
 * Field type that adds nothing to FieldBase and inherits all its behaviour.
 */
package app.render;

public class EmptyBox extends FieldBase {
}
