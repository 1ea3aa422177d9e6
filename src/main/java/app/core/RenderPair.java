/*
 * Holds a container of sub groups and two clip regions.
 */
package app.core;

public final class RenderPair
{
    public ContainerNode2 subGroups;
    public ClipRegion frameData;
    public ClipRegion bounds;
    
    /**
     * Each non-null region is stored as the result of its copy() call and a null one stays null;
     * subGroups is stored as given.
     */
    public RenderPair(ClipRegion clipRegion, final ClipRegion clipRegion2, final ContainerNode2 subGroups) {
        if (clipRegion != null) {
            clipRegion = clipRegion.copy();
        }
        else {
            clipRegion = null;
        }
        this.frameData = clipRegion;
        if (clipRegion2 != null) {
            clipRegion = clipRegion2.copy();
        }
        else {
            clipRegion = null;
        }
        this.bounds = clipRegion;
        this.subGroups = subGroups;
    }
}
