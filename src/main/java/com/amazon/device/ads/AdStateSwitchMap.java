package com.amazon.device.ads;

/**
 * Switch table over the ordinals of AdRenderer.AdState.
 */
class AdStateSwitchMap {
    /**
     * Indexed by AdState ordinal; entries left at zero mean no case applies, and EXPANDED maps to
     * case 1.
     */
    static final int[] adStateCases = new int[AdRenderer.AdState.values().length];

    static {
        // NoSuchFieldError is swallowed so a missing EXPANDED constant leaves its slot at zero
        // instead of failing class loading.
        try {
            adStateCases[AdRenderer.AdState.EXPANDED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
    }
}
