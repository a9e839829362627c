package my.talnodor.graphics;

import my.talnodor.common.Toggleable;

/**
 * Listener held in the shared list; releases its owner's bitmap and always reports itself toggled.
 */
class ReleaseCallback implements Toggleable {

    final PlaceholderDrawable owner;

    ReleaseCallback(PlaceholderDrawable client) {
        owner = client;
    }

    @Override
    public boolean isToggled() {
        owner.isChecked();
        return true;
    }

}
