// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementortools.tools.downloadweb;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Base64;

import lombok.AllArgsConstructor;

/** Downloads a URL into a file, optionally through an HTTP proxy. */
public class ToolDownloadWeb {

    public static void downloadFileToServer(File destino, String url) throws IOException {
        downloadFileToServer(destino, url, null);
    }

    public static void downloadFileToServer(File destino, String url, InternalProxy proxy) throws IOException {
        HttpURLConnection con;
        if (proxy == null) {
            con = (HttpURLConnection) URI.create(url).toURL().openConnection();
        } else {
            con = (HttpURLConnection) URI.create(url).toURL().openConnection(
                    new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy.host, proxy.porta)));
            if (proxy.usuario != null) {
                String cred = proxy.usuario + ":" + (proxy.senha == null ? "" : proxy.senha);
                con.setRequestProperty("Proxy-Authorization",
                        "Basic " + Base64.getEncoder().encodeToString(cred.getBytes(StandardCharsets.UTF_8)));
            }
        }
        con.setConnectTimeout(30_000);
        con.setReadTimeout(60_000);
        try {
            if (con.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + con.getResponseCode() + " ao baixar " + url);
            }
            try (InputStream in = con.getInputStream()) {
                Files.copy(in, destino.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } finally {
            con.disconnect();
        }
    }

    @AllArgsConstructor
    public static class InternalProxy {

        private final String host;
        private final Integer porta;
        private final String usuario;
        private final String senha;

        public InternalProxy(String host, Integer porta) {
            this(host, porta, null, null);
        }
    }
}
