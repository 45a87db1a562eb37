/*
 * One-method receiver for an asynchronous result; BaseActivity.doAsync calls it on the main
 * thread, with null after a failure.
 */
package com.astgo.async;

/**
 * 异步任务完成后在界面线程收到结果
 */
public interface Callback<T> {
	void onCallback(T result);
}
