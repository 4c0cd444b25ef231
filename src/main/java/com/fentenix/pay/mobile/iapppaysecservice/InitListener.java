/*
 * Receives the init response for AuthFlow and decides how startup continues. A missing or non-zero
 * reply reports statistic 102, tells a RetryCallback about the failure and finishes the owner's
 * context. A successful reply that carries an update message leads to a forced update dialog or a
 * confirm dialog handled by UpdateConfirmListener. With no update message, stored session data and
 * three preference files are wiped, the new key pair and client credentials are saved, and
 * owner.proceed continues the flow.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.callback.ResponseListener;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayLogger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SessionStore;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.InitResponse;
import com.fentenix.pay.stat.StatisticsTracker;

final class InitListener implements ResponseListener {
    InitListener(AuthFlow owner, AuthFlow.Callback callback, DesProxy.KeyPair keyPair) {
        this.owner = owner;
        this.callback = callback;
        this.keyPair = keyPair;
        // forceInit is fixed at true here and passed unchanged to owner.proceed.
        forceInit = true;
    }

    @Override
    public final void onStart() {
        
    }

    @Override
    public final void onResponse(BaseResponse baseResponse) {
        if (baseResponse == null || baseResponse.getResultCode() != 0) { // err
            // Only a RetryCallback hears about the failure; a plain Callback gets nothing, and the
            // context is finished either way.
            if (callback != null && (callback instanceof AuthFlow.RetryCallback)) {
                ((AuthFlow.RetryCallback)callback).onInitFailed();
            }
            StatisticsTracker.getInstance(owner.context).report(102);
            owner.context.finish();
        } else { // ok
            PayLogger.log("StartTask", "init()", "init SUCCESS");

            // The cast assumes that a zero result code always comes with an InitResponse.
            InitResponse response = (InitResponse) baseResponse;
            String msg = response.updateMessage;
            if (!TextUtils.isEmpty(msg)) {
                // A forced update goes through owner.showUpdateDialog. Otherwise a non-cancelable
                // dialog with a single confirm button hands the whole response to
                // UpdateConfirmListener.
                if (owner.forceUpdate) { // update by force
                    owner.showUpdateDialog(msg, ResourceUtils.getId(owner.context, "string", "pay_important_update"), 
                            true, callback, null, true);
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(owner.context);
                    dialog.setTitle(ResourceUtils.getId(owner.context, "string", "pay_client_update"));
                    dialog.setIcon(ResourceUtils.getDrawableId("pay_title_icon"));
                    dialog.setCancelable(false);
                    dialog.setMessage(ResourceUtils.getId(owner.context, "string", "pay_is_overdue"));
                    dialog.setPositiveButton(ResourceUtils.getId(owner.context, "string", "pay_btn_sure"), 
                            new UpdateConfirmListener(this, baseResponse));
                    dialog.show();
                }
            } else {
                final Context context = owner.context;
                // Clearing comes before the new values are set, so nothing from an earlier session
                // survives into the save below. commit writes each cleared preference file
                // synchronously.
                SessionStore.getInstance().clearMemory();
                SessionStore.getInstance().clearStorage(context);
                context.getSharedPreferences("pay_default", Context.MODE_PRIVATE).edit().clear().commit();
                context.getSharedPreferences("pay_tmpkeyfile", Context.MODE_PRIVATE).edit().clear().commit();
                context.getSharedPreferences("HelpInfo", Context.MODE_PRIVATE).edit().clear().commit();

                SessionStore.getInstance().setPhoneInfo(DesProxy.getPhoneInfo());
                SessionStore.getInstance().setKeyId(keyPair.getKeyId());
                SessionStore.getInstance().setPublicKey(keyPair.getPublicKey());
                SessionStore.getInstance().setClientId(response.clientId);
                SessionStore.getInstance().setClientSecret(response.clientSecret);

                // The store is saved only after every field is set, and then control passes to
                // owner.proceed with the same callback.
                SessionStore.getInstance().save(owner.context);
                owner.proceed(callback, forceInit);
            }
        }
    }

    final AuthFlow owner;
    final AuthFlow.Callback callback;
    final DesProxy.KeyPair keyPair;
    final boolean forceInit;
}
