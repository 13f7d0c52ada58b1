// Stand-in for the Eclipse workspace, which belongs to the host: workspace paths map to the
// folder named by the system property "workspace" (the working directory when unset).
package org.eclipse.core.resources;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ResourcesPlugin {
	public static IWorkspace getWorkspace() {
		return () -> path -> new IFile() {
			File file = new File(System.getProperty("workspace", "."), path.toString());

			public void delete(boolean force, IProgressMonitor monitor) {
				file.delete();
			}

			/** Fails when the file exists or its folder does not. */
			public void create(InputStream source, boolean force, IProgressMonitor monitor) throws CoreException {
				try {
					// force is ignored: a file already on disk always fails; Eclipse with force
					// overwrites one unknown to the workspace.
					Files.copy(source, file.toPath());
				} catch (IOException e) {
					throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.core.resources", e.toString(), e));
				}
			}
		};
	}
}
