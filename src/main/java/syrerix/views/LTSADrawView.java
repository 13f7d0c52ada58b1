package syrerix.views;

/** The plug-in's drawing view; the action table only keeps a reference to it. */
public class LTSADrawView {
}
