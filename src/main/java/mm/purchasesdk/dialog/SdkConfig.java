/*
 * One global, public, mutable status value shared by all callers.
 */
package mm.purchasesdk.dialog;

/**
 * 计费SDK状态
 */
public class SdkConfig {

	public static int status;
}
