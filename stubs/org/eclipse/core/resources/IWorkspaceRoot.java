// Stand-in for the Eclipse workspace root (see ResourcesPlugin).
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IPath;

public interface IWorkspaceRoot {
	IFile getFile(IPath path);
}
