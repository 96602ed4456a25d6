/*
 * Classifies a card number string into a payment network by testing full-string regexes. The
 * lookup makes two passes over the constants in declaration order, and the first match wins. The
 * first pass uses each type's main pattern and the second uses the optional relaxed prefix
 * patterns. Because of this, the order of the constants decides which network wins when prefixes
 * overlap.
 */
package ru.garsaza.nfc.koshelek.utils;

import java.util.regex.Pattern;

public enum CardType {
    VISA("^4\\d*",
            "VISA",
            null),
    /**
     * Declared before MIR, so "2221…" resolves here while "2200…" falls through to MIR.
     */
    MASTERCARD("^(5[1-5]|222[1-9]|22[3-9]|2[3-6]|27[0-1]|2720)\\d*",
            "MasterCard",
            null),
    MIR("^(2[0-9])\\d*",
            "МИР",
            null),
    /**
     * Declared before UNIONPAY, so "6221…" is reported as DISCOVER and "6200…" as UNIONPAY.
     */
    DISCOVER("^(6011|65|64[4-9]|622)\\d*",
            "DISCOVER",
            null),
    AMEX("^3[47]\\d*",
            "AMEX",
            null),
    DINERS_CLUB(
            "^(36|38|30[0-5])\\d*",
            "DINERS_CLUB",
            null),

    JCB("^35\\d*",
            "JCB",
            null),
    /**
     * MAESTRO is the only type with a relaxed pattern, so "6000…", which matches no main pattern,
     * ends up as MAESTRO.
     */
    MAESTRO("^(5018|5020|5000|5038|5[6-9]|6020|6304|6703|6759|676[1-3])\\d*",
            "MAESTRO",
            "^6\\d*"),
    UNIONPAY("^62\\d*",
            "UNIONPAY",
            null),

    HIPER("^637(095|568|599|609|612)\\d*",
            "HIPER",
            null),

    HIPERCARD("^606282\\d*",
            "HIPERCARD",
            null),

    // Any digits that match none of the patterns above
    UNKNOWN("\\d+",
            "UNKNOWN",
            null),
    /**
     * Matches only the empty string; UNKNOWN's "\d+" rejects "", so empty input reaches this
     * entry.
     */
    EMPTY("^$",
          "EMPTY",
        null);


    /**
     * Tested with matches(), so it must cover the whole input; the trailing \d* allows any digits
     * after the prefix.
     */
    private final Pattern mPattern;
    private final Pattern mRelaxedPrefixPattern;
    /**
     * A display label such as "МИР".
     */
    private final String mLabel;


    /**
     * Patterns compile once at enum initialisation; a null relaxed pattern stays null and is
     * skipped by the fallback pass.
     */
    CardType(String pattern, String label, String relaxedPrefixPattern) {
        mPattern = Pattern.compile(pattern);
        mRelaxedPrefixPattern = relaxedPrefixPattern == null ? null : Pattern.compile(relaxedPrefixPattern);
        mLabel = label;

    }

    public static CardType forCardNumber(String cardNumber) {
        CardType cardType = forCardNumberPattern(cardNumber);
        // UNKNOWN is rejected here because "\d+" catches every all-digit string that no earlier
        // pattern took.
        if (cardType != CardType.EMPTY && cardType != CardType.UNKNOWN) {
            return cardType;
        }
        cardType = forCardNumberRelaxedPrefixPattern(cardNumber);
        if (cardType != CardType.EMPTY && cardType != CardType.UNKNOWN) {
            return cardType;
        }
        // Non-digit input such as "4 1" matches nothing in either pass, so it is reported as
        // UNKNOWN, not EMPTY.
        if (cardNumber.isEmpty()) {
            return EMPTY;
        }
        return UNKNOWN;

    }

    private static CardType forCardNumberPattern(String cardNumber) {
        for (CardType cardType : CardType.values()) {
            if (cardType.getPattern().matcher(cardNumber).matches()) {
                return cardType;
            }
        }
        return CardType.EMPTY;
    }

    private static CardType forCardNumberRelaxedPrefixPattern(String cardNumber) {
        for (CardType cardType : CardType.values()) {
            if (cardType.getRelaxedPrefixPattern() != null && cardType.getRelaxedPrefixPattern().matcher(cardNumber).matches()) {
                return cardType;
            }
        }
        return CardType.EMPTY;
    }

    public Pattern getPattern() {
        return mPattern;
    }

    public Pattern getRelaxedPrefixPattern() {
        return mRelaxedPrefixPattern;
    }


    public String getLabel() {
        return mLabel;
    }
}
