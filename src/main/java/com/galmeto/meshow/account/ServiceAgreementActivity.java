package com.galmeto.meshow.account;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;

/**
 * The service agreement a new user accepts by registering, with a close button.
 */
public class ServiceAgreementActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_service_agreement);
        ((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_service_agreement);
        findViewById(R.id.left_bt).setOnClickListener(new FinishOnClickListener(this));
    }
}
