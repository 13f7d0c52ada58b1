/*
 * Puts the compiler view and the action table in one SWT window and compiles the composite named
 * by the second argument from the FSP file, printing result. Only when that compile succeeds does
 * it compose, analyse, check progress and minimise, printing result after each step. The table
 * then lists the remaining arguments as rows and takes its choices from the file, and the event
 * loop runs until the window is closed.
 */
package syrerix;

import ic.doc.ltsa.lts.CompositeState;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.LinkedList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import syrerix.views.LTSAActionTable;
import syrerix.views.LTSACompilerView;

/**
 * Does the host's part: arguments are an FSP file, the composite to compile, and the process
 * actions to list in the action table.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setText("LTSA");
		shell.setLayout(new FillLayout());
		LTSACompilerView view = new LTSACompilerView();
		view.createPartControl(shell);
		LTSAActionTable table = new LTSAActionTable(new Composite(shell, SWT.NONE), null, args[0]);
		LTSAFunctions functions = new LTSAFunctions();
		functions.setCompilerView(view);
		boolean compiled = functions.doCompile(new String(Files.readAllBytes(Paths.get(args[0]))), args[1]);
		System.out.println(functions.result);
		if (compiled) {
			CompositeState cs = functions.getCurrentState();
			functions.doCompose(cs);
			System.out.println(functions.result);
			functions.doAnalyse(cs);
			System.out.println(functions.result);
			functions.doProgress(cs);
			System.out.println(functions.result);
			functions.doMinimise(cs);
			System.out.println(functions.result);
		}
		// Arguments from the third on become rows; given only the file and the composite name, the
		// table starts empty.
		table.setActionList(new LinkedList(Arrays.asList(args).subList(2, args.length)));
		table.doRestoreRelabelsFromFile(args[0], false);
		shell.setSize(800, 400);
		shell.open();
		while (!shell.isDisposed())
			if (!display.readAndDispatch())
				display.sleep();
		display.dispose();
	}
}
