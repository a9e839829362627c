package com.amazon.device.ads;

/**
 * Starts an ad request once its dependencies are ready.
 */
class AdRequestTask implements PreferencesReadyListener {
    /**
     * Instance of the outer-class owning this AdRequestTask instance.
     * @see AdController
     */
    final AdController owner;

    final AdTargetingOptions targetingOptions;

    AdRequestTask(final AdController owner, final AdTargetingOptions targetingOptions) {
        this.owner = owner;
        this.targetingOptions = targetingOptions;
    }

    @Override
    public void onReady() {
        // Capture the WebView user agent once, before the first request
        if (AdIdProvider.getUserAgentString() == null) {
            // A WebView is created only to read the default user agent, and only while none is
            // stored.
            owner.webView = WebViewFactory.getInstance().createWebView(owner.context);
            AdIdProvider.setUserAgentString(owner.webView.getSettings().getUserAgentString());
        }

        // The ad worker runs before each request.
        DefaultAdServices.getInstance().runAdWorker();

        // The loader is stored on the owner so the request it starts can be reached later.
        final AdRequest adRequest = new AdRequest(owner.adSize, owner, targetingOptions, owner.context);
        owner.adLoader = new AdLoader(adRequest);
        owner.adLoader.start();
    }
}
