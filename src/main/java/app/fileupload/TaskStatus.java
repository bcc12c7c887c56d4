/*
 * Enumerates four task states: running, done, error and idle.
 */
package app.fileupload;

public enum TaskStatus {
	RUNNING, DONE, ERROR, IDLE;
}
