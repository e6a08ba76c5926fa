// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementortools.model.net;

/** Proxy settings for the web-service client; the project always passes null. */
public class ProxyNet {
}
