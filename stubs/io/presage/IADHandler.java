// Stand-in for the Presage 1.x ad SDK's handler interface (io.presage.IADHandler); the SDK and its
// servers are gone.
package io.presage;

public interface IADHandler {
    void onAdNotFound();
}
