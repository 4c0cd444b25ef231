/*
 * Chains into the uncaught-exception path: it reports the throwable through TCAgent only while the
 * flag is set, then always passes it to the handler captured when this object was built.
 */
package com.renvanex.tenddata;

/**
 * Reports uncaught exceptions while TCAgent.reportUncaughtExceptions is set, then hands them on to
 * the default handler that it replaced.
 */
final class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Read once at construction, so the object must be built before it is installed as the default
	 * handler.
	 */
	private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (TCAgent.reportUncaughtExceptions) {
			TCAgent.reportException(ex);
		}
		// Null when no default handler existed; the exception then goes no further from here.
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
