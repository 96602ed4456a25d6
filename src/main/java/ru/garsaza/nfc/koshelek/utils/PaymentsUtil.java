/*
 * Builds Google Pay client objects from the fixed settings in ConstantsGPay. A caller creates a
 * PaymentsClient for an activity and can check isReadyToPay with the supported methods. It then
 * builds a TransactionInfo from a price string and turns that into a PaymentDataRequest that uses
 * gateway tokenization.
 */
package ru.garsaza.nfc.koshelek.utils;

import android.app.Activity;
import android.util.Pair;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.CardRequirements;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentMethodTokenizationParameters;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PaymentsUtil {

    /**
     * One million; used to turn micro-units into whole currency units.
     */
    private static final BigDecimal MICROS = new BigDecimal(1000000d);
    private PaymentsUtil() {}

    public static PaymentsClient createPaymentsClient(Activity activity){
        // The environment always comes from ConstantsGPay, which is set to the test environment.
        return Wallet.getPaymentsClient(activity,
                new Wallet.WalletOptions.Builder()
                        .setEnvironment(ConstantsGPay.PAYMENTS_ENVIRONMENT)
                        .build());
    }


    /**
     * Gateway tokenization is configured by first adding the "gateway" name and then every pair
     * from GATEWAY_TOKENIZATION_PARAMETERS.
     */
    public static PaymentDataRequest createPaymentDataRequest(TransactionInfo transactionInfo) {
        PaymentMethodTokenizationParameters.Builder paramsBuilder =
                PaymentMethodTokenizationParameters.newBuilder()
                        .setPaymentMethodTokenizationType(
                                WalletConstants.PAYMENT_METHOD_TOKENIZATION_TYPE_PAYMENT_GATEWAY)
                        .addParameter("gateway", ConstantsGPay.GATEWAY_TOKENIZATION_NAME);



        for (Pair<String, String> pair: ConstantsGPay.GATEWAY_TOKENIZATION_PARAMETERS) {
            paramsBuilder.addParameter(pair.first, pair.second);
        }

        return createPaymentDataRequest(transactionInfo, paramsBuilder.build());
    }


    private static PaymentDataRequest createPaymentDataRequest(TransactionInfo transactionInfo,
                                                              PaymentMethodTokenizationParameters params) {
        // Requires an email and a billing address but no phone or shipping address, allows prepaid
        // cards and accepts only the configured networks and methods.
        PaymentDataRequest.Builder request =
                PaymentDataRequest.newBuilder()
                        .setPhoneNumberRequired(false)
                        .setEmailRequired(true)
                        .setShippingAddressRequired(false)
                        .setTransactionInfo(transactionInfo)
                        .addAllowedPaymentMethods(ConstantsGPay.SUPPORTED_METHODS)
                        .setCardRequirements(
                                CardRequirements.newBuilder()
                                        .addAllowedCardNetworks(ConstantsGPay.SUPPORTED_NETWORKS)
                                        .setAllowPrepaidCards(true)
                                        .setBillingAddressRequired(true)
                                        .build())
                        .setPaymentMethodTokenizationParameters(params)
                        .setUiRequired(true);

        return request.build();
    }


    /**
     * Only the payment methods are sent, not the card networks, so readiness reflects method
     * support alone.
     */
    public static Task<Boolean> isReadyToPay(PaymentsClient client) {
        IsReadyToPayRequest.Builder request = IsReadyToPayRequest.newBuilder();
        for (int allowedMethod : ConstantsGPay.SUPPORTED_METHODS) {
            request.addAllowedPaymentMethod(allowedMethod);
        }
        return client.isReadyToPay(request.build());
    }

    /**
     * The price string is passed through unchanged with FINAL status and currency RUB, so the
     * caller must supply it already formatted.
     */
    public static TransactionInfo createTransaction(String price) {
        TransactionInfo.Builder transactionInfoBuilder =
                TransactionInfo.newBuilder()
                        .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                        .setTotalPrice(price)
                        .setCurrencyCode(ConstantsGPay.CURRENCY_CODE);

        return transactionInfoBuilder.build();
    }

    /**
     * Dividing by 10^6 always terminates, so the exact divide cannot throw. With HALF_EVEN
     * rounding, 1234567 gives "1.23", 2500000 gives "2.50" and 1005000 gives "1.00".
     */
    public static String microsToString(long micros) {
        return new BigDecimal(micros).divide(MICROS).setScale(2, RoundingMode.HALF_EVEN).toString();
    }

}
