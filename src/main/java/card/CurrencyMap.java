/*
 * Maps eight four-digit numeric currency codes to three-letter names; CardUtils.currencyName reads
 * it through a shared static instance.
 */
package card;

import java.util.HashMap;

public final class CurrencyMap extends HashMap<String, String> {
    public CurrencyMap() {
        put("0156", "CNY");
        put("0036", "AUD");
        put("0978", "EUR");
        put("0826", "GBP");
        put("0356", "INR");
        put("0392", "JPY");
        put("0410", "KRW");
        put("0840", "USD");
    }
}
