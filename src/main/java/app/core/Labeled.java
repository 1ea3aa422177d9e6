/*
 * Component that also exposes a text label through getLabel.
 */
package app.core;

public interface Labeled extends Component
{
    String getLabel();
}
