/*
 * Handles uncaught exceptions. It turns the stack trace into text, echoes it to standard error,
 * starts BugReportActivity with that text and then ends the process.
 */
package jalrotra.remword;

import android.content.Context;
import android.content.Intent;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 用来处理在云词应用程序运行过程中发生的意外崩溃并负责向云词技术员发送反馈邮件
 */

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	private final Context context;

	public CrashHandler(Context context) {
		this.context = context;
	}

	@Override
	public final void uncaughtException(Thread t, Throwable e) {
		final StringWriter result = new StringWriter();
		// The trace is written into a StringWriter so that it can travel as a string extra.
		final PrintWriter printWriter = new PrintWriter(result);
		e.printStackTrace(printWriter);
		System.err.println(result);

		// 启动Activity
		Intent intent = new Intent(context, BugReportActivity.class);
		intent.putExtra("remword.stacktrace", result.toString());
		context.startActivity(intent);

		// 杀死该进程以免成为孤魂野鬼
		android.os.Process.killProcess(android.os.Process.myPid());
		// killProcess normally ends the process first; System.exit with status 10 is a further
		// stop.
		System.exit(10);
	}

}
