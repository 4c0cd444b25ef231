package com.fentenix.pay.api.android;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;

/** The name under which the game starts the pay screen. */
public class PayProxyActivity extends PayActivity {
}
