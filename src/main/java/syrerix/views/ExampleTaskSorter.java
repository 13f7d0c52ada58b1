/*
 * Picks the comparison by the column fixed at construction: column 0 puts uncompleted rows before
 * completed ones, columns 1 and 2 use the two string comparators, and any other column treats all
 * rows as equal.
 */
package syrerix.views;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Orders the table's rows by one column: 0 completed, 1 BPEL4WS action, 2 specification action.
 */
public class ExampleTaskSorter extends ViewerSorter {
	private int column;

	public ExampleTaskSorter(int column) {
		this.column = column;
	}

	public int compare(Viewer viewer, Object e1, Object e2) {
		ExampleTask a = (ExampleTask) e1;
		ExampleTask b = (ExampleTask) e2;
		switch (column) {
		case 0:
			return Boolean.compare(a.isCompleted(), b.isCompleted());
		case 1:
			return new BPELActionColumnSorter().compare(a, b);
		case 2:
			return new RelabelColumnSorter().compare(a, b);
		}
		return 0;
	}
}
