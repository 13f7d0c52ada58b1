/*
 * Hands an editor the storage it was built with, unchanged, so the editor reads the FSP text
 * through that storage's getContents.
 */
package syrerix;

import org.eclipse.core.resources.IStorage;
import org.eclipse.ui.IStorageEditorInput;

/**
 * Editor input over a storage, as made by LTSAFunctions.createEditorInputFromString.
 */
public class FSPIStorageEditorInput implements IStorageEditorInput {
	private IStorage storage;

	public FSPIStorageEditorInput(IStorage storage) {
		this.storage = storage;
	}

	public IStorage getStorage() {
		return storage;
	}
}
