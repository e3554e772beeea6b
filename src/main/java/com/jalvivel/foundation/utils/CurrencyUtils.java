package com.jalvivel.foundation.utils;

import java.util.Currency;

/**
 * Currency symbols of ISO 4217 codes, for the shop prices.
 */
public class CurrencyUtils {
    public static String getCurrencySymbol(String currencyCode) {
        // An unknown code throws IllegalArgumentException. The symbol follows the default locale,
        // so "USD" may give "$" or "US$".
        return Currency.getInstance(currencyCode).getSymbol();
    }
}
