// Stand-in for the Eclipse workbench's editor input over a storage.
package org.eclipse.ui;

import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.CoreException;

public interface IStorageEditorInput extends IEditorInput {
	IStorage getStorage() throws CoreException;
}
