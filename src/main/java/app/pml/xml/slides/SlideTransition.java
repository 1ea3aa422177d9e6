/*
 * Parses a slide transition element. readAttributes checks the speed, advance-on-click and
 * advance-time attributes. createChild maps each transition effect tag, plus a sound action and an
 * extension list, to a new node stored in its own field and returned so its content can be parsed.
 * Effects without settings use EmptyElement, which rejects any child, while direction-capable
 * effects get dedicated types, several of them shared between effects.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

/**
 * Each effect has its own field even when types are shared. For example, blinds, checker, comb and
 * randomBar are all OrientationTransition, so the field name, not the type, tells which effect was
 * read.
 */
public final class SlideTransition extends XmlNode {

    // blinds transition
    public OrientationTransition blinds;

    // checker transition
    public OrientationTransition checker;

    // circle transition
    public EmptyElement circle;

    // dissolve transition
    public EmptyElement dissolve;

    // comb transition
    public OrientationTransition comb;

    // cover transition
    public EightDirectionTransitionHandler cover;

    // cut transition
    public OptionalBlackTransition cut;

    // diamond transition
    public EmptyElement diamond;

    // fade transition
    public OptionalBlackTransition fade;

    // new flash transition
    public EmptyElement newsflash;

    // plus transition
    public EmptyElement plus;

    // pull transition
    public EightDirectionTransitionHandler pull;

    // push transition
    public SideDirectionTransition push;

    // random transition
    public EmptyElement random;

    // random bar transition
    public OrientationTransition randomBar;

    // split transition
    public SplitTransition split;

    // strips transition
    public CornerDirectionTransition strips;

    // wedge transition
    public EmptyElement wedge;

    // wheel transition
    public WheelTransition wheel;

    // wipe transition
    public SideDirectionTransition wipe;

    // zoom transition
    public InOutTransition zoom;

    // transition sound action
    public TransitionSoundAction soundAction;

    // extension list
    public ExtensionListModify extensionList;

    /**
     * All three attributes are optional. advClick counts as true for "true" in any case, and
     * otherwise it is compared with "1". advTm goes through Long.parseLong, which throws
     * NumberFormatException for text such as "1.5" or "5s".
     */
    @Override
    final public void readAttributes(Attributes attrs) {
        final String spd = attrs.getValue("spd");
        if (spd != null) {
            new String(spd);
        }
        final String advClick = attrs.getValue("advClick");
        if (advClick != null) {
            if (!Boolean.parseBoolean(advClick)) {
                "1".equals(advClick);
            }
        }
        final String advTm = attrs.getValue("advTm");
        if (advTm != null) {
            Long.parseLong(advTm);
        }
    }

    /**
     * Nothing here stops several effect tags from appearing together. Each tag sets only its own
     * field, so more than one effect field can be non-null, and a repeated tag replaces the
     * earlier node.
     */
    @Override
    final public XmlNode createChild(String qName) {
        if (qName != null) {
            switch (qName) {
                case "blinds":
                    XmlNode node = blinds = new OrientationTransition();
                    return node;
                case "checker":
                    node = checker = new OrientationTransition();
                    return node;
                // circle, dissolve, diamond, newsflash, plus, random and wedge each get a fresh
                // EmptyElement, so a child inside any of them throws from that node.
                case "circle":
                    node = circle = new EmptyElement();
                    return node;
                case "dissolve":
                    node = dissolve = new EmptyElement();
                    return node;
                case "comb":
                    node = comb = new OrientationTransition();
                    return node;
                case "cover":
                    node = cover = new EightDirectionTransitionHandler();
                    return node;
                // cut and fade share OptionalBlackTransition, cover and pull share
                // EightDirectionTransitionHandler, and push and wipe share
                // SideDirectionTransition.
                case "cut":
                    node = cut = new OptionalBlackTransition();
                    return node;
                case "diamond":
                    node = diamond = new EmptyElement();
                    return node;
                case "fade":
                    node = fade = new OptionalBlackTransition();
                    return node;
                case "newsflash":
                    node = newsflash = new EmptyElement();
                    return node;
                case "plus":
                    node = plus = new EmptyElement();
                    return node;
                case "pull":
                    node = pull = new EightDirectionTransitionHandler();
                    return node;
                case "push":
                    node = push = new SideDirectionTransition();
                    return node;
                case "random":
                    node = random = new EmptyElement();
                    return node;
                case "randomBar":
                    node = randomBar = new OrientationTransition();
                    return node;
                case "split":
                    node = split = new SplitTransition();
                    return node;
                case "strips":
                    node = strips = new CornerDirectionTransition();
                    return node;
                case "wedge":
                    node = wedge = new EmptyElement();
                    return node;
                case "wheel":
                    node = wheel = new WheelTransition();
                    return node;
                case "wipe":
                    node = wipe = new SideDirectionTransition();
                    return node;
                case "zoom":
                    node = zoom = new InOutTransition();
                    return node;
                // The sound action tag is sndAc, not an effect name, and its node is kept in
                // soundAction.
                case "sndAc":
                    node = soundAction = new TransitionSoundAction();
                    return node;
                case "extLst":
                    node = extensionList = new ExtensionListModify();
                    return node;
            }
        }

        // Any unknown tag, or a null qName, ends here and aborts parsing of the transition.
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_SlideTransition' sholdn't have child element '", qName, "'!"));
    }

}
