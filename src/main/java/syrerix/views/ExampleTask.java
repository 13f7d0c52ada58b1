/*
 * A mutable row whose BPEL4WS action is fixed at construction, while its mapped action and its
 * completed flag, which starts false, change through the setters that the cell modifier calls.
 */
package syrerix.views;

/**
 * A row of the action table: a BPEL4WS action (description) mapped to a specification action
 * (owner).
 */
public class ExampleTask {
	private boolean completed = false;

	private String description;

	private String owner;

	public ExampleTask(String description, String owner) {
		this.description = description;
		this.owner = owner;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public String getDescription() {
		return description;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}
}
