/*
 * Gathers the time nodes and behaviors listed under a time node list element. createChild matches
 * each child tag to one of thirteen kinds, creates the node, appends it to that kind's list and
 * returns it so its own content can be parsed; unknown tags throw. Only the order within each kind
 * is kept: a par followed by a seq yields the same lists as a seq followed by a par.
 */
package app.pml.xml.slides;

import java.util.ArrayList;
import java.util.List;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

/**
 * Every list is created empty at construction, so a kind with no children gives an empty list,
 * never null.
 */
public final class TimeNodeList extends XmlNode {

    // parallel time node
    public List<TimeNodeParallelHandler> parallelNodes = new ArrayList<>();

    // sequence time node
    public List<TimeNodeSequenceHandler> sequentialNodes = new ArrayList<>();

    // exclusive time node
    public List<TLTimeNodeExclusive> exclusiveNodes = new ArrayList<>();

    // animate behavior
    public List<AnimateBehavior> animations = new ArrayList<>();

    // animate color behavior
    public List<AnimateColorBehavior> animColors = new ArrayList<>();

    // animate effect behavior
    public List<AnimateEffectBehavior> animEffects = new ArrayList<>();

    // animate motion behavior
    public List<AnimateMotionBehavior> animMotions = new ArrayList<>();

    // animate rotation behavior
    public List<TLAnimateRotationBehavior> animRotations = new ArrayList<>();

    // animate scale behavior
    public List<TLAnimateScaleBehavior> animScales = new ArrayList<>();

    // command behavior
    public List<CommandBehaviorHandler> commands = new ArrayList<>();

    // set behavior
    public List<SetBehavior> sets = new ArrayList<>();

    // media node audio
    public List<MediaNodeAudio> audios = new ArrayList<>();

    // media node video
    public List<MediaNodeVideo> videos = new ArrayList<>();

    @Override
    final public void readAttributes(Attributes attrs) { }

    /**
     * Repeats add up here rather than overwrite: three par children yield three entries in
     * parallelNodes. Each new node is added to its list before it is returned.
     */
    @Override
    final public XmlNode createChild(String qName) {
        if (qName != null) {
            switch (qName) {
                case "par":
                    TimeNodeParallelHandler ttt = new TimeNodeParallelHandler();
                    parallelNodes.add(ttt);
                    return ttt;
                case "seq":
                    TimeNodeSequenceHandler qqq = new TimeNodeSequenceHandler();
                    sequentialNodes.add(qqq);
                    return qqq;
                case "excl":
                    TLTimeNodeExclusive eee = new TLTimeNodeExclusive();
                    exclusiveNodes.add(eee);
                    return eee;
                case "anim":
                    AnimateBehavior aaa = new AnimateBehavior();
                    animations.add(aaa);
                    return aaa;
                case "animClr":
                    AnimateColorBehavior ccc = new AnimateColorBehavior();
                    animColors.add(ccc);
                    return ccc;
                case "animEffect":
                    AnimateEffectBehavior fff = new AnimateEffectBehavior();
                    animEffects.add(fff);
                    return fff;
                case "animMotion":
                    AnimateMotionBehavior mmm = new AnimateMotionBehavior();
                    animMotions.add(mmm);
                    return mmm;
                case "animRot":
                    TLAnimateRotationBehavior rrr = new TLAnimateRotationBehavior();
                    animRotations.add(rrr);
                    return rrr;
                case "animScale":
                    TLAnimateScaleBehavior sss = new TLAnimateScaleBehavior();
                    animScales.add(sss);
                    return sss;
                case "cmd":
                    CommandBehaviorHandler dddd = new CommandBehaviorHandler();
                    commands.add(dddd);
                    return dddd;
                case "set":
                    SetBehavior xxx = new SetBehavior();
                    sets.add(xxx);
                    return xxx;
                // audio and video go to separate lists, so media nodes of both kinds must be read
                // from two places.
                case "audio":
                    MediaNodeAudio nnnn = new MediaNodeAudio();
                    audios.add(nnnn);
                    return nnnn;
                case "video":
                    MediaNodeVideo vvvv = new MediaNodeVideo();
                    videos.add(vvvv);
                    return vvvv;
                // The default branch is empty and falls out of the switch, as does a null qName,
                // so both reach the exception.
                default:
            }
        }

        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TimeNodeList' sholdn't have child element '", qName, "'!"));
    }

}
