/*
 * Runnable that reports the given throwable through TCAgent.reportException when it runs; the
 * context argument is not stored.
 */
package com.renvanex.tenddata;

import android.content.Context;

/**
 * Reports an error that the game caught itself.
 */
final class ErrorTask implements Runnable {

	private final Throwable throwable;

	ErrorTask(Context context, Throwable throwable) {
		this.throwable = throwable;
	}

	@Override
	public void run() {
		TCAgent.reportException(throwable);
	}
}
