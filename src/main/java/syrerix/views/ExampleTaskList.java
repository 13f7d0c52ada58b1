/*
 * Keeps the rows and the choosable actions, and after each change to the rows tells every
 * registered viewer. Listeners sit in a HashSet, so a viewer added twice is told only once, and
 * viewers are told in no fixed order.
 */
package syrerix.views;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

/**
 * The rows of the action table and the specification actions they may be mapped to.
 */
public class ExampleTaskList {
	private LinkedList tasks = new LinkedList();

	private LinkedList owners = new LinkedList();

	private Set changeListeners = new HashSet();

	/** A copy, so that callers may remove rows while they iterate it. */
	public LinkedList getTasks() {
		return new LinkedList(tasks);
	}

	public String[] getOwners() {
		return (String[]) owners.toArray(new String[0]);
	}

	public void SetOwnerList(LinkedList ownerlist) {
		// Keeps the caller's list itself, not a copy, so later changes to that list show in
		// getOwners.
		owners = ownerlist;
	}

	public void addTask(String description, String owner) {
		ExampleTask task = new ExampleTask(description, owner);
		// No check is made for an existing row with this action; getTaskByDescription then finds
		// only the first.
		tasks.add(task);
		Iterator i = changeListeners.iterator();
		while (i.hasNext())
			((ITaskListViewer) i.next()).addTask(task);
	}

	public void removeTask(ExampleTask task) {
		// ExampleTask does not override equals, so only this very object is removed; listeners are
		// told even when it was not in the list.
		tasks.remove(task);
		Iterator i = changeListeners.iterator();
		while (i.hasNext())
			((ITaskListViewer) i.next()).removeTask(task);
	}

	public void clearTasks() {
		tasks.clear();
		Iterator i = changeListeners.iterator();
		while (i.hasNext())
			((ITaskListViewer) i.next()).clearTasks();
	}

	public void taskChanged(ExampleTask task) {
		Iterator i = changeListeners.iterator();
		while (i.hasNext())
			((ITaskListViewer) i.next()).updateTask(task);
	}

	public ExampleTask getTaskByDescription(String description) {
		Iterator i = tasks.iterator();
		while (i.hasNext()) {
			ExampleTask task = (ExampleTask) i.next();
			if (task.getDescription().equals(description))
				return task;
		}
		return null;
	}

	/** True when a row for this action exists. */
	public boolean hasTaskOwner(String description) {
		return getTaskByDescription(description) != null;
	}

	public void addChangeListener(ITaskListViewer viewer) {
		changeListeners.add(viewer);
	}

	public void removeChangeListener(ITaskListViewer viewer) {
		changeListeners.remove(viewer);
	}
}
