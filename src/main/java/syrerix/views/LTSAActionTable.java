/*
 * Shows an SWT table that pairs each BPEL4WS process action with a specification action chosen
 * from a combo list, backed by an ExampleTaskList of ExampleTask rows. The rows come from
 * setActionList, and each row's owner is its chosen mapping. The owner labels are read from a
 * specification file through bpel2fsp. A content provider listens to the list and turns its change
 * callbacks into viewer updates, so the table follows edits made through the list. Mappings are
 * saved to and restored from a line-based text file whose first line names the specification file.
 */
package syrerix.views;

import ic.doc.ltsa.bpel.bpel2fsp;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import syrerix.editors.MultiPageEditor;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

public class LTSAActionTable {
	Composite parent;

	private String SourceLabel = "";

	private String processfile = "";

	/**
	 * Path of the specification file whose labels fill the combo. It stays empty until
	 * doRestoreRelabelsFromFile imports actions, and doSaveMapping refuses to write while it is
	 * empty.
	 */
	private String sourcefile = "";

	private MultiPageEditor MPE;

	Table table;

	TableViewer tableViewer;

	private Button closeButton;

	private LTSADrawView drawView;

	private ISelectionChangedListener selectionChangeListener;

	public LTSAActionTable(Composite parentcomp, LTSADrawView adrawview,
			String sourcelabel) {
		// The controls are built before the fields below are assigned; they rely only on taskList
		// and columnNames, which field initializers have already set.
		addChildControls(parentcomp);
		parent = parentcomp;
		drawView = adrawview;
		SourceLabel = sourcelabel;
	}

	/**
	 * addChildControls replaces this list with a new one, and that later list is the viewer input
	 * and the one every other method uses.
	 */
	private ExampleTaskList taskList = new ExampleTaskList();

	private final String COMPLETED_COLUMN = "Action";

	private final String DESCRIPTION_COLUMN = "Resource";

	private final String OWNER_COLUMN = "owner";

	private final String PERCENT_COLUMN = "percent";

	/**
	 * Column properties for the viewer and the cell modifier. Index i matches editor i in
	 * createTableViewer, although the table shows only three columns.
	 */
	private String[] columnNames = new String[] { COMPLETED_COLUMN,
			DESCRIPTION_COLUMN, OWNER_COLUMN, PERCENT_COLUMN };

