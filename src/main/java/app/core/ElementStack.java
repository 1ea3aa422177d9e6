/*
 * Stack of saved states; popUntil removes states until one with the requested id comes off and
 * returns it, leaving the stack empty and returning null if none matches.
 */
package app.core;

public final class ElementStack {
    public ReverseStack stack = new ReverseStack();

    public final SaveState popUntil(int id) {
        while(this.stack.size() > 0) {
            SaveState state = (SaveState)this.stack.pop();
            if (state.id == id) {
                return state;
            }
        }

        return null;
    }

}
