// Stand-in for the maker's Play billing helper: one purchase of a sku.
package com.talnodor.common.playbilling;

public class Purchase {
    final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
