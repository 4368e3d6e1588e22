package vn.cybevel.common.async;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Tasks added here are started by a background thread that keeps at most MAX_TASK (25) running.
 * The running count is kept by the flow each task gets in execute.
 */
public class BaseServiceAsycnTaskQueue {
	private static final String TAG = "BaseAsycnTaskQueue";
	private static final int MAX_TASK = 25;
	private int mCurrentTaskCount = 0;
	/**
	 * Hàng đợi cho Task
	 */
	private List<BaseServiceAsyncTask> mQueue = new ArrayList<BaseServiceAsyncTask>();

	public BaseServiceAsycnTaskQueue() {
		/**
		 * Thread xử lý lần lượt các Task
		 */
		new Thread(new Runnable() {

			@Override
			public void run() {
				while (true) {
					try {
						if (isMaxTask()) {
							// Backs off 2 s when full and 100 ms when the queue is empty.
							Thread.sleep(2000);
						}

						if (mQueue.isEmpty()) {
							Thread.sleep(100);
						}

						int size = mQueue.size();
						for (int i = 0; i < size; i++) {
							if (isMaxTask()) {
								break;
							}
							BaseServiceAsyncTask task = mQueue.get(i);
							mQueue.remove(i);
							size--;
							execute(task);
						}
					} catch (Exception e) {
						// reset all
						mQueue = new ArrayList<BaseServiceAsyncTask>();
						mCurrentTaskCount = 0;
						e.printStackTrace();
					}
				}

			}
		}).start();
	}

	/**
	 * Thêm vào hàng đợi
	 * 
	 * @param task
	 */
	public void add(BaseServiceAsyncTask task) {
		mQueue.add(task);
	}

	private void execute(BaseServiceAsyncTask task) {
		// Replaces any flow the task had. The count goes up in onPreExecute and down in
		// onPostExecute.
		task.setAsyncTaskFlow(new BaseAsyncTaskFlow() {

			@Override
			protected void onBefore() {
				mCurrentTaskCount++;
			}

			@Override
			protected void onAfter() {
				mCurrentTaskCount--;
			}
		}).executeOnThreadPool();
	}

	private boolean isMaxTask() {
		return getCurrentTaskCount() >= MAX_TASK;
	}

	/**
	 * Số task đang thực thi
	 */
	private int getCurrentTaskCount() {
		return mCurrentTaskCount;
	}

	private void log(String msg) {
		Log.d(TAG, msg);
	}
}
