package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Google Pay payment sheet: billing is not available here, so nothing is shown.
 * It hands the result AutoResolveHelper worked out (EXTRA_RESULT_CODE, EXTRA_RESULT_DATA) back to
 * the activity that started it, and closes.
 */
public class PaymentSheetActivity extends Activity {

    public static final String EXTRA_RESULT_CODE = "com.google.android.gms.wallet.EXTRA_RESULT_CODE";
    public static final String EXTRA_RESULT_DATA = "com.google.android.gms.wallet.EXTRA_RESULT_DATA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        setResult(request.getIntExtra(EXTRA_RESULT_CODE, RESULT_CANCELED),
                request.getParcelableExtra(EXTRA_RESULT_DATA));
        finish();
    }
}
