// Plain stand-in for the SEFAZ web services: HTTPS SOAP 1.2 server of NF-e/NFC-e 4.00 (SP homologação).
package standin.sefaz;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Usage: {@code ServidorSefaz <port> <certsFolder> <dataFolder> <cadastroFile>}. TLS with
 * {@code sefaz.p12} (server) and {@code clientes.jks} (client certificates accepted), both with
 * password {@value #SENHA}. The service is taken from the URL's last segment (as fincatto calls it,
 * e.g. {@code /ws/NFeAutorizacao4.asmx}); a GET answers "ok" (readiness).
 */
public class ServidorSefaz {

    static final String SENHA = "standin";
    /** service (lower case) -> WSDL name and result element of its answer. */
    private static final Map<String, String[]> SERVICOS = Map.of(
            "nfeautorizacao4", new String[]{"NFeAutorizacao4", "nfeResultMsg"},
            "nferetautorizacao4", new String[]{"NFeRetAutorizacao4", "nfeResultMsg"},
            "nfeconsultaprotocolo4", new String[]{"NFeConsultaProtocolo4", "nfeConsultaNFResult"},
            "nferecepcaoevento4", new String[]{"NFeRecepcaoEvento4", "nfeResultMsg"},
            "nfeinutilizacao4", new String[]{"NFeInutilizacao4", "nfeResultMsg"},
            "nfestatusservico4", new String[]{"NFeStatusServico4", "nfeResultMsg"},
            "cadconsultacadastro4", new String[]{"CadConsultaCadastro4", "nfeResultMsg"});
    private final AutorizadorSefaz sefaz;

    ServidorSefaz(AutorizadorSefaz sefaz) {
        this.sefaz = sefaz;
    }

    public static void main(String[] args) throws Exception {
        Path certs = Path.of(args[1]);
        SSLContext ssl = SSLContext.getInstance("TLS");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(carregar(certs.resolve("sefaz.p12"), "PKCS12"), SENHA.toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(carregar(certs.resolve("clientes.jks"), "JKS"));
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl) {
            @Override
            public void configure(HttpsParameters params) {
                SSLParameters p = ssl.getDefaultSSLParameters();
                // Client certificates are only wanted here, not needed, so a client without one
                // still finishes the handshake and gets the 403 from atender; the real SEFAZ
                // demands the certificate.
                p.setWantClientAuth(true);
                params.setSSLParameters(p);
            }
        });
        ServidorSefaz srv = new ServidorSefaz(new AutorizadorSefaz(Path.of(args[2]), Path.of(args[3])));
        https.createContext("/", srv::atender);
        https.setExecutor(Executors.newFixedThreadPool(4));
        https.start();
        System.out.println("SEFAZ stand-in em https://127.0.0.1:" + args[0] + " dados " + args[2]);
    }

    private static KeyStore carregar(Path arq, String tipo) throws Exception {
        KeyStore ks = KeyStore.getInstance(tipo);
        try (FileInputStream in = new FileInputStream(arq.toFile())) {
            ks.load(in, SENHA.toCharArray());
        }
        return ks;
    }

    private void atender(HttpExchange ex) throws IOException {
        String caminho = ex.getRequestURI().getPath();
        // Only the last path segment picks the service, case aside and with ".asmx" dropped, so
        // any host path reaches the same handler, unlike the real SEFAZ, which publishes each
        // service at fixed URLs of its own.
        String servico = caminho.substring(caminho.lastIndexOf('/') + 1).toLowerCase().replace(".asmx", "");
        byte[] corpo = ex.getRequestBody().readAllBytes();
        int status = 200;
        String resposta;
        // A GET answers "ok" for any path, even an unknown one, where the real services answer
        // nothing like this.
        if (ex.getRequestMethod().equals("GET")) {
            resposta = "ok";
        } else if (!SERVICOS.containsKey(servico)) {
            status = 404;
            resposta = "Serviço desconhecido: " + caminho;
        } else {
            try {
                // SEFAZ serves only clients that present an accepted certificate (mutual TLS).
                ((HttpsExchange) ex).getSSLSession().getPeerCertificates();
                resposta = envelope(servico, responder(servico, pedido(corpo)));
            } catch (javax.net.ssl.SSLPeerUnverifiedException e) {
                status = 403;
                resposta = "Certificado digital do cliente ausente";
            } catch (Exception | Error e) {
                e.printStackTrace();
                status = 500;
                resposta = falha(e);
            }
        }
        System.out.println(ex.getRequestMethod() + " " + caminho + " -> " + status);
        byte[] b = resposta.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", resposta.startsWith("<?xml") ? "application/soap+xml; charset=utf-8" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private String responder(String servico, Element pedido) throws Exception {
        switch (servico) {
            case "nfeautorizacao4":
                return sefaz.autorizar(pedido);
            case "nferetautorizacao4":
                return sefaz.consultarRecibo(pedido);
            case "nfeconsultaprotocolo4":
                return sefaz.consultar(pedido);
            case "nferecepcaoevento4":
                return sefaz.registrarEventos(pedido);
            case "nfeinutilizacao4":
                return sefaz.inutilizar(pedido);
            case "nfestatusservico4":
                return sefaz.status(pedido);
            default:
                return sefaz.consultarCadastro(pedido);
        }
    }

    /** The message inside soap:Body/nfeDadosMsg (e.g. enviNFe, consSitNFe, envEvento). */
    private static Element pedido(byte[] corpo) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Element body = (Element) f.newDocumentBuilder().parse(new ByteArrayInputStream(corpo))
                .getElementsByTagNameNS("http://www.w3.org/2003/05/soap-envelope", "Body").item(0);
        Element pedido = primeiroFilho(primeiroFilho(body));
        if (pedido == null) {
            throw new IllegalArgumentException("nfeDadosMsg vazio");
        }
        // Taken out of the envelope into a document of its own, as signed (the SOAP namespaces
        // would enter the canonical form of the signed parts).
        Document doc = f.newDocumentBuilder().newDocument();
        doc.appendChild(doc.importNode(pedido, true));
        return doc.getDocumentElement();
    }

    static Element primeiroFilho(Element e) {
        for (Node n = e == null ? null : e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String envelope(String servico, String resposta) {
        String[] s = SERVICOS.get(servico);
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"><soap:Body>"
                + "<" + s[1] + " xmlns=\"http://www.portalfiscal.inf.br/nfe/wsdl/" + s[0] + "\">" + resposta + "</" + s[1] + ">"
                + "</soap:Body></soap:Envelope>";
    }

    private static String falha(Throwable e) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"><soap:Body><soap:Fault>"
                + "<soap:Code><soap:Value>soap:Receiver</soap:Value></soap:Code><soap:Reason><soap:Text xml:lang=\"pt-BR\">"
                + AutorizadorSefaz.esc(String.valueOf(e)) + "</soap:Text></soap:Reason></soap:Fault></soap:Body></soap:Envelope>";
    }
}
