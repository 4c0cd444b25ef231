package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.app.Activity;

public class PayActivity extends Activity {
}
