package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google Pay's AutoResolveHelper: billing is not available here, so it only turns the
 * outcome of a loadPaymentData task into an activity result, handed back through
 * PaymentSheetActivity to the caller's onActivityResult with the caller's request code.
 */
public final class AutoResolveHelper {

    /**
     * Result code for a failed request; the intent then holds a Status under EXTRA_STATUS.
     */
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER;

    /**
     * Parcelable extra of an error result: the Status of the failed request.
     */
    public static final String EXTRA_STATUS = "com.google.android.gms.wallet.EXTRA_STATUS";

    private AutoResolveHelper() {}

    /**
     * A successful task gives RESULT_OK with the token, an ApiException gives RESULT_ERROR with
     * its status, and a cancelled task (the sheet closed unpaid) gives RESULT_CANCELED.
     */
    public static void resolveTask(Task<PaymentData> task, Activity activity, int requestCode) {
        task.addOnCompleteListener(completed -> {
            Intent data = new Intent();
            int resultCode;
            if (completed.isSuccessful()) {
                data.putExtra(PaymentData.EXTRA_PAYMENT_METHOD_TOKEN,
                        completed.getResult().getPaymentMethodToken().getToken());
                resultCode = Activity.RESULT_OK;
            } else if (completed.getException() instanceof ApiException) {
                data.putExtra(EXTRA_STATUS, ((ApiException) completed.getException()).getStatus());
                resultCode = RESULT_ERROR;
            } else {
                resultCode = Activity.RESULT_CANCELED;
            }
            Intent sheet = new Intent(activity, PaymentSheetActivity.class)
                    .putExtra(PaymentSheetActivity.EXTRA_RESULT_CODE, resultCode)
                    .putExtra(PaymentSheetActivity.EXTRA_RESULT_DATA, data);
            activity.startActivityForResult(sheet, requestCode);
        });
    }

    /**
     * Null when there is no intent or it holds no status.
     */
    public static Status getStatusFromIntent(Intent data) {
        return data == null ? null : data.getParcelableExtra(EXTRA_STATUS);
    }
}
