/*
 * Gives every screen a title-bar layout, one click dispatcher, toasts and a background-task
 * helper. setView wraps the screen's layout in a BaseLayout and makes the activity the listener of
 * both title buttons. onClick then sends those two buttons to handleTitleBarEvent, and any other
 * view that uses the activity as its listener to checkOtherClick. doAsync runs work on a new
 * thread and hands the result back through a main-looper Handler, closing its progress dialog
 * first.
 */
package com.aldenia.netphone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.astgo.async.Callback;
import com.aldenia.netphone.view.BaseLayout;

import java.util.concurrent.Callable;

/**
 * 所有界面的基类：带标题栏的布局、点击分发、提示和异步任务
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
	/** 标题栏右边按钮（刷新） */
	public static final int TITLE_RIGHT = 0;
	/** 标题栏左边按钮（返回） */
	public static final int TITLE_LEFT = 1;

	/**
	 * Null until setView runs; screens that call setContentView directly keep it null, which is
	 * why the hide and click paths check it.
	 */
	private BaseLayout baseLayout;

	/**
	 * 标题栏在上，layout 在下
	 */
	protected void setView(int layout) {
		baseLayout = new BaseLayout(this, layout);
		baseLayout.leftButton.setOnClickListener(this);
		baseLayout.rightButton.setOnClickListener(this);
		setContentView(baseLayout);
	}

	/**
	 * 隐藏标题栏；用 setContentView 的界面没有标题栏，什么也不做
	 */
	protected void hideTitleView() {
		if (baseLayout != null) {
			baseLayout.hideTitleView();
		}
	}

	protected void setTitleBar(String left, String title, String right) {
		// Needs setView first, since baseLayout is used here without a null check.
		baseLayout.setButtonTypeAndInfo(left, title, right);
	}

	@Override
	public void onClick(View v) {
		if (baseLayout != null && v == baseLayout.rightButton) {
			handleTitleBarEvent(TITLE_RIGHT);
		} else if (baseLayout != null && v == baseLayout.leftButton) {
			handleTitleBarEvent(TITLE_LEFT);
		} else {
			checkOtherClick(v);
		}
	}

	protected abstract void handleTitleBarEvent(int buttonId);

	protected void checkOtherClick(View v) {
	}

	/**
	 * 返回按钮关闭当前界面
	 */
	protected void handleBackAndHomeEvent(int buttonId) {
		// Only the right (refresh) button is ignored; any other id, including TITLE_LEFT, closes
		// the screen.
		if (buttonId != TITLE_RIGHT) {
			finish();
		}
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showLongToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	protected <T> void doAsync(Callable<T> callable, Callback<T> callback) {
		doAsync(null, null, callable, callback);
	}

	/**
	 * callable 在后台线程运行，结果在界面线程交给 callback；出错时交出 null。
	 * 有标题或内容时，运行期间显示进度框。
	 */
	protected <T> void doAsync(CharSequence title, CharSequence message,
			final Callable<T> callable, final Callback<T> callback) {
		// A dialog is shown when either title or message is non-null, so passing an empty string
		// still shows one.
		final ProgressDialog dialog = (title == null && message == null) ? null
				: ProgressDialog.show(this, title, message, true);
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				T result = null;
				try {
					// Any exception leaves result null, so the callback must treat null as
					// failure; a callable that returns null on success looks the same.
					result = callable.call();
				} catch (Exception e) {
					e.printStackTrace();
				}
				final T done = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Runs on the main thread, so the dialog is dismissed and the callback
						// invoked where views may be touched; isShowing skips a dialog that is
						// already gone.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						callback.onCallback(done);
					}
				});
			}
		}.start();
	}
}
