/*
 * Gives each row's text by column index: the completed flag as "X" or blank, then the action and
 * the mapped action as they are; any other index gives an empty string, and no column has an
 * image.
 */
package syrerix.views;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Labels of the action table: completed flag, BPEL4WS action, specification action.
 */
public class ExampleLabelProvider extends LabelProvider implements ITableLabelProvider {
	public String getColumnText(Object element, int columnIndex) {
		ExampleTask task = (ExampleTask) element;
		switch (columnIndex) {
		case 0:
			return task.isCompleted() ? "X" : "";
		case 1:
			return task.getDescription();
		case 2:
			return task.getOwner();
		}
		return "";
	}

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}
}
