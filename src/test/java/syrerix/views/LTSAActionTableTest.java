/*
 * Drives an LTSAActionTable in a new shell for each test, reading row text straight from its SWT
 * table and closing from a timer the message dialogs it opens. market.lts supplies the actions
 * that become the choices, and for saving, the "workspace" property points at a temporary folder.
 */
package syrerix.views;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedList;

import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LTSAActionTableTest {
	static final String MARKET = "src/test/resources/market.lts";

	/**
	 * The choices expected after importing market.lts: a blank entry first, then the file's action
	 * labels.
	 */
	static final String[] CHOICES = { "", "browse", "order", "pay", "leave", "ship", "close" };

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	Display display = Display.getDefault();

	Shell shell = new Shell(display);

	LTSAActionTable actions = new LTSAActionTable(new Composite(shell, SWT.NONE), null, "test");

	boolean dialogClosed;

	@After
	public void dispose() {
		shell.dispose();
	}

	LinkedList list(String... actions) {
		return new LinkedList(Arrays.asList(actions));
	}

	String rows(int column) {
		String text = "";
		for (TableItem item : actions.table.getItems())
			text += item.getText(column) + ";";
		return text;
	}

	/** Closes the dialog with this title once the code under test has opened it. */
	void closeDialog(String title) {
		// Scheduled before the call that opens the dialog: while that dialog's loop runs, the
		// timer fires after 500 ms, closes each shell with this title and records that it did.
		display.timerExec(500, () -> {
			for (Shell s : display.getShells())
				if (title.equals(s.getText())) {
					s.close();
					dialogClosed = true;
				}
		});
	}

	@Test
	public void opensTheThreeColumnTableShowingTheRows() {
		assertEquals("!", actions.table.getColumn(0).getText());
		assertEquals("BPEL4WS Action", actions.table.getColumn(1).getText());
		assertEquals("Specification Action", actions.table.getColumn(2).getText());
		actions.getTaskList().addTask("send", "");
		assertEquals("send;", rows(1));
	}

	@Test
	public void setActionListKeepsExactlyTheListedActions() {
		actions.setActionList(list("send", "receive", "reply"));
		ExampleTask task = actions.getTaskList().getTaskByDescription("receive");
		task.setOwner("order");
		actions.getTaskList().taskChanged(task);
		// receive keeps its owner, send is dropped and invoke arrives blank; the table lists
		// invoke first, although the list gives receive first.
		actions.setActionList(list("receive", "invoke"));
		assertEquals(2, actions.getTaskList().getTasks().size());
		assertEquals("invoke;receive;", rows(1));
		assertEquals(";order;", rows(2));
	}

	@Test
	public void clearEmptiesTheTable() {
		actions.setActionList(list("send", "receive"));
		actions.clearActionList();
		assertEquals(0, actions.table.getItemCount());
	}

	@Test
	public void importMakesTheFileActionsTheChoices() throws Exception {
		actions.doRestoreRelabelsFromFile(MARKET, false);
		assertArrayEquals(CHOICES, actions.getChoices("owner"));
		assertArrayEquals(CHOICES, ((ComboBoxCellEditor) actions.getViewer().getCellEditors()[2]).getItems());
		assertEquals(MARKET, actions.getSourceFile());
		closeDialog("LTSA BPEL4WS Mapping");
		// An empty file gives no labels, so a dialog is expected, and the earlier choices and
		// source file must remain.
		actions.doRestoreRelabelsFromFile(folder.newFile().getPath(), true);
		assertTrue(dialogClosed);
		assertArrayEquals(CHOICES, actions.getChoices("owner"));
		assertEquals(MARKET, actions.getSourceFile());
	}

	@Test
	public void saveWritesTheSourceFileAndOneLinePerRowOrSaysWhyNot() throws Exception {
		System.setProperty("workspace", folder.getRoot().getPath());
		File map = new File(folder.getRoot(), "map.txt");
		closeDialog("Save Process Mapping");
		// With no source file set, the save only opens a dialog and writes nothing.
		actions.doSaveMapping(new Path("map.txt"));
		assertTrue(dialogClosed);
		assertFalse(map.exists());
		actions.setSourceFile(MARKET);
		actions.setActionList(list("send", "receive"));
		actions.doSaveMapping(new Path("map.txt"));
		ExampleTask task = actions.getTaskList().getTaskByDescription("send");
		task.setOwner("order");
		task.setCompleted(true);
		actions.doSaveMapping(new Path("map.txt"));
		// The second save to the same path replaces the first: the source path, then
		// completed,action,owner for each row, with the owner left out when blank.
		assertEquals(MARKET + "\ntrue,send,order\nfalse,receive\n", Files.readString(map.toPath()));
		dialogClosed = false;
		closeDialog("Save Process Mapping");
		// The folder "missing" does not exist, so creating the file fails and a dialog reports it.
		actions.doSaveMapping(new Path("missing/map.txt"));
		assertTrue(dialogClosed);
	}

	@Test
	public void restoreReadsASavedMappingBack() throws Exception {
		File map = folder.newFile();
		Files.writeString(map.toPath(), MARKET + "\nfalse,receive\ntrue,send,order\nfalse,gone,pay\n");
		actions.setActionList(list("send", "receive"));
		// The first line sets the source file and, from that file's labels, the choices. send gets
		// order, receive stays blank, and gone, which is not a row, adds none.
		actions.doRestoreMapping(map.getPath());
		assertEquals(MARKET, actions.getSourceFile());
		assertArrayEquals(CHOICES, actions.getChoices("owner"));
		assertEquals(";order;", rows(2));
	}

	@Test
	public void cellEditsSetOwnerAndCompletedButNotTheAction() {
		actions.doRestoreRelabelsFromFile(MARKET, false);
		actions.setActionList(list("send"));
		TableItem item = actions.table.getItem(0);
		ICellModifier modifier = actions.getViewer().getCellModifier();
		// Property names pick columns: owner is 2 (CHOICES[2] is order), Action is 0 (completed),
		// and Resource is 1, which modify ignores, so send stays.
		modifier.modify(item, "owner", 2);
		modifier.modify(item, "Action", true);
		modifier.modify(item, "Resource", "other");
		assertEquals("X;send;order", item.getText(0) + ";" + item.getText(1) + ";" + item.getText(2));
		assertEquals(2, modifier.getValue(item.getData(), "owner"));
	}

	@Test
	public void clickingAHeaderSortsByItsColumn() {
		actions.setActionList(list("a", "b"));
		actions.getTaskList().getTaskByDescription("a").setOwner("y");
		actions.getTaskList().getTaskByDescription("b").setOwner("x");
		// A header click sorts by that column: by owner, b (x) comes before a (y); by action, a
		// comes before b.
		actions.table.getColumn(2).notifyListeners(SWT.Selection, new Event());
		assertEquals("b;a;", rows(1));
		actions.table.getColumn(1).notifyListeners(SWT.Selection, new Event());
		assertEquals("a;b;", rows(1));
	}

	@Test
	public void closeDisposesTheShell() {
		actions.close();
		assertTrue(shell.isDisposed());
	}
}
