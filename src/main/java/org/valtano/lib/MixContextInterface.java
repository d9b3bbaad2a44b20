package org.valtano.lib;

/**
 * Callback a host context implements so library code can open pages in its web view.
 */
public interface MixContextInterface {
    /**
     * Enables MixView(Webkit) to load a web page, the URL is indicated as parameter.
     *
     * @param url Url to be loaded.
     */
    void loadMixViewWebPage(final String url);
}
