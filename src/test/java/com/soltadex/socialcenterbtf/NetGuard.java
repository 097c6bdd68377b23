package com.soltadex.socialcenterbtf;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Lets URL connections go to 127.0.0.1/localhost only; records (and fails) any other. */
final class NetGuard extends ProxySelector {
    /**
     * Copy-on-write, so connections on background threads can add entries while a test reads the
     * list.
     */
    static final List<String> blocked = new CopyOnWriteArrayList<>();

    static void install() {
        ProxySelector.setDefault(new NetGuard());
    }

    @Override
    public List<Proxy> select(URI uri) {
        String host = uri.getHost();
        if ("127.0.0.1".equals(host) || "localhost".equals(host)) {
            return Collections.singletonList(Proxy.NO_PROXY);
        }
        blocked.add(uri.toString());
        throw new IllegalStateException("test blocked a connection to " + uri);
    }

    @Override
    public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {}
}
