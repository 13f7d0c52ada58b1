/*
 * Drives the LTSA compiler on FSP text held in memory and turns its output and errors into
 * strings. doParse and doCompile each build a fresh SyreRixIO reader and writer, reset the
 * SymbolTable and feed the source through the reader. doCompile keeps the resulting
 * CompositeState, which callers pass back into doMinimise, doCompose, doAnalyse or doProgress.
 * Each operation writes its text into the public result field, and parse or compile failures also
 * fill error, errorline and errorpos through generateError. When a compiler view is set, compiler
 * output is also echoed to it as it is produced.
 */
package syrerix;

import ic.doc.ltsa.lts.CompositeState;
import ic.doc.ltsa.lts.LTSCompiler;
import ic.doc.ltsa.lts.LTSException;
import ic.doc.ltsa.lts.LTSInput;
import ic.doc.ltsa.lts.LTSOutput;

import java.util.Hashtable;

import syrerix.views.LTSACompilerView;

import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IStorageEditorInput;
import org.eclipse.ui.editors.text.TextEditor;

public class LTSAFunctions {
	/**
	 * result holds the last operation's output or an error summary. error holds only the exception
	 * message and is reset to an empty string by doParse.
	 */
	public String result, error;

	/**
	 * Set by generateError, counting lines from 1.
	 */
	public int errorline;

	/**
	 * Set by generateError to the compiler's absolute character offset, or to 0 when the exception
	 * carries no marker.
	 */
	public int errorpos;

	private LTSACompilerView compilerview;

	/**
	 * Holds the process table from the last successful doParse; a failed parse leaves it
	 * unchanged.
	 */
	private Hashtable parsetable = null;

	private CompositeState current = null;

	private SyreRixIO MyInput;

	private SyreRixIO MyOutput;

	public void setCompilerView(LTSACompilerView cv) {
		compilerview = cv;
	}

	/**
	 * One class serves both as the character source the compiler reads and as the sink it writes
	 * to, and doParse and doCompile create a separate instance for each role.
	 */
	class SyreRixIO implements LTSInput, LTSOutput {
		TextEditor texted;

		public SyreRixIO() {
			texted = new TextEditor();

		}

		/**
		 * Sample specification that stays in use only until doParse or doCompile replaces it with
		 * real source.
		 */
		String fSrc = "A = (test -> END). B = (test2 -> END). ||C = (A || B).";

		/**
		 * Index of the last character handed out; starting at -1 makes the first nextChar return
		 * the character at index 0.
		 */
		public int fPos;

		/**
		 * Starts as null, so by Java string concatenation the first append yields text that begins
		 * with the word null, which the callers strip.
		 */
		public String result;

		public void setFPos(int value) {
			fPos = value;
		}

		/**
		 * Steps back one character; at the start it clamps the position to 0 and returns the zero
		 * character instead of going negative.
		 */
		public char backChar() {
			fPos--;
			if (fPos < 0) {
				fPos = 0;
				return 0;
			}
			return fSrc.charAt(fPos);
		}

		/**
		 * Past the end it undoes the step and returns the zero character, so repeated calls at the
		 * end keep returning 0 without moving.
		 */
		public char nextChar() {
			fPos++;
			if (fPos < fSrc.length())
				return fSrc.charAt(fPos);
			else {
				fPos--;
				return 0;
			}
		}

		/**
		 * out and outln both append to result and echo the same text to the compiler view when one
		 * is set.
		 */
		public void out(String text) {
			result = result + text;
			if (compilerview != null)
				compilerview.addOutToCompilerView(text);
		}

		public void clearOutput() {
		}

		public void outln(String text) {
			result = result + text + "\n";
			if (compilerview != null)
				compilerview.addtoCompilerView(text + "\n");
		}

		public void showOutput() {
		}

		public int getMarker() {
			return fPos;
		}
	}

	public CompositeState getCurrentState() {
		return current;
	}

	public Hashtable getParsetable() {
		return parsetable;
	}

	public void clearErrors() {
		error = "";
	}


