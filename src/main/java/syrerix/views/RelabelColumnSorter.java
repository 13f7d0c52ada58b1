/*
 * Case-sensitive String.compareTo on the owners; ExampleTaskSorter uses it for column 2.
 */
package syrerix.views;

import java.util.Comparator;

/**
 * Orders rows by specification action.
 */
public class RelabelColumnSorter implements Comparator<ExampleTask> {
	public int compare(ExampleTask a, ExampleTask b) {
		return a.getOwner().compareTo(b.getOwner());
	}
}
