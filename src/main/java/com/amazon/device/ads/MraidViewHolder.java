package com.amazon.device.ads;

/**
 * MraidViewHolder holds a MraidView instance so it can be passed along.
 */
class MraidViewHolder {
    /**
     * The view is fixed at construction and cannot be replaced.
     */
    private final MraidView view;
    
    MraidViewHolder(final MraidView view) {
        this.view = view;
    }
    
    /**
     * Returns the stored MraidView instance.
     * @return the stored MraidView instance.
     */
    public MraidView getView() {
        return view;
    }
}
