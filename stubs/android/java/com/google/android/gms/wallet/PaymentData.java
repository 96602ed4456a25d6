package com.google.android.gms.wallet;

import android.content.Intent;

/**
 * Stand-in for Google Pay's PaymentData: billing is not available here, so it is only what a
 * result intent holds under EXTRA_PAYMENT_METHOD_TOKEN.
 */
public final class PaymentData {

    /**
     * String extra of a payment sheet result: the payment method token.
     */
    public static final String EXTRA_PAYMENT_METHOD_TOKEN =
            "com.google.android.gms.wallet.EXTRA_PAYMENT_METHOD_TOKEN";

    private final PaymentMethodToken paymentMethodToken;

    private PaymentData(PaymentMethodToken paymentMethodToken) {
        this.paymentMethodToken = paymentMethodToken;
    }

    /**
     * Null when there is no intent or it holds no token.
     */
    public static PaymentData getFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_PAYMENT_METHOD_TOKEN) == null) {
            return null;
        }
        return new PaymentData(new PaymentMethodToken(data.getStringExtra(EXTRA_PAYMENT_METHOD_TOKEN)));
    }

    public PaymentMethodToken getPaymentMethodToken() {
        return paymentMethodToken;
    }
}
