// Stand-in for the Eclipse workbench's editor input type.
package org.eclipse.ui;

/**
 * Empty in this stub, unlike Eclipse's IEditorInput, which extends IAdaptable and declares methods
 * such as getName and exists.
 */
public interface IEditorInput {
}
