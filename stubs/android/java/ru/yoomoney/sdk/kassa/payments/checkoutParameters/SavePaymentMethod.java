package ru.yoomoney.sdk.kassa.payments.checkoutParameters;

/**
 * Stand-in for YooMoney checkout's SavePaymentMethod: no payment is made here, so it is only the
 * choice the tokenize intent carries. ON asks to save the card, OFF not to, USER_SELECTS leaves it
 * to the card screen.
 */
public enum SavePaymentMethod {
    ON,
    OFF,
    USER_SELECTS
}
