/*
 * Tests LTSAFunctions on market.lts and on small FSP texts through the text it leaves in result
 * and through its error fields; JUnit makes a fresh instance for each test, so state carries over
 * only within one test.
 */
package syrerix;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Hashtable;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IStorageEditorInput;
import org.junit.Test;

import syrerix.views.LTSACompilerView;

public class LTSAFunctionsTest {
	LTSAFunctions f = new LTSAFunctions();

	String fsp;

	public LTSAFunctionsTest() throws Exception {
		fsp = Files.readString(Paths.get("src/test/resources/market.lts"));
	}

	@Test
	public void parseFillsTheTableAndKeepsItOnASyntaxError() {
		assertTrue(f.doParse(fsp));
		Hashtable table = f.getParsetable();
		assertTrue(table.containsKey("MARKET"));
		assertFalse(f.doParse("P = (a -> P).\nQ = (b Q)."));
		assertEquals("ERROR line:2 pos: 8 - '->' expected", f.result);
		assertEquals("'->' expected", f.error);
		assertEquals(2, f.errorline);
		assertEquals(21, f.errorpos);
		assertSame(table, f.getParsetable());
	}

	@Test
	public void compileGivesTheNamedComposite() throws Exception {
		assertTrue(f.doCompile(fsp, "MARKET"));
		assertEquals("Compiled: BUYER\nCompiled: SHOP\n", f.result);
		assertEquals("MARKET", f.getCurrentState().name);
		assertFalse(f.doCompile(fsp, "NOWHERE"));
		assertTrue(f.result.startsWith("ERROR - "));
		assertEquals("MARKET", f.getCurrentState().name);
	}

	@Test
	public void composeCountsStatesAndTransitions() throws Exception {
		f.doCompile(fsp, "MARKET");
		f.doCompose(f.getCurrentState());
		assertEquals("Composed MARKET: 8 states, 10 transitions\n", f.result);
	}

	@Test
	public void analyseTracesDeadlockAndProgressTracesActionsThatCeaseToOccur() throws Exception {
		f.doCompile(fsp, "MARKET");
		f.doAnalyse(f.getCurrentState());
		String trace = "Deadlock in MARKET, trace:\n\tbrowse\n\tleave\n\tclose\n";
		assertEquals("Composed MARKET: 8 states, 10 transitions\n" + trace, f.result);
		f.doProgress(f.getCurrentState());
		assertEquals("No progress violation in MARKET\n", f.result);
		f.doCompile("P = (a -> (b -> P | c -> END)).", "P");
		f.doAnalyse(f.getCurrentState());
		// Three states (start, after a, and END) and the transitions a, b and c; the state after c
		// has no way out, but it is END, so no deadlock is reported.
		assertEquals("Composed P: 3 states, 3 transitions\nNo deadlock in P\n", f.result);
		f.doCompile("P = (a -> P | b -> STOP).\nQ = (c -> Q).\n||S = (P || Q).", "S");
		f.doProgress(f.getCurrentState());
		// The states are (0,0) and (1,0): a, b and c leave the first and c leaves the second, 4 in
		// all. Once b is taken only c occurs, so a and b are missing, with trace b.
		assertEquals("Composed S: 2 states, 4 transitions\nProgress violation in S for actions: [a, b], trace:\n\tb\n", f.result);
	}

	@Test
	public void minimiseMergesBisimilarStates() throws Exception {
		f.doCompile("P = (a -> a -> P).\nQ = (b -> b -> c -> Q).\n||S = (P || Q).", "S");
		f.doMinimise(f.getCurrentState());
		// With no shared action, the product has 6 states (2 of P times 3 of Q) with 2 moves each.
		// P's two states behave alike and Q's three differ, so 1 times 3 = 3 remain.
		assertEquals("Composed S: 6 states, 12 transitions\nMinimised S: 3 states\n", f.result);
	}

	@Test
	public void outputAlsoGoesToTheCompilerView() throws Exception {
		Shell shell = new Shell(Display.getDefault());
		LTSACompilerView view = new LTSACompilerView();
		view.createPartControl(shell);
		f.setCompilerView(view);
		f.doCompile(fsp, "MARKET");
		assertEquals(f.result, ((Text) shell.getChildren()[0]).getText());
		shell.dispose();
	}

	@Test
	public void editorInputReadsBackTheString() throws Exception {
		IStorageEditorInput input = (IStorageEditorInput) f.createEditorInputFromString(fsp);
		assertEquals(fsp, new String(input.getStorage().getContents().readAllBytes()));
	}
}
