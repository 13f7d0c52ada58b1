// Stand-in for the Eclipse workbench's text editor, which runs only inside the workbench.
package org.eclipse.ui.editors.text;

/**
 * Empty in this stub, unlike Eclipse's TextEditor, which extends AbstractDecoratedTextEditor.
 */
public class TextEditor {
}
