/*
 * Tests BaseServiceAsyncTask, BaseServiceAsyncTaskMachine and BaseServiceAsycnTaskQueue. Every
 * task made by task() writes the name of each hook it runs into a shared list. The tests wait
 * until the list reaches the expected size, then check the order of the entries or how often one
 * appears. A task given a failure throws it from inBackground, so the test can check that onError
 * runs in place of onSuccess.
 */
package vn.cybevel.common.async;

import static lormenia.tv.free.channels.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AsyncTasksTest {
    /**
     * The list is synchronized because the background hook adds to it from a pool thread while the
     * test thread polls its size.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    private BaseServiceAsyncTask task(Exception failure) {
        return new BaseServiceAsyncTask() {
            @Override
            protected void onPre() {
                calls.add("pre");
            }

            @Override
            protected void inBackground(Object... params) throws Exception {
                calls.add("background");
                if (failure != null) {
                    throw failure;
                }
            }

            @Override
            protected void onPost() {
                calls.add("post");
            }

            @Override
            protected void onSuccess() {
                calls.add("success");
            }

            @Override
            protected void onError(Exception e) {
                // The identity check proves onError receives the thrown exception itself; any
                // other exception is recorded as "other error" and fails the assert.
                calls.add(e == failure ? "error" : "other error");
            }
        };
    }

    @Test
    public void taskRunsItsStepsThenSuccessOrError() {
        task(null).executeOnThreadPool();
        // One task writes four entries: pre, background, post, and then success or error.
        waitFor(() -> calls.size() == 4);
        assertEquals(Arrays.asList("pre", "background", "post", "success"), calls);

        // Cleared so the failing run's four entries are compared on their own.
        calls.clear();
        task(new Exception("failed")).executeOnThreadPool();
        waitFor(() -> calls.size() == 4);
        assertEquals(Arrays.asList("pre", "background", "post", "error"), calls);
    }

    @Test
    public void machineRunsAFreshTaskEachTime() {
        BaseServiceAsyncTaskMachine machine = new BaseServiceAsyncTaskMachine(task(null));
        BaseServiceAsyncTask first = machine.getServiceAsyncTask();
        BaseServiceAsyncTask second = machine.getServiceAsyncTask();
        // Each call must return a new task object, so one task never has to run twice.
        assertNotSame(first, second);
        first.executeOnThreadPool();
        second.executeOnThreadPool();
        // Eight entries: two tasks with four hooks each.
        waitFor(() -> calls.size() == 8);
        assertEquals(2, Collections.frequency(calls, "success"));
    }

    @Test
    public void queueRunsEveryAddedTask() {
        BaseServiceAsycnTaskQueue queue = new BaseServiceAsycnTaskQueue();
        for (int i = 0; i < 3; i++) {
            // No execute call is made: adding a task to the queue is enough to get it run.
            queue.add(task(null));
        }
        // Twelve entries: three tasks with four hooks each.
        waitFor(() -> calls.size() == 12);
        assertEquals(3, Collections.frequency(calls, "success"));
    }
}
