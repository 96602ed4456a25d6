package com.google.android.gms.wallet;

/**
 * Stand-in for Google Pay's PaymentMethodToken: billing is not available here, so a token only
 * exists when a result intent carries one (see PaymentData.EXTRA_PAYMENT_METHOD_TOKEN).
 */
public final class PaymentMethodToken {

    private final String token;

    PaymentMethodToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
