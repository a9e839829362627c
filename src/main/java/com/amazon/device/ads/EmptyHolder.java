/*
 * Class with no members or behaviour.
 */
package com.amazon.device.ads;

class EmptyHolder {
}
