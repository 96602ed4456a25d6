package ru.yoomoney.sdk.kassa.payments;

/**
 * Stand-in for YooMoney checkout's TokenizationResult: no token is made here, so it holds the one
 * the card screen returned (see Checkout.EXTRA_PAYMENT_TOKEN).
 */
public final class TokenizationResult {

    public final String paymentToken;

    TokenizationResult(String paymentToken) {
        this.paymentToken = paymentToken;
    }
}
