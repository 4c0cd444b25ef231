/*
 * Builds and shows one account dialog whose inflated layout holds four panels: main, register,
 * modify-password and limit. showActiveUi looks up every view by resource name through
 * ResourceUtils. It then wires each button and check box to a small listener that receives this
 * helper plus the views it touches. Those listeners read activity, mode and progressMessage from
 * here when clicked, not when the dialog is built, and call back into onStateChanged, whose
 * meaning subclasses define.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.ui.PayDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DialogHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayLogger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;

public abstract class UserActiveHelper {

    public UserActiveHelper(PayActivity activity, boolean fromDialog) {
        this.activity = activity;
        this.fromDialog = fromDialog;
        dialogHelper = new DialogHelper(this.activity);
    }

    public final void showActiveUi() {
        PayLogger.log("UserActiveHelper", "handler()", "Entry register/Login UI");
        // A fresh PayDialog is made on every call, and the same instance goes to every listener
        // that may dismiss it.
        final PayDialog dialog = new PayDialog(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(ResourceUtils.getId(activity, "layout", "pay_user_active2"), null);
        View mb = layout.findViewById(ResourceUtils.getId(activity, "id", "active_ly1")); // mainpanel
        View zcb = layout.findViewById(ResourceUtils.getId(activity, "id", "active_ly2")); // registerpanel
        View mms = layout.findViewById(ResourceUtils.getId(activity, "id", "active_ly3")); // modifypasspanel
        View sz = layout.findViewById(ResourceUtils.getId(activity, "id", "active_ly4")); // quotapanel
        Button zc = (Button) layout.findViewById(ResourceUtils.getId(activity, "id", "user_login")); // userlogin
        Button jh = (Button) layout.findViewById(ResourceUtils.getId(activity, "id", "user_reg")); // userreg
        Button fh1 = (Button) layout.findViewById(ResourceUtils.getId(activity, "id", "back1")); // back1
        // Each text field sits inside a wrapper view. The wrapper is found by its own id and the
        // inner field by the shared id EditText, which keeps the same-named inner fields apart.
        EditText yhj = (EditText) layout.findViewById(ResourceUtils.getId(activity, "id", "username")).findViewById(ResourceUtils.getId(activity, "id", "EditText")); 
        // accountedit
        EditText mm = (EditText) layout.findViewById(ResourceUtils.getId(activity, "id", "password")).findViewById(ResourceUtils.getId(activity, "id", "EditText")); 
        // pwdedit
        Button qr1 = (Button) layout.findViewById(ResourceUtils.getId(activity, "id", "sure1")); // sur1
        Button qx1 = (Button) layout.findViewById(ResourceUtils.getId(activity, "id", "cancel1")); // cancel1
        Button qr2 = (Button) layout.findViewById(ResourceUtils.getId(activity, "id", "sure2")); // sure2
        Button qx2 = (Button) layout.findViewById(ResourceUtils.getId(activity, "id", "cancel2")); // cancel2
        Button set = (Button) layout.findViewById(ResourceUtils.getId(activity, "id", "set_limit")); // setquota
        EditText oldPwd = (EditText) layout.findViewById(ResourceUtils.getId(activity, "id", "pwdold")).findViewById(ResourceUtils.getId(activity, "id", "EditText"));
        // oldpwdedit
        EditText newPwd = (EditText) layout.findViewById(ResourceUtils.getId(activity, "id", "pwdnew")).findViewById(ResourceUtils.getId(activity, "id", "EditText"));
        // newpwdedit
        CheckBox old = (CheckBox) layout.findViewById(ResourceUtils.getId(activity, "id", "mima1"));
        // checkboxpwd
        CheckBox mk = (CheckBox) layout.findViewById(ResourceUtils.getId(activity, "id", "mima2"));
        // checkboxmodifypwd
        EditText max = (EditText) layout.findViewById(ResourceUtils.getId(activity, "id", "limit")).findViewById(ResourceUtils.getId(activity, "id", "EditText"));
        // limitedit
        EditText etPwd = (EditText) layout.findViewById(ResourceUtils.getId(activity, "id", "limitpassword")).findViewById(ResourceUtils.getId(activity, "id", "EditText"));
        // limitpwdedit
        Button qr3 = (Button) layout.findViewById(ResourceUtils.getId(activity, "id", "sure3")); // sur3
        Button qx3 = (Button) layout.findViewById(ResourceUtils.getId(activity, "id", "cancel3")); // cancel3
        CheckBox limitPwd = (CheckBox) layout.findViewById(ResourceUtils.getId(activity, "id", "limit_mima"));
        // checkboxlimitpwd

        fh1.setOnClickListener(new BackClickListener(this, dialog));
        // jh's listener gets views from both the modify-password panel and the register panel; its
        // label is chosen below from PayActivity.hasRegistered.
        jh.setOnClickListener(new RegisterToggleListener(this, mms, oldPwd, newPwd, mk, old, zcb, yhj, mm, qr1, mb));
        zc.setOnClickListener(new ActivateClickListener(this, mb, zcb, old, qr1, yhj, mm));
        set.setOnClickListener(new QueryClickListener(this, mb, sz, max, etPwd));
        limitPwd.setOnCheckedChangeListener(new PasswordVisibilityListener(this, etPwd));
        // qr3 confirms the limit panel using etPwd and max, while qx3 leaves it through a
        // TabSwitchListener that holds all four panels.
        qr3.setOnClickListener(new PasswordChangeClickListener(this, etPwd, max, dialog));
        qx3.setOnClickListener(new TabSwitchListener(this, mb, zcb, mms, sz));
        // Each check box toggles the password fields on its own panel: limitPwd for etPwd, old for
        // mm, and mk for both oldPwd and newPwd.
        old.setOnCheckedChangeListener(new SingleInputVisibilityListener(this, mm));
        mk.setOnCheckedChangeListener(new DualInputVisibilityListener(this, oldPwd, newPwd));
        qr1.setOnClickListener(new RegisterClickListener(this, yhj, mm, dialog));
        qx1.setOnClickListener(new ShowMainPanelListener(this, mb, zcb, mms, sz));
        qr2.setOnClickListener(new ChangePasswordClickListener(this, oldPwd, newPwd, yhj, mm, dialog));
        qx2.setOnClickListener(new ShowMainPanelAltListener(this, mb, zcb, mms, sz));
        // The label comes from a static flag that UserAuthListener sets on a first registration.
        // It is read once here, so a later change does not relabel an open dialog.
        if (PayActivity.hasRegistered)
            jh.setText(ResourceUtils.getId(activity, "string", "pay_modify_psd")); // modifypwdbutton
        else
            jh.setText(ResourceUtils.getId(activity, "string", "pay_setting_account_info")); // setaccount
        zc.setText(ResourceUtils.getId(activity, "string", "pay_swtich_account")); // switchaccount
        // Not cancelable, so the dialog closes only when a listener dismisses it.
        dialog.setCancelable(false);
        dialog.setBody(layout);
        dialog.show();
    }

    /**
     * ChangePasswordCallback calls this with false after a successful password change.
     */
    public abstract void onStateChanged(boolean flag);

    PayActivity activity;
    /**
     * mode chooses the request in RegisterClickListener (0 login, 1 activate). progressMessage is
     * the string id passed to those callbacks.
     */
    int progressMessage, mode;
    boolean fromDialog;
    private DialogHelper dialogHelper;


}
