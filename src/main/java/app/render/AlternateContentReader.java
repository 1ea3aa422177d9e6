package app.render;

import app.core.AttributeSet2;
import app.core.DrColor;
import app.core.StringUtil;
import app.core.XmlReaderWrapper2;

/**
 * Converts a single alternate content run.
 *
 */
public final class AlternateContentReader
{
    /**
     * Names accepted on the run elements.
     */
    public static final AttributeSet2 markupNames = new AttributeSet2(
            "color",
            "themeColor",
            "themeShade",
            "themeTint",
            "background",
            "AlternateContent",
            "drawing",
            "Choice",
            "Fallback",
            "Requires");

    /**
     * Reads an alternate run structure.
     *
     * <p>A run may contain one of several interchangeable descriptions of the run content. The
     * structure allows multiple alternatives along with a list of requirements for using
     * each variant description.</p>
     *
     * @param context the runtime context
     * @return a container for the run formatting
     */
    public static PictureShape2 readRun(ReadContext context)
    {
        ElementCursor xml = context.currentContext;
        // The starting element's name bounds the loop, so only its children are read.
        String terminator = xml.getName();
        PictureShape2 runModel = null;

        while (xml.nextChildOf(terminator))
        {
            switch (markupNames.indexOf(xml.getName()))
            {
            // A background child starts a new container and replaces any earlier run model.
            case 4:
                runModel = newRunContainer(context.getStyleSheet());
                VmlImporter.importShapeAttributes(context, runModel);
                break;

            case 5:
                ElementCursor alternates = context.currentContext;
                // Each AlternateContent resets the result. choiceModel holds the last Choice that
                // could be imported.
                runModel = null;
                PictureShape2 choiceModel = null;

                while (alternates.searchElement("AlternateContent", 0))
                {
                    // Whether the required namespaces of a choice are known
                    boolean canImport = false;

                    switch (markupNames.indexOf(alternates.getName()))
                    {
                    case 7:
                        CloneableProperty choice = new CloneableProperty();
                        ElementCursor absorber = context.currentContext;

                        while (absorber.nextAttribute())
                        {
                            // Only Requires is read on a Choice. Other attributes are reported.
                            if (markupNames.indexOf(absorber.getName()) != 9)
                            {
                                absorber.warnUnexpectedAttribute(16777216, 15, absorber.getName());
                                continue;
                            }

                            String nsPrefix = absorber.getValue();
                            // A non-empty prefix whose namespace is known marks the choice as
                            // importable.
                            if (StringUtil.isNotEmpty(nsPrefix)
                                    && WordXmlReader.isKnownElement(absorber.lookupNamespace(nsPrefix)))
                            {
                                canImport = true;
                            }
                        }

                        absorber.closeElement();

                        if (canImport)
                        {
                            // The choice content is read recursively. An empty result still gets a
                            // container, so the CloneableProperty can be attached to it.
                            choiceModel = readRun(context);
                            if (choiceModel == null)
                            {
                                choiceModel = newRunContainer(context.getStyleSheet());
                            }

                            choiceModel.properties.set(790, choice);
                            break;
                        }

                        // A Choice that cannot be imported is skipped and also clears any earlier
                        // choice model.
                        absorber.skipElement();
                        choiceModel = null;
                        break;

                    case 8:
                        // Fallback content is read recursively into runModel.
                        runModel = readRun(context);
                        break;

                    default:
                        alternates.warnUnexpectedElement(16777216, 15, alternates.getName());
                    }
                }

                if (runModel != null)
                {
                    // Without an importable choice, a fallback of kind 1 is kept as the result.
                    // Any other fallback gets a new container with an empty CloneableProperty.
                    if (choiceModel == null)
                    {
                        // The fallback is kept as it is
                        if (runModel.kind == 1)
                        {
                            break;
                        }

                        choiceModel = newRunContainer(context.getStyleSheet());
                        choiceModel.properties.set(790, new CloneableProperty());
                    }

                    // The fallback is wrapped in a StyledBox and stored as the content of the
                    // choice's CloneableProperty.
                    CloneableProperty mergedModel = (CloneableProperty)choiceModel.properties.get(790);
                    Document3 session = context.getStyleSheet();
                    ParentNode box = new StyledBox(session);
                    box.insertChild(runModel, box.lastChild, true);
                    mergedModel.content = box;
                }
                else if (choiceModel != null)
                {
                    // A choice with no fallback loses its CloneableProperty attribute.
                    choiceModel.properties.remove(790);
                }

                // The choice container becomes the result. It is null when no importable Choice
                // was found.
                runModel = choiceModel;
                break;

            case 6:
                Object defaults = CssStyle.defaults;
                runModel = (PictureShape2)context.getDocument();
                // Each drawing is registered with the document as it is read.
                context.getStyleSheet().registerShape(runModel);
                break;

            default:
                xml.skipElement();
            }
        }

        // Returns null when no child produced a model.
        return runModel;
    }

    /**
     * Reads the color attributes of the current element and the run it contains,
     * and stores the run on the document.
     *
     * @param context the runtime context
     */
    public static void readDrawingProps(ReadContext context)
    {
        DrColor mergedColor = null;
        String marks_color = null;
        String underFill = null;
        String highlightType = null;
        ElementCursor reader = context.currentContext;

        while (reader.nextAttribute())
        {
            switch (markupNames.indexOf(reader.getName()))
            {
            case 0:
                mergedColor = ColorParser.parseColor(reader.getValue());

                // A white color is dropped, which leaves property 385 unset.
                if (DrColor.sameColor(mergedColor, DrColor.white))
                {
                    mergedColor = null;
                }

                break;

            case 1:
                marks_color = reader.getValue();
                break;

            case 2:
                underFill = reader.getValue();
                break;

            case 3:
                highlightType = reader.getValue();
                break;
            }
        }

        // The attributes are read before the element is closed. readRun then reads its children.
        reader.closeElement();

        PictureShape2 runModel = readRun(context);
        if (runModel == null)
        {
            // A run with no content still gets a container, so the color properties have somewhere
            // to be stored.
            runModel = newRunContainer(context.getStyleSheet());
        }

        // The shape becomes the document's background even when no color attributes were given.
        context.getStyleSheet().background = runModel;
        if (mergedColor != null)
        {
            runModel.properties.setOwn(385, mergedColor);
        }

        if (marks_color != null)
        {
            runModel.properties.setOwn(4147, marks_color);
        }

        if (underFill != null)
        {
            runModel.properties.setOwn(4148, underFill);
        }

        if (highlightType != null)
        {
            runModel.properties.setOwn(4149, highlightType);
        }
    }

    /**
     * Creates a new container for the run properties.
     *
     * @return the new property container
     */
    public static PictureShape2 newRunContainer(Document3 session)
    {
        // Kind 1 is the kind that readRun keeps unchanged as a fallback.
        return new PictureShape2(session, 1);
    }
}