	/**
	 * Wires the close button to close() and then runs the SWT event loop, blocking until the shell
	 * is disposed.
	 */
	private void run(Shell sh) {

		closeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				close();
			}
		});
		Display display = sh.getDisplay();
		while (!sh.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
	}

	public MultiPageEditor GetMPE() {
		return MPE;
	}

	public void SetMPE(MultiPageEditor ampe) {
		MPE = ampe;
	}

	/**
	 * Set the ISelectionChangeListener for this table.
	 * 
	 * @param listener
	 */
	public void setChangeListener(ISelectionChangedListener listener) {
		this.selectionChangeListener = listener;
	}

	public void dispose() {
		tableViewer.getLabelProvider().dispose();
	}

	private void addChildControls(Composite composite) {
		GridData gd = new GridData(GridData.FILL_BOTH);
		composite.setLayoutData(gd);
		// Three grid columns, which the table spans completely.
		GridLayout gl = new GridLayout(3, false);
		gl.marginWidth = 3;
		composite.setLayout(gl);
		createTable(composite);
		createTableViewer();
		tableViewer.setContentProvider(new ExampleContentProvider());
		tableViewer.setLabelProvider(new ExampleLabelProvider());
		taskList = new ExampleTaskList();
		tableViewer.setInput(taskList);
	}

	private void createTable(Composite parent) {
		// Single selection with full-row highlight; HIDE_SELECTION drops the highlight when the
		// table loses focus.
		int style = SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL
				| SWT.FULL_SELECTION | SWT.HIDE_SELECTION;
		table = new Table(parent, style);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.grabExcessVerticalSpace = true;
		gd.grabExcessHorizontalSpace = true;
		gd.horizontalSpan = 3;
		table.setLayoutData(gd);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		TableColumn column = new TableColumn(table, SWT.CENTER, 0);
		column.setText("!");
		column.setWidth(20);
		column = new TableColumn(table, SWT.LEFT, 1);
		column.setText("BPEL4WS Action");
		column.setWidth(200);
		SelectionAdapter selectionAdapterBPEL = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				ExampleTask[] tasks = (ExampleTask[]) taskList.getTasks().toArray(
						new ExampleTask[0]);
				Arrays.sort(tasks, new BPELActionColumnSorter());
				// Clicking the header switches the viewer to a column-1 sorter and refreshes it
				// with redraw suspended, so rows do not flicker while they are reordered.
				tableViewer.setSorter(new ExampleTaskSorter(1));
				tableViewer.getTable().setRedraw(false);
				tableViewer.refresh(true);
				tableViewer.getTable().setRedraw(true);
			}
		};

		column.addSelectionListener(selectionAdapterBPEL);

		column = new TableColumn(table, SWT.LEFT, 2);
		column.setText("Specification Action");
		column.setWidth(200);
		SelectionAdapter selectionAdapterRelabel = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				ExampleTask[] tasks = (ExampleTask[]) taskList.getTasks().toArray(
						new ExampleTask[0]);
				Arrays.sort(tasks, new RelabelColumnSorter());
				// Same as the BPEL header, but sorting on column 2.
				tableViewer.setSorter(new ExampleTaskSorter(2));
				tableViewer.getTable().setRedraw(false);
				tableViewer.refresh(true);
				tableViewer.getTable().setRedraw(true);
			}
		};

		column.addSelectionListener(selectionAdapterRelabel);
	}

	private void createTableViewer() {
		tableViewer = new TableViewer(table);
		tableViewer.setUseHashlookup(true);
		tableViewer.setColumnProperties(columnNames);
		// Editor 0 toggles completion, editor 1 shows the action as read-only text, and editor 2
		// picks the mapping from the owner list; index 3 gets no editor.
		CellEditor[] editors = new CellEditor[columnNames.length];
		editors[0] = new CheckboxCellEditor(table);
		TextCellEditor textEditor = new TextCellEditor(table, SWT.READ_ONLY);
		((Text) textEditor.getControl()).setTextLimit(60);
		textEditor.setStyle(SWT.READ_ONLY);
		editors[1] = textEditor;
		// The combo items are copied at this point, so updateRelabelList must be called after the
		// owner list changes for the combo to show the new labels.
		editors[2] = new ComboBoxCellEditor(table, taskList.getOwners(),
				SWT.NONE);
		tableViewer.setCellEditors(editors);
		tableViewer.setCellModifier(new ExampleCellModifier(this));
		tableViewer.setSorter(new ExampleTaskSorter(1));
	}

	public void close() {
		// Closing disposes the whole shell that hosts the table, not just the table.
		Shell sh = table.getShell();
		if (sh != null && !sh.isDisposed()) {
			sh.dispose();
		}
	}

	class ExampleContentProvider implements IStructuredContentProvider,
			ITaskListViewer {
		/**
		 * Moves the change subscription from the old list to the new one, so only the current
		 * input can update the viewer.
		 */
		public void inputChanged(Viewer v, Object oldInput, Object newInput) {
			if (newInput != null)
				((ExampleTaskList) newInput).addChangeListener(this);
			if (oldInput != null)
				((ExampleTaskList) oldInput).removeChangeListener(this);
		}

		public void dispose() {
			taskList.removeChangeListener(this);
		}

		public Object[] getElements(Object parent) {
			return taskList.getTasks().toArray();
		}

		/*
		 * Methods inherited from the ITaskListViewer Interface
		 */

		public void addTask(ExampleTask task) {
			tableViewer.add(task);
		}

		public void removeTask(ExampleTask task) {
			tableViewer.remove(task);
		}

		public void clearTasks() {
			tableViewer.refresh();
		}

		public void updateTask(ExampleTask task) {
			tableViewer.update(task, null);
		}
	}

	public String[] getChoices(String property) {
		// Only the owner property offers choices; every other property gets an empty array.
		if (OWNER_COLUMN.equals(property))
			return taskList.getOwners();
		else
			return new String[] {};
	}

	private void createButtons(Composite parent) {
	}

	public List getColumnNames() {
		return Arrays.asList(columnNames);
	}

	public ISelection getSelection() {
		return tableViewer.getSelection();
	}

	public ExampleTaskList getTaskList() {
		return taskList;
	}

	public Control getControl() {
		// Returns the composite the table was built in, not the table itself.
		return table.getParent();

	}

	public Button getCloseButton() {
		return closeButton;
	}

	/**
	 * When bpel2fsp finds labels, an empty entry is put first so the combo offers a blank,
	 * unmapped choice, and the file becomes the source file. An empty result leaves the current
	 * owner list and source file untouched.
	 */
	public void doRestoreRelabelsFromFile(String filename, boolean notify) {
		bpel2fsp bpeltranslator = new bpel2fsp();
		LinkedList relabellist = bpeltranslator.extractFSPSpecLabels(filename);
		if (relabellist.size() < 1) {
			if (notify)
				showMessage("LTSA BPEL4WS Mapping",
						"The file: " + filename + "\ndoes not contain any actions.");
		} else {
			relabellist.addFirst("");
			setSourceFile(filename);
			if (notify)
			showMessage("LTSA BPEL4WS Mapping", "The file: " + filename
					+ "\nhas been imported and will be used in model generation.");
		}
		// This is checked after the insert, so it is true only in the non-empty branch.
		if (relabellist.size() > 0) {
			getTaskList().SetOwnerList(relabellist);
			updateRelabelList();
		}
	}


	/**
	 * Reads the format that doSaveMapping writes: first the specification file, which is
	 * reimported without dialogs, then one completed,description,owner line per task.
	 */
	public void doRestoreMapping(String mapfile) {

		try {
			File file = new File(mapfile);
			BufferedReader in = new BufferedReader(new InputStreamReader(
					new FileInputStream(file)));
			String inline = in.readLine();
			doRestoreRelabelsFromFile(inline, false);

			while (inline != null) {
				String processaction = "";
				String mapaction = "";
				inline = in.readLine();
				if (inline == null)
					break;
				if (inline.startsWith("true")){
					// completed
				}	
				// For "false,receive_order,order_in", begin is 5 and end is 19, giving
				// processaction "receive_order" and mapaction "order_in". With no second comma,
				// end becomes the line length and mapaction stays empty.
				int begin = inline.indexOf(",");
				int end = inline.indexOf(",",begin + 1);
				if (end < 1) end = inline.length();
				if (begin > 0 && end > begin) {
					processaction = inline.substring(begin + 1,end);
					if (end < inline.length()) {
						begin = end + 1;
						end = inline.length();
						mapaction = inline.substring(begin ,end);
					}
				}
				// Lines without a mapping are skipped, and descriptions with no matching task are
				// ignored; taskChanged lets the viewer redraw the updated row.
				if (processaction.length() >0  && mapaction.length()>0){
					ExampleTask xt = getTaskList().getTaskByDescription(
							processaction);
					if (xt != null) {
						xt.setOwner(mapaction);
						getTaskList().taskChanged(xt);
					}
				}

			}
			in.close();

		} catch (Exception f) {
			// Any failure, such as an unreadable file, is reported in a dialog; rows updated
			// before the failure keep their new mappings.
			showMessage("Restore Process Mapping", "The mapping could not be restored:\n" + f.getMessage());
		}
	}

	/**
	 * Writes the specification path, then one line per task in list order: the completed flag, the
	 * description and, if it is non-empty, the owner, which is the layout doRestoreMapping parses.
	 */
	public void doSaveMapping(IPath Resourcepath) {
		String contents = "";
		if (getSourceFile().length() > 0) {
			contents = contents + getSourceFile() + '\n';
			try {
				IWorkspaceRoot myWorkspaceRoot = ResourcesPlugin.getWorkspace()
						.getRoot();
				IFile workspacefile = myWorkspaceRoot
						.getFile(Resourcepath);

				Iterator taskitems = taskList.getTasks().iterator();
				while (taskitems.hasNext()) {
					ExampleTask trow = (ExampleTask) taskitems.next();
					if (trow.isCompleted()) 
						contents = contents + "true,";
					else 
						contents = contents + "false,";
					contents = contents + trow.getDescription();
					if (trow.getOwner().length() > 0) {
						contents = contents +  ","	+ trow.getOwner();
					}
					contents = contents + '\n';
				
				}

				// The file is deleted and then recreated with the new contents; getBytes encodes
				// them in the platform default charset.
				workspacefile.delete(false, null);
				workspacefile.create(new ByteArrayInputStream(contents
						.getBytes()), true, null);


			} catch (Exception f) {
				showMessage("Save Process Mapping", "The mapping could not be saved:\n" + f.getMessage());
			}
		} else {
			 showMessage("Save Process Mapping",
			 "Please select a specification file before saving mapping.");

		}	
	}



	/**
	 * Brings the rows in line with ActionList: rows whose description is not in the list are
	 * removed, then each listed action that hasTaskOwner reports absent is added with an empty
	 * mapping.
	 */
	public void setActionList(LinkedList ActionList) {
		int ele;
		boolean found = false;
		Iterator taskitems = taskList.getTasks().iterator();
		while (taskitems.hasNext()) {
			found = false;
			ExampleTask trow = (ExampleTask) taskitems.next();

			for (ele = 0; ele < ActionList.size(); ele++) {
				if (((String) ActionList.get(ele)).equals(trow.getDescription())) {
					found = true;
					// Setting ele to the size ends the inner loop at the first match.
					ele = ActionList.size();
				}

			}
			if (!found) {
				taskList.removeTask(trow);
			}
		}
		// now add
		Iterator i = ActionList.iterator();
		while (i.hasNext()) {
			String desc = (String) i.next();
			if (!taskList.hasTaskOwner(desc)) {
				taskList.addTask(desc, "");
			}
		}

	}

	public void clearActionList() {
		taskList.clearTasks();

	}

	public void updateRelabelList() {
		// here we update the combos
		CellEditor[] editors = tableViewer.getCellEditors();
		// Index 2 is the ComboBoxCellEditor created in createTableViewer; the current owner list
		// is pushed into it.
		ComboBoxCellEditor cbce = (ComboBoxCellEditor) editors[2];
		cbce.setItems(taskList.getOwners());
	}

	public void setSourceFile(String newsourcefile) {
		sourcefile = newsourcefile;

	}

	public String getSourceFile() {
		return sourcefile;
	}

	public void setProcessFile(String newprocessfile) {
		processfile = newprocessfile;

	}
	public String getProcessFile() {
		return processfile;
	}

	public TableViewer getViewer() {
		return tableViewer;
	}

    private void showMessage(String title, String message) {
        // Opens a modal information dialog with no parent shell.
        MessageDialog.openInformation(null, title, message);
    }


}
