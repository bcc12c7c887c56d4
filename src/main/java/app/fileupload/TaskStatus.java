package app.fileupload;

public enum TaskStatus {
	/**
	 * Reordering these constants changes their ordinal() values and values() order.
	 */
	PROGRESS, DONE, ERROR, INIT;

	TaskStatus() {}
}
