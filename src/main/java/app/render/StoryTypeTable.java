/*
 * Holds six FlowPart slots for story types 12 to 17; getStory maps each type to its slot and
 * rejects anything outside.
 */
package app.render;

public final class StoryTypeTable
{
    public FlowPart[] _entries;
    
    public StoryTypeTable() {
        this._entries = new FlowPart[6];
    }
    
    public final FlowPart getStory(final int storyType) {
        // Story type 14 reads slot 2; type 18 gives index 6 and throws.
        final int index = storyType - 12;
        if (index >= 0 && index < this._entries.length) {
            return this._entries[index];
        }
        throw new IllegalArgumentException("Parameter name: storyType");
    }
}
