/*
 * ExampleTaskList calls each method after it has already changed its rows.
 */
package syrerix.views;

/**
 * Told by an ExampleTaskList of each change to its rows.
 */
public interface ITaskListViewer {
	void addTask(ExampleTask task);

	void removeTask(ExampleTask task);

	void clearTasks();

	void updateTask(ExampleTask task);
}
