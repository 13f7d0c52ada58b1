// Stand-in for a file of the Eclipse workspace (see ResourcesPlugin).
package org.eclipse.core.resources;

import java.io.InputStream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IFile {
	void delete(boolean force, IProgressMonitor monitor) throws CoreException;

	void create(InputStream source, boolean force, IProgressMonitor monitor) throws CoreException;
}
