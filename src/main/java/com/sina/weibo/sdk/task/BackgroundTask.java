/*
 * Runs work as a prioritized FutureTask and hands results to a main-thread handler, which passes
 * them to onPostExecute. mFuture wraps mWorker, whose call sets its thread's priority from
 * mPriority and returns the result of doInBackground. A message with what 1 that carries a
 * TaskResult reaches the main-looper handler. The handler passes data[0] to finish, which calls
 * onPostExecute and then marks the task finished.
 */
package com.sina.weibo.sdk.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * An abstract class that computes asynchronous task.
 *
 * @param <Params>   用于传递参数
 * @param <Progress> 用于传递异步操作进度
 * @param <Result>   用于返回异步操作结果
 */
public abstract class BackgroundTask<Params, Progress, Result> {

    /**
     * 任务状态
     */
    public static final class Status {
        public static final int STATUS_PENDING;

        public static final int STATUS_RUNNING;

        public static final int STATUS_FINISHED;

        private static final int[] VALUES;

        static {
            STATUS_PENDING = 1;
            STATUS_RUNNING = 2;
            STATUS_FINISHED = 3;
            VALUES = (new int[] {
                    STATUS_PENDING, STATUS_RUNNING, STATUS_FINISHED
            });
        }

        public static int[] getValues() {
            return VALUES.clone();
        }

        protected Status() {
        }
    }

    volatile int mStatus;

    public BackgroundTask() {
        mStatus = Status.STATUS_PENDING;
        // The field initializers have already built mHandler, mWorker and mFuture by this point;
        // mWorker reads mPriority only when call runs, so it sees this 5.
        mPriority = 5;
    }

    protected void onPostExecute(Result result) {
    }

    protected abstract Result doInBackground();

    /**
     * 回调结果并将任务标记为已完成
     */
    private void finish(Result result) {
        // The callback runs first, so inside onPostExecute mStatus still holds its earlier value.
        onPostExecute(result);
        mStatus = Status.STATUS_FINISHED;
    }

    private static final class TaskResult<Data> {

       final BackgroundTask task;

       final Data[] data;

        TaskResult(BackgroundTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    private abstract class PriorityTask extends FutureTask<Result>
            implements Comparable<Object> {

        int priority;

        public PriorityTask(WorkerCallable workercallable) {
            super(workercallable);
            priority = workercallable.priority;
        }
    }

    private static abstract class WorkerCallable<Params, Result> implements
            Callable<Result> {

        int priority;

        Params params[];

        private WorkerCallable() {
            priority = 10;
        }

        WorkerCallable(byte ignored) {
            this();
        }
    }

    int mPriority;

    Params[] mParams;

    /**
     * 异步消息处理
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            // obj is cast before what is checked, so any message sent to this handler must carry a
            // TaskResult or null.
            TaskResult result = (TaskResult) message.obj;
            if (message.what == 1) {
                result.task.finish(result.data[0]);
                message.obj = null;
            }
        }
    };

    /**
     * 异步调用
     */
    final WorkerCallable<Params, Result> mWorker = new WorkerCallable<Params, Result>((byte) 0) {
        @Override
        public final Result call() {
            Process.setThreadPriority(mPriority);
            return doInBackground();
        }
    };

    /**
     * Declared after mWorker, so mWorker is already built when this initializer hands it to
     * PriorityTask.
     */
    public final FutureTask<Result> mFuture = new PriorityTask(mWorker) {
        // 优先级高的任务排在前面
        @Override
        public int compareTo(Object another) {
            // Subtracts this priority from the other's so that higher priorities sort first: this
            // task at 10 against another at 5 gives -5, which places this task ahead.
            return ((PriorityTask) another).priority - priority;
        }
    };

}
