/*
 * Validates the old and new password fields of the change-password panel. When both pass, it sends
 * an encrypted change request through ServiceManager with a ChangePasswordCallback that points
 * back to this listener. Checks run in a fixed order: old empty, new empty, old too short, new too
 * short. The first failure shows a message, focuses that field and stops. The callback later reads
 * owner and dialog from this instance to close the dialog and notify the owner.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.service.ServiceManager;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogUtils;
import com.fentenix.pay.mobile.iapppaysecservice.ui.PayDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;
import com.fentenix.pay.mobile.protocol.model.ChangePasswordParams;
import com.fentenix.pay.mobile.protocol.request.ChangePasswordRequest;

final class ChangePasswordClickListener implements android.view.View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // Input is trimmed before the checks, so surrounding spaces neither count toward the
        // length nor reach the server, and "   " counts as empty.
        String changeOldPwd = oldPwdField.getText().toString().trim();
        String changeNewPwd = newPwdField.getText().toString().trim();
        if (TextUtils.isEmpty(changeOldPwd)) {
            DialogUtils.showMessage(owner.activity, owner.activity.getString(ResourceUtils.getId(owner.activity, "string", "pay_active_oldpwd_not_null")));
            oldPwdField.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(changeNewPwd)) {
            DialogUtils.showMessage(owner.activity, owner.activity.getString(ResourceUtils.getId(owner.activity, "string", "pay_active_newpwd_not_null")));
            newPwdField.requestFocus();
            return;
        }
        // Length is counted after trimming: " abc12 " leaves 5 characters and is rejected, while
        // "abc123" (6) passes.
        if (changeOldPwd.length() < 6) {
            DialogUtils.showMessage(owner.activity, owner.activity.getString(ResourceUtils.getId(owner.activity, "string", "pay_active_oldpwd_longer")));
            oldPwdField.requestFocus();
            return;
        }
        if (changeNewPwd.length() < 6) {
            DialogUtils.showMessage(owner.activity, owner.activity.getString(ResourceUtils.getId(owner.activity, "string", "pay_active_newpwd_longer")));
            newPwdField.requestFocus();
            return;
        }
        ChangePasswordParams param = new ChangePasswordParams();
        // Both passwords are encrypted with the shared PayActivity.desKey before they are placed
        // on the params, so only the encrypted strings are sent.
        changeOldPwd = DesProxy.encrypt(changeOldPwd, PayActivity.desKey);
        param.oldPassword = changeOldPwd;
        changeNewPwd = DesProxy.encrypt(changeNewPwd, PayActivity.desKey);
        param.newPassword = changeNewPwd;
        ChangePasswordRequest req = new ChangePasswordRequest();
        req.setParams(param);
        req.prepare();
        // This string resource id is handed to the RequestCallback constructor as its message
        // argument.
        int message = ResourceUtils.getId(owner.activity, "string", "pay_loading_update_info");
        ServiceManager.getInstance().sendRequest(owner.activity, req, new ChangePasswordCallback(this, owner.activity, message));
    }

    final UserActiveHelper owner;
    final EditText oldPwdField;
    final EditText newPwdField;
    final EditText usernameField;
    final EditText passwordField;
    /**
     * This is the dialog the callback dismisses after a successful change.
     */
    final PayDialog dialog;

    ChangePasswordClickListener(UserActiveHelper owner, EditText oldPwdField, EditText newPwdField, 
            EditText usernameField, EditText passwordField, PayDialog dialog) {
        this.owner = owner;
        this.oldPwdField = oldPwdField;
        this.newPwdField = newPwdField;
        this.usernameField = usernameField;
        this.passwordField = passwordField;
        this.dialog = dialog;
    }
}
