package vn.cybevel.common.async;

/**
 * Receives a task's result on the UI thread.
 */
public interface BaseAsyncTaskResult<T> {
	void onResult(T result);
}