	public boolean doParse(String FSP) {
		boolean parsed = false;
		clearErrors();
		MyInput = new SyreRixIO();
		MyOutput = new SyreRixIO();
		// The source gets one extra newline, and the reader is rewound to -1 so that reading
		// starts at its first character.
		MyInput.fSrc = FSP + "\n";
		MyInput.fPos = -1;

		ic.doc.ltsa.lts.SymbolTable.init();
		LTSCompiler myLTSCompiler = new LTSCompiler(MyInput, MyOutput, ""); //$NON-NLS-1$

		Hashtable cs = new Hashtable();
		Hashtable ps = new Hashtable();

		try {
			// Only cs is kept as the parse table; ps is discarded once parsing ends.
			myLTSCompiler.parse(cs, ps);
			parsetable = cs;
			parsed = true;
		} catch (LTSException x) {
			generateError(FSP, x);
		}
		return parsed;
	}

	/**
	 * doMinimise, doCompose, doAnalyse and doProgress share one pattern: a fresh output sink, the
	 * operation run on a state from doCompile, and then either the collected text or the exception
	 * message copied into result.
	 */
	public void doMinimise(CompositeState cs) {
		MyOutput = new SyreRixIO();
		try {
			cs.minimise(MyOutput);
			result = MyOutput.result;
			// Removes the literal null that concatenation puts in front of the first output,
			// because result started as null.
			if (result.startsWith("null")) //$NON-NLS-1$
				result = result.substring(4);

		} catch (LTSException x) {
			result = x.getMessage();
		}
	}

	public void doCompose(CompositeState cs) throws CoreException {

		MyOutput = new SyreRixIO();
		try {
			cs.compose(MyOutput);
			result = MyOutput.result;
			if (result.startsWith("null")) //$NON-NLS-1$
				result = result.substring(4);

		} catch (LTSException x) {
			result = x.getMessage();
		}
	}

	public void doAnalyse(CompositeState cs) {
		MyOutput = new SyreRixIO();
		try {
			cs.analyse(MyOutput);
			result = MyOutput.result;
			if (result.startsWith("null")) //$NON-NLS-1$
				result = result.substring(4);

		} catch (LTSException x) {
			result = x.getMessage();
		}
	}


	public void doProgress(CompositeState cs) {
		MyOutput = new SyreRixIO();
		try {
			cs.checkProgress(MyOutput);
			result = MyOutput.result;
			if (result.startsWith("null")) //$NON-NLS-1$
				result = result.substring(4);

		} catch (LTSException x) {
			result = x.getMessage();
		}
	}

	public boolean doCompile(String FSP, String name) throws CoreException {
		boolean compiled = false;
		MyInput = new SyreRixIO();
		MyOutput = new SyreRixIO();
		MyInput.fSrc = FSP + "\n";
		CompositeState compstate = null;
		MyInput.fPos = -1;
		ic.doc.ltsa.lts.SymbolTable.init();
		LTSCompiler myLTSCompiler = new LTSCompiler(MyInput, MyOutput, "");

		try {
			MyInput.fPos = -1;
			// On success the named composite becomes current, which getCurrentState returns.
			compstate = myLTSCompiler.compile(name);
			MyInput.fPos = -1;
			current = compstate;
			result = MyOutput.result;
			if (result.startsWith("null")) //$NON-NLS-1$
				result = result.substring(4);
			compiled = true;
		} catch (LTSException x) {
			generateError(FSP, x);
		}
		return compiled;
	}

	public IEditorInput createEditorInputFromString(String contents) {
		IStorage storage = new FSPIStorage(contents);
		IStorageEditorInput input = new FSPIStorageEditorInput(storage);
		return input;
	}

	private void generateError(String sourceFSP, LTSException x) {
		int line = 1;
		int pos = 0;
		int i, j = 0;
		if (x.marker != null) {
			i = ((Integer) x.marker).intValue();
			for (j = 0; j < i; j++) {
				pos++;
				if (sourceFSP.charAt(j) == '\n') {
					pos = 1;
					line += 1;
				}
			}
			result = "ERROR line:" + line + " pos: " + pos + " - "
					+ x.getMessage();
		} else
			result = "ERROR - " + x.getMessage();
		error = x.getMessage();
		errorline = line;
		// When a marker is present, j ends equal to it, so errorpos is the absolute offset rather
		// than pos.
		errorpos = j;
	}

}
