// Stand-in for the maker's Play billing helper: the owned purchases.
package com.talnodor.common.playbilling;

import java.util.HashSet;
import java.util.Set;

public class Inventory {
    final Set<String> skus = new HashSet<String>();

    public boolean hasPurchase(String sku) {
        return skus.contains(sku);
    }
}
