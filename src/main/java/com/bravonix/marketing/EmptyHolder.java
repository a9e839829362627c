/*
 * Final class with no declared members; only the implicit public constructor exists.
 */
package com.bravonix.marketing;

public final class EmptyHolder {

}
