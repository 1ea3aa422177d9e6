/*
 * A PDF action whose script calls app.launchURL with the converted URL reference and true, written
 * under the /JS key as a string value.
 */
package app.core;

public final class JavaScriptAction extends Action
{
    public String script;
    
    public JavaScriptAction(final String url) {
        this.script = MessageFormatter.format("app.launchURL(\"{0}\", {1});", UriAction.toUriReference(url), "true");
    }
    
    @Override
    public final void writeParams(final PdfWriter writer) {
        writer.writeStringValue("/JS", this.script, true);
    }
    
    @Override
    public final String getActionType() {
        return "JavaScript";
    }
}
