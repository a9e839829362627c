package com.amazon.device.ads;

/**
 * An empty placeholder class.
 */
class EmptyPlaceholder {

}
