// Stand-in for the Eclipse workspace's storage type: a set of bytes.
package org.eclipse.core.resources;

import java.io.InputStream;

import org.eclipse.core.runtime.CoreException;

public interface IStorage {
	InputStream getContents() throws CoreException;
}
