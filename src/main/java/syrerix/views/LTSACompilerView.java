/*
 * Builds a read-only scrolling text under the parent; both add methods append their text exactly
 * as given, with no newline added, so createPartControl must run before either.
 */
package syrerix.views;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * The compiler output view: a read-only multi-line text that compiler output is appended to.
 */
public class LTSACompilerView {
	private Text text;

	public void createPartControl(Composite parent) {
		text = new Text(parent, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
	}

	public void addtoCompilerView(String line) {
		text.append(line);
	}

	public void addOutToCompilerView(String output) {
		text.append(output);
	}
}
