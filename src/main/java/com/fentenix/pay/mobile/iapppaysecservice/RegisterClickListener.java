/*
 * Validates the account and password fields of the active panel and sends one of two requests
 * according to owner.mode. Mode 0 builds a LoginRequest and reports to ActiveCallback, which also
 * receives the plain account. Mode 1 builds an ActivateRequest of type 6 and reports to
 * LoginCallback. Any other mode sends nothing. Both paths share the owner's progress message and
 * this listener's dialog.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogUtils;
import com.fentenix.pay.mobile.iapppaysecservice.ui.PayDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.protocol.model.LoginParams;
import com.fentenix.pay.mobile.protocol.request.ActivateRequest;
import com.fentenix.pay.mobile.protocol.request.LoginRequest;

final class RegisterClickListener implements android.view.View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // Validation runs in order: empty account, empty password, short account, short password.
        // The first failure shows a message, focuses that field and returns.
        String account = usernameField.getText().toString().trim();
        String password = passwordField.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            DialogUtils.showMessage(owner.activity, owner.activity.getString(ResourceUtils.getId(owner.activity, "string", "pay_active_username_not_null")));
            usernameField.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            DialogUtils.showMessage(owner.activity, owner.activity.getString(ResourceUtils.getId(owner.activity, "string", "pay_active_pwd_not_null")));
            passwordField.requestFocus();
            return;
        }
        // The minimum length is 6 after trimming, so a 5-character account such as "abcde" is
        // refused before any request is built.
        if (account.length() < 6) {
            DialogUtils.showMessage(owner.activity, owner.activity.getString(ResourceUtils.getId(owner.activity, "string", "pay_active_username_longer")));
            usernameField.requestFocus();
            return;
        }
        if (password.length() < 6) {
            DialogUtils.showMessage(owner.activity, owner.activity.getString(ResourceUtils.getId(owner.activity, "string", "pay_active_pwd_longer")));
            passwordField.requestFocus();
            return;
        }
        if (owner.mode == 0) {
            LoginRequest useractivereq = new LoginRequest();
            // On this path prepare runs before the params are attached.
            useractivereq.prepare();
            LoginParams useractiveparam = new LoginParams();
            useractiveparam.setAccount(account);
            // Only the password is encrypted with PayActivity.desKey; the account is sent as
            // typed, after trimming.
            password = DesProxy.encrypt(password, PayActivity.desKey);
            useractiveparam.setPassword(password);
            useractivereq.setParams(useractiveparam);
            com.fentenix.pay.mobile.iapppaysecservice.service.ServiceManager.getInstance().sendRequest(owner.activity, useractivereq, new ActiveCallback(owner, owner.activity, owner.progressMessage, dialog, account));
            return;
        }
        // Mode 1 sets the account and encrypted password directly on the request rather than
        // through a params object.
        if (owner.mode == 1) {
            ActivateRequest activaterequest = new ActivateRequest();
            activaterequest.setType(6);
            activaterequest.setAccount(account);
            password = DesProxy.encrypt(password, PayActivity.desKey);
            activaterequest.setPassword(password);
            com.fentenix.pay.mobile.iapppaysecservice.service.ServiceManager.getInstance().sendRequest(owner.activity, activaterequest, new LoginCallback(owner, owner.activity, owner.progressMessage, dialog));
        }
    }

    RegisterClickListener(UserActiveHelper owner, EditText usernameField, EditText passwordField, PayDialog dialog) {
        this.owner = owner;
        this.usernameField = usernameField;
        this.passwordField = passwordField;
        this.dialog = dialog;
    }

    final UserActiveHelper owner;
    final EditText usernameField;
    final EditText passwordField;
    final PayDialog dialog;
}
