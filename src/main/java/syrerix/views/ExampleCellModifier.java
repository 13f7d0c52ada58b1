/*
 * Turns each column property into its index among the table's column names, converts row values to
 * and from the cell editors' forms, and reports every edit, even to column 1, to the task list.
 */
package syrerix.views;

import java.util.Arrays;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.TableItem;

/**
 * Cell editing of the action table: the completed flag toggles, the specification action is the
 * index of a choice in the combo, and the BPEL4WS action is shown but not changed.
 */
public class ExampleCellModifier implements ICellModifier {
	private LTSAActionTable actionTable;

	public ExampleCellModifier(LTSAActionTable actionTable) {
		this.actionTable = actionTable;
	}

	public boolean canModify(Object element, String property) {
		return true;
	}

	public Object getValue(Object element, String property) {
		ExampleTask task = (ExampleTask) element;
		switch (actionTable.getColumnNames().indexOf(property)) {
		case 0:
			return Boolean.valueOf(task.isCompleted());
		case 1:
			return task.getDescription();
		case 2:
			// With choices "", "browse", "order", an owner of "order" gives 2; an owner not among
			// the choices gives -1.
			return Integer.valueOf(Arrays.asList(actionTable.getChoices(property)).indexOf(task.getOwner()));
		}
		return null;
	}

	public void modify(Object element, String property, Object value) {
		// modify gets the TableItem, not the task, so the task comes from the item's data.
		ExampleTask task = (ExampleTask) ((TableItem) element).getData();
		switch (actionTable.getColumnNames().indexOf(property)) {
		case 0:
			task.setCompleted(((Boolean) value).booleanValue());
			break;
		case 2:
			int index = ((Integer) value).intValue();
			// A negative index leaves the owner unchanged.
			if (index >= 0)
				task.setOwner(actionTable.getChoices(property)[index]);
			break;
		}
		actionTable.getTaskList().taskChanged(task);
	}
}
