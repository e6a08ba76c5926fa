// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementortools.tools.webserviceclient;

import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementortools.model.net.ProxyNet;
import com.fenrevio.basementortools.tools.json.ToolJson;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Plain HTTP client of the central server: URL = base (ending in "/") + relative path, JSON bodies.
 * The proxy argument is always null in the project and is not applied.
 */
public class ToolRESTWebServiceClient {

    private static final HttpClient CLIENT = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(30))
            .followRedirects(HttpClient.Redirect.NORMAL)
            .build();
    private static final Duration TIMEOUT = Duration.ofMinutes(5);

    /** GET; the body as text. */
    public static String createServiceGet(String base, String path, ProxyNet proxy) {
        return send(HttpRequest.newBuilder(uri(base, path)).timeout(TIMEOUT).GET()
                .header("Accept", "application/json").build());
    }

    /** POST of the object as JSON; the JSON answer is read into respType. */
    public static <T> T createServicePost2(String base, String path, Object body, ProxyNet proxy, Class<T> respType) {
        HttpRequest req = HttpRequest.newBuilder(uri(base, path)).timeout(TIMEOUT)
                .header("Content-Type", "application/json; charset=UTF-8")
                .header("Accept", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(ToolJson.toJson(body), StandardCharsets.UTF_8))
                .build();
        return ToolJson.readJson(send(req), respType);
    }

    private static URI uri(String base, String path) {
        String sep = base.endsWith("/") || path.startsWith("/") ? "" : "/";
        return URI.create(base + sep + path);
    }

    private static String send(HttpRequest req) {
        try {
            HttpResponse<String> resp = CLIENT.send(req, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
            if (resp.statusCode() / 100 != 2) {
                throw new ExceptionWebService("HTTP " + resp.statusCode() + " em " + req.uri() + ": " + resp.body());
            }
            return resp.body();
        } catch (IOException e) {
            throw new ExceptionWebService("Falha de comunicação com " + req.uri() + ": " + e.getMessage(), e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new ExceptionWebService("Comunicação interrompida com " + req.uri(), e);
        }
    }
}
