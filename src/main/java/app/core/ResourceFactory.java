/*
 * Contract for creating a Resource from a ResourceKey tag.
 */
package app.core;

public interface ResourceFactory
{
	Resource create(ResourceKey tag);
}
