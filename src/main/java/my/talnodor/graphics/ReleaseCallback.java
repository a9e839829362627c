package my.talnodor.graphics;

import my.talnodor.common.MemoryReleaser;

/**
 * Listener held in the shared list; releases its owner's bitmap and always reports a release.
 */
class ReleaseCallback implements MemoryReleaser {

    /**
     * This is the drawable whose bitmap is dropped whenever the shared list asks for memory.
     */
    final PlaceholderDrawable owner;

    ReleaseCallback(PlaceholderDrawable client) {
        owner = client;
    }

    @Override
    public boolean releaseMemory() {
        owner.releaseBitmap();
        return true;
    }

}
