package ru.yoomoney.sdk.kassa.payments;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import ru.yoomoney.sdk.kassa.payments.checkoutParameters.PaymentMethodType;
import ru.yoomoney.sdk.kassa.payments.checkoutParameters.PaymentParameters;

/**
 * Stand-in for YooMoney checkout: there is no card screen and no payment service here. The
 * intents it builds only carry the request under the EXTRA_* names below; whoever plays the card
 * or 3DS screen answers the activity result, and a token is only read back from that answer.
 */
public final class Checkout {

    public static final String ACTION_TOKENIZE = "ru.yoomoney.sdk.kassa.payments.action.TOKENIZE";
    public static final String ACTION_3DS = "ru.yoomoney.sdk.kassa.payments.action.CONFIRM_3DS";

    /** Sum as a plain decimal string, for example "1". */
    public static final String EXTRA_AMOUNT = "ru.yoomoney.sdk.kassa.payments.extra.AMOUNT";
    /** ISO 4217 code, for example "RUB". */
    public static final String EXTRA_CURRENCY = "ru.yoomoney.sdk.kassa.payments.extra.CURRENCY";
    public static final String EXTRA_TITLE = "ru.yoomoney.sdk.kassa.payments.extra.TITLE";
    public static final String EXTRA_SUBTITLE = "ru.yoomoney.sdk.kassa.payments.extra.SUBTITLE";
    public static final String EXTRA_CLIENT_APPLICATION_KEY =
            "ru.yoomoney.sdk.kassa.payments.extra.CLIENT_APPLICATION_KEY";
    public static final String EXTRA_SHOP_ID = "ru.yoomoney.sdk.kassa.payments.extra.SHOP_ID";
    /** SavePaymentMethod name, for example "ON". */
    public static final String EXTRA_SAVE_PAYMENT_METHOD =
            "ru.yoomoney.sdk.kassa.payments.extra.SAVE_PAYMENT_METHOD";
    /** String list of PaymentMethodType names, for example ["BANK_CARD"]. */
    public static final String EXTRA_PAYMENT_METHOD_TYPES =
            "ru.yoomoney.sdk.kassa.payments.extra.PAYMENT_METHOD_TYPES";
    /** Confirmation page of the 3DS intent. */
    public static final String EXTRA_3DS_URL = "ru.yoomoney.sdk.kassa.payments.extra.3DS_URL";
    /** Token string in the card screen's result intent. */
    public static final String EXTRA_PAYMENT_TOKEN = "ru.yoomoney.sdk.kassa.payments.extra.PAYMENT_TOKEN";

    private Checkout() {}

    public static Intent createTokenizeIntent(Context context, PaymentParameters parameters) {
        ArrayList<String> types = new ArrayList<>();
        for (PaymentMethodType type : parameters.getPaymentMethodTypes()) {
            types.add(type.name());
        }
        return new Intent(ACTION_TOKENIZE)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_AMOUNT, parameters.getAmount().getValue().toPlainString())
                .putExtra(EXTRA_CURRENCY, parameters.getAmount().getCurrency().getCurrencyCode())
                .putExtra(EXTRA_TITLE, parameters.getTitle())
                .putExtra(EXTRA_SUBTITLE, parameters.getSubtitle())
                .putExtra(EXTRA_CLIENT_APPLICATION_KEY, parameters.getClientApplicationKey())
                .putExtra(EXTRA_SHOP_ID, parameters.getShopId())
                .putExtra(EXTRA_SAVE_PAYMENT_METHOD, parameters.getSavePaymentMethod().name())
                .putStringArrayListExtra(EXTRA_PAYMENT_METHOD_TYPES, types);
    }

    public static Intent create3dsIntent(Context context, String url) {
        return new Intent(ACTION_3DS)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_3DS_URL, url);
    }

    public static TokenizationResult createTokenizationResult(Intent data) {
        return new TokenizationResult(data.getStringExtra(EXTRA_PAYMENT_TOKEN));
    }
}
