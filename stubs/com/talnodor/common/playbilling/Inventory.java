// Stand-in for the maker's Play billing helper: the owned purchases.
package com.talnodor.common.playbilling;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }
}
