package my.talnodor.graphics;

import my.talnodor.common.Toggleable;

/**
 * Listener held in the shared list; always reports itself toggled.
 */
class RedrawCallback implements Toggleable {

    final PlaceholderDrawable owner;

    RedrawCallback(PlaceholderDrawable client) {
        owner = client;
    }

    @Override
    public boolean isToggled() {
        owner.isChecked();
        return true;
    }

}
