package syrerix.editors;

/** The plug-in's multi-page editor; the action table only keeps a reference to it. */
public class MultiPageEditor {
}
