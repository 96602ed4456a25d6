package com.google.android.gms.wallet;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google Pay's PaymentsClient: billing is not available here, so no payment method is
 * ever ready and the payment sheet always closes without paying.
 */
public class PaymentsClient {

    private static final String TAG = "PaymentsClient";

    private final Activity activity;
    private final int environment;

    PaymentsClient(Activity activity, int environment) {
        this.activity = activity;
        this.environment = environment;
    }

    /**
     * Completes with false: there is no wallet holding any of the requested payment methods.
     */
    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        Log.d(TAG, activity.getClass().getSimpleName() + " asks isReadyToPay in environment "
                + environment + " for methods " + request.getAllowedPaymentMethods());
        return Tasks.forResult(false);
    }

    /**
     * The sheet is closed unpaid, so the task is cancelled; AutoResolveHelper.resolveTask turns
     * that into RESULT_CANCELED.
     */
    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        Log.d(TAG, "loadPaymentData cancelled, total " + request.getTransactionInfo().describe());
        return Tasks.forCanceled();
    }
}
