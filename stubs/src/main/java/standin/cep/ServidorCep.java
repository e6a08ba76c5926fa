// Plain stand-in for the ViaCEP address look-up (http://viacep.com.br/ws/<cep>/json/), answering from a JSON file.
package standin.cep;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * Usage: {@code ServidorCep <port> <addressFile> [bindAddress, default 127.0.0.1]}. The file holds
 * ViaCEP answers (cep, logradouro, complemento, bairro, localidade, uf, ibge); a known CEP gets its
 * row, an unknown one {@code {"erro": true}}, anything but 8 digits HTTP 400, as ViaCEP does.
 */
public class ServidorCep {

    public static void main(String[] args) throws IOException {
        Map<String, JsonNode> enderecos = new HashMap<>();
        for (JsonNode e : new ObjectMapper().readTree(Path.of(args[1]).toFile())) {
            enderecos.put(e.path("cep").asText().replaceAll("\\D", ""), e);
        }
        String host = args.length > 2 ? args[2] : "127.0.0.1";
        HttpServer http = HttpServer.create(new InetSocketAddress(host, Integer.parseInt(args[0])), 0);
        http.createContext("/ws/", ex -> atender(ex, enderecos));
        http.start();
        System.out.println("ViaCEP stand-in em http://" + host + ":" + args[0] + "/ws/<cep>/json/ (" + enderecos.size() + " CEPs)");
    }

    private static void atender(HttpExchange ex, Map<String, JsonNode> enderecos) throws IOException {
        String[] seg = ex.getRequestURI().getPath().split("/");
        String cep = seg.length > 2 ? seg[2] : "";
        int status = cep.matches("\\d{8}") ? 200 : 400;
        String corpo = status == 400 ? "" : enderecos.containsKey(cep) ? enderecos.get(cep).toPrettyString() : "{\n  \"erro\": true\n}";
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        byte[] b = corpo.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
