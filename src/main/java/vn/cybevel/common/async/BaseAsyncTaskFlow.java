package vn.cybevel.common.async;

/**
 * Hooks that bracket a task's run on the UI thread: onBefore before it starts, onAfter after it
 * ends.
 */
public abstract class BaseAsyncTaskFlow {
	protected abstract void onBefore();

	protected abstract void onAfter();
}
