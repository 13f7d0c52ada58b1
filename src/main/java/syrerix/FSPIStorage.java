/*
 * Wraps an FSP source string as workspace storage: each getContents call builds a new stream over
 * the string's bytes in the platform default charset.
 */
package syrerix;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.eclipse.core.resources.IStorage;

/**
 * Storage over an FSP source string, so that the string can be opened in an editor.
 */
public class FSPIStorage implements IStorage {
	private String contents;

	public FSPIStorage(String contents) {
		this.contents = contents;
	}

	public InputStream getContents() {
		return new ByteArrayInputStream(contents.getBytes());
	}
}
