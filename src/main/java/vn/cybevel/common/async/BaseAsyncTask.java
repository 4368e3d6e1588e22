/*
 * Extends AsyncTask with two optional hooks. A flow object is told before execution and after the
 * result. A result object receives the doInBackground return value on the UI thread. The setters
 * return the task for chaining, and executeOnThreadPool runs tasks in parallel on API 11 and
 * later, falling back to plain execute on older versions.
 */
package vn.cybevel.common.async;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

@SuppressWarnings("rawtypes")
public abstract class BaseAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {
	@SuppressWarnings("rawtypes")
	protected BaseAsyncTaskResult mBaseAsyncTaskResult;
	protected BaseAsyncTaskFlow mBaseAsyncTaskFlow;

	public BaseAsyncTask<Params, Progress, Result> setAsyncTaskResult(
			BaseAsyncTaskResult mBaseAsyncTaskResult) {
		this.mBaseAsyncTaskResult = mBaseAsyncTaskResult;
		return this;
	}

	public BaseAsyncTask<Params, Progress, Result> setAsyncTaskFlow(
			BaseAsyncTaskFlow mBaseAsyncTaskFlow) {
		this.mBaseAsyncTaskFlow = mBaseAsyncTaskFlow;
		return this;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mBaseAsyncTaskFlow != null) {
			mBaseAsyncTaskFlow.onBefore();
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		// The result is delivered before onAfter, so flow listeners see the work as finished only
		// after the result handler has run.
		if (mBaseAsyncTaskResult != null) {
			mBaseAsyncTaskResult.onResult(result);
		}
		// Not reached for a cancelled task, since AsyncTask then calls onCancelled instead of
		// onPostExecute.
		if (mBaseAsyncTaskFlow != null) {
			mBaseAsyncTaskFlow.onAfter();
		}
	}

	@SuppressLint("NewApi")
	public void executeOnThreadPool(Params... params) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// THREAD_POOL_EXECUTOR lets tasks run at the same time, whereas execute is serial on
			// these API levels.
			this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			this.execute(params);
		}
	}

	public BaseAsyncTaskResult getBaseAsyncTaskResult() {
		return mBaseAsyncTaskResult;
	}

	public BaseAsyncTaskFlow getBaseAsyncTaskFlow() {
		return mBaseAsyncTaskFlow;
	}
}
