// Stand-in for the maker's Play billing helper: one purchase of a sku. Only named by the purchase
// listener: no purchase flow here ends paid.
package com.talnodor.common.playbilling;

public class Purchase {
}
