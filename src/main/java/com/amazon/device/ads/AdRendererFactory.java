package com.amazon.device.ads;

import android.content.Context;
import android.webkit.WebView;

import com.amazon.device.ads.Ad.AAXCreative;

/**
 * AdRenderer factory that is used to construct the appropriate Ad renderer based on an AAXCreative
 */
class AdRendererFactory {
    
    /**
     * If renderer is null, or renderer.isInvalid() returns true, or renderer is not the
     * renderer class of the creative type, return true. Otherwise, return false
     * @param type
     * @param renderer
     * @return boolean 
     */
    public boolean isRendererStale(AAXCreative type, AdRenderer renderer) {
        // A missing or invalidated renderer can never be reused, so it counts as stale before the
        // class is even checked.
        if((renderer == null) || renderer.isInvalid()) {
            return true;
        }
        
        Class<?> rendererClass = getRendererClass(type);
        // The class must match exactly; a subclass of the expected renderer class still counts as
        // stale.
        if(renderer.getClass() != rendererClass) {
            return true;
        }
        
        return false;
    }

    /**
     * Creates, prepares and returns an AdRenderer given the specific AAX Creative Type, ad, ad controller, web view, and context.
     * @param type
     * @param ad
     * @param adController
     * @param webview
     * @param context
     * @return An appropriate adRenderer.
     */
    public AdRenderer createRenderer(AAXCreative type, Ad ad, AdController adController, WebView webview, Context context) {
        
        AdRenderer rv = null;
        // Only the HTML and MRAID1 creative types produce a renderer here.
        switch (type) {
        
        case HTML:
            rv = createHtmlRenderer(ad, adController, webview, context);
            break;
            
        case MRAID1:
            rv = createMraidRenderer(ad, adController, webview, context);
            break;
            
        default:
            break;
        }
        // Every renderer is prepared before it is returned, so callers receive it ready for use.
        rv.onPrepare();
        return rv;
    }
    
    /**
     * Get the renderer class by creative type.
     * @param type the type to get the renderer class for
     * @return The class for the specified type
     */
    protected Class<?> getRendererClass(AAXCreative type) {
        // Must map the same types to the same classes as createRenderer, or isRendererStale would
        // reject renderers this factory just built.
        switch (type) {
        
        case HTML:
            return HtmlAdRenderer.class;
            
        case MRAID1:
            return MraidAdRenderer.class;
            
        default:
            return null;
        }
    }

    /**
     * Protected so subclasses can supply a different renderer for each type.
     */
    protected AdRenderer createHtmlRenderer(Ad ad, AdController adController, WebView webview, Context context) {
        return new HtmlAdRenderer(ad, adController, webview, context);
    }
    
    protected AdRenderer createMraidRenderer(Ad ad, AdController adController, WebView webview, Context context) {
        return new MraidAdRenderer(ad, adController, webview, context);
    }
}
