/*
 * Limits how many service tasks run at once. add appends to a synchronized list, and a thread
 * started in the constructor keeps draining it. Each task is started on the thread pool with a
 * flow that increments a shared atomic counter in onBefore and decrements it in onAfter. While the
 * counter is at MAX_TASK, dispatching stops and the loop sleeps.
 */
package vn.cybevel.common.async;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BaseServiceAsycnTaskQueue {
	private static final String TAG = "BaseAsycnTaskQueue";
	private static final int MAX_TASK = 25;
	private final AtomicInteger mCurrentTaskCount = new AtomicInteger();
	/**
	 * Hàng đợi cho Task
	 */
	private List<BaseServiceAsyncTask> mQueue = Collections.synchronizedList(new ArrayList<BaseServiceAsyncTask>());

	public BaseServiceAsycnTaskQueue() {
		/**
		 * Thread xử lý lần lượt các Task
		 */
		new Thread(new Runnable() {

			@Override
			public void run() {
				while (true) {
					try {
						// These sleeps only pace the loop; after a 2-second wait when full, or 100
						// ms when empty, the pass still continues and rechecks the limit per task.
						if (isMaxTask()) {
							Thread.sleep(2000);
						}

						if (mQueue.isEmpty()) {
							Thread.sleep(100);
						}

						// The size is a snapshot, so tasks added during this pass wait for the
						// next one.
						int size = mQueue.size();
						for (int i = 0; i < size; i++) {
							// executeOnExecutor calls onPreExecute on this loop thread, so the
							// counter has already risen before this check runs again.
							if (isMaxTask()) {
								break;
							}
							BaseServiceAsyncTask task = mQueue.remove(0);
							execute(task);
						}
					} catch (Exception e) {
						// reset all
						mQueue = Collections.synchronizedList(new ArrayList<BaseServiceAsyncTask>());
						// Any exception throws away all pending tasks and sets the running count
						// to zero, even for tasks still in flight.
						mCurrentTaskCount.set(0);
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
		// This flow replaces any flow the task already had.
		task.setAsyncTaskFlow(new BaseAsyncTaskFlow() {

			@Override
			protected void onBefore() {
				mCurrentTaskCount.incrementAndGet();
			}

			@Override
			protected void onAfter() {
				mCurrentTaskCount.decrementAndGet();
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
		return mCurrentTaskCount.get();
	}

	private void log(String msg) {
		Log.d(TAG, msg);
	}
}
