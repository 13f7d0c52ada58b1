/*
 * String.compareTo on the two descriptions gives a case-sensitive order, with capital letters
 * before small ones.
 */
package syrerix.views;

import java.util.Comparator;

/**
 * Orders rows by BPEL4WS action.
 */
public class BPELActionColumnSorter implements Comparator<ExampleTask> {
	public int compare(ExampleTask a, ExampleTask b) {
		return a.getDescription().compareTo(b.getDescription());
	}
}
