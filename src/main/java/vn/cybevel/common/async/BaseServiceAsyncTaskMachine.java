/*
 * Wraps a given BaseServiceAsyncTask in a new task whose hooks and background work call through to
 * it. Each getServiceAsyncTask call builds a fresh wrapper, which matters because an AsyncTask
 * instance can run only once. The wrapped task's flow carries over, but its result object does
 * not.
 */
package vn.cybevel.common.async;

/**
 * Class này dùng chung cho Service Layer và chuyển tiếp Async Task
 */
public class BaseServiceAsyncTaskMachine {
	private BaseServiceAsyncTask mServiceAsyncTask;

	public BaseServiceAsyncTaskMachine(BaseServiceAsyncTask serviceAsyncTask) {
		mServiceAsyncTask = serviceAsyncTask;
	}

	public BaseServiceAsyncTask getServiceAsyncTask() {
		BaseServiceAsyncTask task = new BaseServiceAsyncTask() {

			@Override
			protected void onPre() {
				super.onPre();
				mServiceAsyncTask.onPre();
			}

			@Override
			protected void onPost() {
				super.onPost();
				mServiceAsyncTask.onPost();
			}

			@Override
			protected void inBackground(Object... params) throws Exception {
				mServiceAsyncTask.inBackground(params);
			}

			@Override
			protected void onSuccess() {
				super.onSuccess();
				mServiceAsyncTask.onSuccess();
			}

			@Override
			protected void onError(Exception e) {
				super.onError(e);
				mServiceAsyncTask.onError(e);
			}
		};
		// The flow is copied from the wrapped task, so queue or caller callbacks attached to it
		// still fire for the wrapper.
		return (BaseServiceAsyncTask) task.setAsyncTaskFlow(mServiceAsyncTask.getBaseAsyncTaskFlow());
	}
}
