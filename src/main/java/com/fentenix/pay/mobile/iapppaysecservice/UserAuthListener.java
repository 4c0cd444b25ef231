/*
 * Handles the user-auth response in AuthFlow. On success it may decrypt and store a dc string
 * prefixed with identities, and it records first registration, a notice and a timeout into static
 * and context state. It then passes the response to the callback. On codes 15 or 102 it wipes the
 * session, resets the user_id flag and asks the owner to retry without calling the callback. Other
 * errors fall through, so a non-null response still reaches the callback.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.callback.ResponseListener;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AccountUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayLogger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SessionStore;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.UserAuthResponse;

import java.text.SimpleDateFormat;
import java.util.Date;

final class UserAuthListener implements ResponseListener {
    UserAuthListener(AuthFlow owner, AuthFlow.Callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onStart() {
        
    }

    @Override
    public final void onResponse(BaseResponse baseResponse) {
        if (baseResponse == null || baseResponse.getResultCode() != 0) { // err
            // codes 15 and 102: drop the stored session and start over
            if (baseResponse != null && (15 == baseResponse.getResultCode() || 102 == baseResponse.getResultCode())) {
                SessionStore.getInstance().clearMemory();
                SessionStore.getInstance().clearStorage(owner.context);
                // user_id is written as false through owner.sessionStore, separately from the
                // SessionStore singleton cleared above.
                owner.sessionStore.putBoolean("user_id", false);
                owner.retry(callback);
                return;
            }
        } else { // ok
            PayLogger.log("StartTask", "userAuth()", "userAuth SUCCESS");

            UserAuthResponse response = (UserAuthResponse) baseResponse;
            String dc;
            if (1 == response.getDcFlag()) {
                // The value is decrypted only when getDcFlag is 1. It is stored as identity|dc, or
                // as identity|extra|dc when an extra identity exists, for example "id1|ext1|abc".
                dc = DesProxy.decrypt(response.getAuthDc(), PayActivity.desKey);
                PayLogger.log("StartTask", "userAuth()", (new StringBuilder("userDc = ")).append(PayLogger.shorten(dc, 10)).toString());

                if (!TextUtils.isEmpty(AccountUtils.getExtraIdentity(owner.context)))
                    dc = (new StringBuilder()).append(AccountUtils.getIdentity(owner.context)).append("|").append(AccountUtils.getExtraIdentity(owner.context)).append("|").append(dc).toString();
                else dc = (new StringBuilder()).append(AccountUtils.getIdentity(owner.context)).append("|").append(dc).toString();

                SessionStore.getInstance().setDc(dc);
                SessionStore.getInstance().save(owner.context);
                PayLogger.debug((new StringBuilder()).append("save dc: ").append(PayLogger.shorten(dc, 10)).toString());
            }

            if (response.firstRegister == 1) {
                PayActivity.hasRegistered = true;
                // The date is stored as yyyy-MM-dd text, using the device's default time zone.
                owner.preferences.putString("lead_reg_time", (new SimpleDateFormat("yyyy-MM-dd")).format(new Date()));
            }

            // A null or empty notice leaves any earlier PayActivity.noticeMessage in place.
            if (response.notice != null && !response.notice.equals("")) {
                PayActivity.noticeMessage = response.notice;
            }

            // Zero is accepted; only negative timeouts are ignored.
            if (response.timeout >= 0) {
                owner.context.setTimeout(response.timeout);
            }
        }
        // This is reached on success and on error codes other than 15 and 102. A null response
        // never reaches the callback.
        if (callback != null && baseResponse != null) {
            callback.onResult(baseResponse);
        }
    }

    final AuthFlow owner;
    final AuthFlow.Callback callback;
}
