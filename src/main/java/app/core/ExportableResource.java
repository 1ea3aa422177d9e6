/*
 * Marks a resource as exportable; adds no members to DateInfo.
 */
package app.core;

public interface ExportableResource extends DateInfo {

}
