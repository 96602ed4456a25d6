/*
 * Holds fixed Google Pay settings read by PaymentsUtil. These cover the test environment, Visa and
 * Mastercard networks, card and tokenized-card methods, a payment-gateway name with its merchant
 * parameter pairs, and the rouble currency code.
 */
package ru.garsaza.nfc.koshelek.utils;

import android.util.Pair;

import com.google.android.gms.wallet.WalletConstants;

import java.util.Arrays;
import java.util.List;

class ConstantsGPay {

  public static final int PAYMENTS_ENVIRONMENT = WalletConstants.ENVIRONMENT_TEST;

  public static final List<Integer> SUPPORTED_NETWORKS = Arrays.asList(
  WalletConstants.CARD_NETWORK_VISA,
  WalletConstants.CARD_NETWORK_MASTERCARD);


  public static final List<Integer> SUPPORTED_METHODS =
  Arrays.asList(WalletConstants.PAYMENT_METHOD_CARD, WalletConstants.PAYMENT_METHOD_TOKENIZED_CARD);

  public static final String GATEWAY_TOKENIZATION_NAME = "cloudpayments";

    /**
     * Each pair is added as an extra tokenization parameter after the gateway name.
     */
    public static final List<Pair<String, String>> GATEWAY_TOKENIZATION_PARAMETERS =
    Arrays.asList(Pair.create("gatewayMerchantId", "publicID"));

  public static final String CURRENCY_CODE = "RUB";


  private ConstantsGPay() {}
}
