package my.talnodor.graphics;

import my.talnodor.common.MemoryReleaser;

/**
 * Listener held in the shared list; releases its drawable's bitmap and always reports a release.
 */
class RedrawCallback implements MemoryReleaser {

    final PlaceholderDrawable owner;

    RedrawCallback(PlaceholderDrawable client) {
        owner = client;
    }

    @Override
    public boolean releaseMemory() {
        owner.releaseBitmap();
        return true;
    }

}
