/*
 * Nested object that ChangePasswordRequest sends under its params key.
 */
package com.fentenix.pay.mobile.protocol.model;

/** The account's old and new password, each DES-encrypted. */
public class ChangePasswordParams {
	public String oldPassword;
	public String newPassword;
}
