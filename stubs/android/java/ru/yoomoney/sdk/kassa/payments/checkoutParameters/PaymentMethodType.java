package ru.yoomoney.sdk.kassa.payments.checkoutParameters;

/**
 * Stand-in for YooMoney checkout's PaymentMethodType: no payment is made here, so only the type
 * the app offers is listed.
 */
public enum PaymentMethodType {
    BANK_CARD
}
