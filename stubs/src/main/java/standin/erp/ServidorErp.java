// Plain stand-in for the shop's central ERP server: HTTP protocol of the PDV's sync (touch-erp/sync), data from JSON files.
package standin.erp;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.function.LongPredicate;
import java.util.zip.GZIPOutputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

/**
 * Usage: {@code ServidorErp <port> <dataFolder> [runtimeFolder]} (runtime folder default
 * {@code <dataFolder>/../recebidos}). URL: {@code http://host:port/touch-erp/sync/<path>/<method>/<a&b&c>}.
 */
public class ServidorErp {

    private static final String BASE = "/touch-erp/sync/";
    private static final HexFormat HEX = HexFormat.of();
    private final DadosErp dados;

    public ServidorErp(DadosErp dados) {
        this.dados = dados;
    }

    public static void main(String[] args) throws IOException {
        Path pasta = Path.of(args[1]).toAbsolutePath();
        Path recebidos = args.length > 2 ? Path.of(args[2]) : pasta.resolveSibling("recebidos");
        ServidorErp erp = new ServidorErp(new DadosErp(pasta, recebidos));
        HttpServer http = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        http.createContext(BASE, erp::atender);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        System.out.println("ERP stand-in em http://127.0.0.1:" + args[0] + BASE + " dados " + pasta + " recebidos " + recebidos);
    }

    private void atender(HttpExchange ex) throws IOException {
        String caminho = ex.getRequestURI().getRawPath().substring(BASE.length());
        String corpo;
        int status = 200;
        try {
            corpo = responder(caminho, ex.getRequestBody().readAllBytes());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            corpo = envelope(0, String.valueOf(e), null);
        }
        System.out.println(ex.getRequestMethod() + " " + caminho + " -> " + status + " " + corpo.length());
        byte[] b = corpo.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", corpo.startsWith("{") ? "application/json" : "text/plain");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    String responder(String caminho, byte[] post) throws Exception {
        List<String> seg = Arrays.asList(caminho.split("/"));
        int n = seg.size();
        if (caminho.equals("server-info/get-date-time-miliseconds")) {
            return String.valueOf(System.currentTimeMillis());
        }
        if (seg.get(n - 1).equals("putDataSinc")) {
            return receber(String.join("/", seg.subList(0, n - 1)), post);
        }
        String path = String.join("/", seg.subList(0, n - 2));
        String[] p = seg.get(n - 1).split("&");
        switch (seg.get(n - 2)) {
            case "countOfForSinc":
                return String.valueOf(dados.janela(path, l(p[0]), l(p[1]), null).size());
            case "countOfForSincEmp":
                return String.valueOf(dados.janela(path, l(p[0]), l(p[1]), l(p[2])).size());
            case "getAllForSincZip":
            case "getAllForSincEmp":
                List<ObjectNode> rows = dados.janela(path, l(p[0]), l(p[1]), p.length > 4 ? l(p[4]) : null);
                int de = (int) Math.min(l(p[2]), rows.size());
                List<ObjectNode> pagina = rows.subList(de, (int) Math.min(de + l(p[3]), rows.size()));
                return envelope(1, null, pagina.isEmpty() ? null : HEX.formatHex(gzip(json(pagina))));
            case "getIdEmpresaByCNPJ":
                return String.valueOf(idEmpresaPorCnpj(p[0].replaceAll("\\D", "")));
            case "travamento-sincronizacao":
                ObjectNode op = dados.procurar("nfceopcoesV17", o -> o.path("empresaIdentificador").asLong() == l(p[0]));
                return envelope(1, null, op == null ? "0" : op.path("_travamentoSincronizacao").asText("0"));
            case "findPedidosPreVenda":
                return hexOk(prevendas(texto(p[0]), l(p[2]), s -> s == l(p[1])));
            case "findPedidosPreVendaGeral":
                return hexOk(prevendas(texto(p[0]), l(p[1]), s -> situacaoNaNFCe(s)));
            case "findAllPedidosPreVendas":
                return hexOk(prevendas("", l(p[1]), s -> s == l(p[0])));
            case "sincronizaPedidoERPToNFCe":
                ObjectNode ped = pedido(l(p[0]));
                return ped == null ? envelope(0, "Pedido " + p[0] + " não encontrado", null) : hexOk(limpo(ped));
            case "atualizaSituacaoPedidoById":
                ObjectNode pedSit = pedido(l(p[0]));
                if (pedSit == null) {
                    return envelope(0, "Pedido " + p[0] + " não encontrado", null);
                }
                pedSit.put("situacaoPedidoIdentificador", l(p[1]));
                dados.gravar("pedidoV10", pedSit);
                return envelope(1, null, null);
            case "get-cupom-desconto":
                ArrayNode cupons = DadosErp.JSON.createArrayNode();
                for (ObjectNode c : dados.linhas("cupomdesconto")) {
                    if (c.path("_idPessoa").asLong() == l(p[0]) && c.path("status").asInt() == 0) {
                        cupons.add(limpo(c));
                    }
                }
                return envelope(1, null, json(cupons));
            case "fechar-cupom-desconto":
            case "abrir-cupom-desconto":
                boolean fechar = seg.get(n - 2).startsWith("fechar");
                ObjectNode cupom = dados.procurar("cupomdesconto", c -> fechar ? c.path("identificador").asText().equals(p[0])
                        : c.path("serialForSinc").asText().equals(p[0]));
                if (cupom == null) {
                    return envelope(0, "Cupom " + p[0] + " não encontrado", null);
                }
                cupom.put("status", fechar ? 1 : 0);
                dados.gravar("cupomdesconto", cupom);
                return envelope(1, null, null);
            case "find-saldo-id-gradecor-lista":
                return hexOk(saldos(l(p[0]), l(p[1]), l(p[2]), l(p[3])));
            case "find-saldo-gradecor-centro-estoque-proprio":
                List<ObjectNode> s = saldos(l(p[0]), l(p[0]), l(p[1]), l(p[1]));
                ObjectNode basico = DadosErp.JSON.createObjectNode().put("quantidade", s.stream().mapToDouble(x -> x.path("quantidade").asDouble()).sum());
                return s.isEmpty() ? envelope(1, null, null) : hexOk(basico);
            case "analiseFinanceiraCliente":
                ObjectNode an = dados.procurar("analisefinanceiracliente", o -> o.path("_idPessoa").asLong() == l(p[0]));
                return envelope(1, null, json(an == null ? DadosErp.JSON.createObjectNode() : limpo(an)));
            case "getBoletoCobrancaByNFCe":
                return envelope(1, null, json(DadosErp.JSON.createObjectNode().put("file", boleto(l(p[0]), p[1]))));
            default:
                return envelope(0, "Caminho desconhecido: " + caminho, null);
        }
    }

    /** putDataSinc: stores each record and acknowledges it by its serial with its server id. */
    private String receber(String path, byte[] post) throws Exception {
        JsonNode req = DadosErp.JSON.readTree(post);
        JsonNode regs = DadosErp.JSON.readTree(HEX.parseHex(req.path("mensagem").asText()));
        ArrayNode packs = DadosErp.JSON.createArrayNode();
        for (JsonNode r : regs) {
            ObjectNode reg = (ObjectNode) r;
            String serial = reg.hasNonNull("serialForSinc") ? reg.get("serialForSinc").asText() : reg.path("serialForSync").asText(null);
            ObjectNode ant = serial == null ? null : dados.procurar(path, o -> serial.equals(o.path("serialForSinc").asText(o.path("serialForSync").asText(null))));
            long id = ant != null ? ant.get("identificadorERP").asLong() : dados.novoId();
            reg.put("identificadorERP", id);
            dados.gravar(path, reg);
            if (path.equals("nfcepessoav2") && ant == null) {
                criarCliente(reg);
            }
            packs.addObject().put("idObjectMentor", id).put("status", 1).put("serialObjetoOrigem", serial);
        }
        return envelope(1, null, HEX.formatHex(json(packs).getBytes(StandardCharsets.UTF_8)));
    }

    /** A customer typed at the PDV becomes Pessoa, Cliente and billing unit, served by the client sync. */
    private void criarCliente(ObjectNode np) throws IOException {
        long idPessoa = dados.novoId(), idCliente = dados.novoId();
        ObjectNode end = DadosErp.JSON.createObjectNode().put("identificador", dados.novoId());
        for (String k : new String[]{"logradouro", "numero", "bairro", "cep", "complemento", "referencia", "observacao", "cidadeIdentificador"}) {
            end.set(k, np.get(k));
        }
        ObjectNode pessoa = DadosErp.JSON.createObjectNode().put("identificador", idPessoa).put("ativo", 1);
        pessoa.set("nome", np.get("nome"));
        pessoa.set("nomeFantasia", np.get("nomeFantasia"));
        pessoa.set("endereco", end);
        ObjectNode comp = pessoa.putObject("complemento").put("idComp", idPessoa).put("cnpj", np.path("cpfCnpj").asText());
        comp.set("inscEst", np.get("inscricaoEstadual"));
        for (String k : new String[]{"fone1", "fone2", "cel1", "cel2", "passaporte", "inscricaoMunicipal"}) {
            comp.set(k, np.get(k));
        }
        dados.gravar("pessoaV2", pessoa);
        ObjectNode cli = DadosErp.JSON.createObjectNode().put("identificador", idCliente).put("pessoaIdentificador", idPessoa)
                .put("codigoCliente", String.valueOf(idCliente)).put("ativo", 1);
        cli.putObject("faturamento").put("idCliente", idCliente).put("clienteIdentificador", idCliente).put("tipoConsumidor", 1);
        cli.putObject("fichaFinanceira").put("idCliente", idCliente).put("clienteIdentificador", idCliente);
        cli.putObject("financeiro").put("idCliente", idCliente).put("clienteIdentificador", idCliente).put("habilParaCompra", 1)
                .put("limiteCredito", 0.0).put("naoAvaliarFinanceiro", 1);
        dados.gravar("clienteV4", cli);
        ObjectNode uf = DadosErp.JSON.createObjectNode().put("identificador", dados.novoId()).put("clienteIdentificador", idCliente)
                .put("pessoaIdentificador", idPessoa).put("unidadeFatPadrao", 1).put("usarComoEnderecoEnt", 1);
        uf.set("enderecoEntrega", end.deepCopy().put("identificador", dados.novoId()));
        dados.gravar("clienteunidadefatV2", uf);
    }

    private long idEmpresaPorCnpj(String cnpj) throws IOException {
        for (ObjectNode e : dados.linhas("empresa")) {
            ObjectNode pessoa = dados.porId("pessoaV2", e.path("pessoaIdentificador").asLong());
            if (pessoa != null && pessoa.path("complemento").path("cnpj").asText().replaceAll("\\D", "").equals(cnpj)) {
                return e.path("identificador").asLong();
            }
        }
        return -1;
    }

    private ObjectNode pedido(long idErp) throws IOException {
        return dados.procurar("pedidoV10", o -> o.path("identificadorERP").asLong() == idErp);
    }

    private boolean situacaoNaNFCe(long idSituacao) {
        try {
            ObjectNode s = dados.porId("situacaopedidos", idSituacao);
            return s != null && s.path("disponivelNFCe").asInt() == 1;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Pre-sales of the company in the given situations whose id, serial, customer, consumer or emission date contain the text. */
    private ArrayNode prevendas(String texto, long idEmpresa, LongPredicate situacao) throws IOException {
        ArrayNode res = DadosErp.JSON.createArrayNode();
        for (ObjectNode ped : dados.linhas("pedidoV10")) {
            if (ped.path("empresaIdentificador").asLong() != idEmpresa || !situacao.test(ped.path("situacaoPedidoIdentificador").asLong())) {
                continue;
            }
            ObjectNode f = res.addObject().put("identificador", ped.path("identificadorERP").asLong());
            for (String k : new String[]{"serialForSync", "dataEmissao", "valorTotal", "situacaoPedidoIdentificador", "nfceConsumidor"}) {
                f.set(k, ped.get(k));
            }
            ObjectNode uf = dados.porId("clienteunidadefatV2", ped.path("unidadeFatClienteIdentificador").asLong());
            ObjectNode cli = uf == null ? null : dados.porId("clienteV4", uf.path("clienteIdentificador").asLong());
            ObjectNode pes = cli == null ? null : dados.porId("pessoaV2", cli.path("pessoaIdentificador").asLong());
            if (cli != null) {
                f.putObject("unidadeFatCliente").putObject("cliente").put("codigoCliente", cli.path("codigoCliente").asText())
                        .putObject("pessoa").put("nome", pes == null ? null : pes.path("nome").asText());
            }
            String busca = (f.toString() + " " + ped.path("identificadorERP").asText() + " " + dataBr(ped.path("dataEmissao"))).toUpperCase(Locale.ROOT);
            if (!texto.isBlank() && !busca.contains(texto.trim().toUpperCase(Locale.ROOT))) {
                res.remove(res.size() - 1);
            }
        }
        return res;
    }

    /** The emission date as the PDV's search screens type it (dd/MM/yyyy): a fixture "yyyy-MM-dd" or the epoch ms a PDV sent. */
    private static String dataBr(JsonNode data) {
        LocalDate d = data.isNumber() ? Instant.ofEpochMilli(data.asLong()).atZone(ZoneId.of("America/Sao_Paulo")).toLocalDate()
                : LocalDate.parse(data.asText().substring(0, Math.min(10, data.asText().length())));
        return d.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    /** Stock rows ("_idProduto", "_idEmpresa", centroEstoqueIdentificador, quantidade) in the ranges. */
    private List<ObjectNode> saldos(long prodIni, long prodFim, long empIni, long empFim) throws IOException {
        List<ObjectNode> res = new ArrayList<>();
        for (ObjectNode s : dados.linhas("saldoestoque")) {
            long prod = s.path("_idProduto").asLong(), emp = s.path("_idEmpresa").asLong();
            if (prod >= prodIni && prod <= prodFim && emp >= empIni && emp <= empFim) {
                res.add(limpo(s));
            }
        }
        return res;
    }

    /** A one-page PDF with the bank slips (titles) of the invoice received under that server id. */
    private String boleto(long idErp, String modelo) throws IOException {
        ObjectNode nota = dados.procurar(modelo.equals("55") ? "nfev14" : "nfcev14", o -> o.path("identificadorERP").asLong() == idErp);
        if (nota == null) {
            return null;
        }
        List<String> linhas = new ArrayList<>(List.of("BOLETO DE COBRANCA (stand-in do ERP)",
                "Documento modelo " + modelo + " serie " + nota.path("serie").asText() + " numero " + nota.path("numero").asText()));
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        for (JsonNode pag : nota.path("pagamentos")) {
            for (JsonNode t : pag.path("titulos")) {
                linhas.add("Vencimento " + df.format(new Date(t.path("dataVencimento").asLong()))
                        + "  Valor R$ " + String.format(Locale.ROOT, "%.2f", t.path("valor").asDouble()));
            }
        }
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDPage pagina = new PDPage();
            doc.addPage(pagina);
            try (PDPageContentStream cs = new PDPageContentStream(doc, pagina)) {
                cs.beginText();
                cs.setFont(PDType1Font.HELVETICA, 12);
                cs.newLineAtOffset(50, 740);
                for (String l : linhas) {
                    cs.showText(l);
                    cs.newLineAtOffset(0, -18);
                }
                cs.endText();
            }
            doc.save(out);
            return HEX.formatHex(out.toByteArray());
        }
    }

    private String hexOk(Object n) throws IOException {
        return envelope(1, null, HEX.formatHex(json(n).getBytes(StandardCharsets.UTF_8)));
    }

    private static String envelope(int cod, String msg, String detalhes) {
        return DadosErp.JSON.createObjectNode().put("codStatus", cod).put("mensagem", msg).put("detalhes", detalhes).toString();
    }

    /** Copy without the server-only "_" fields. */
    private static ObjectNode limpo(ObjectNode o) {
        ObjectNode c = o.deepCopy();
        o.fieldNames().forEachRemaining(k -> {
            if (k.startsWith("_")) {
                c.remove(k);
            }
        });
        return c;
    }

    private static String json(Object o) throws IOException {
        if (o instanceof List<?> l) {
            ArrayNode a = DadosErp.JSON.createArrayNode();
            l.forEach(x -> a.add(limpo((ObjectNode) x)));
            o = a;
        }
        return DadosErp.JSON.writeValueAsString(o);
    }

    private static byte[] gzip(String s) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (GZIPOutputStream z = new GZIPOutputStream(b)) {
            z.write(s.getBytes(StandardCharsets.UTF_8));
        }
        return b.toByteArray();
    }

    private static String texto(String hex) {
        return hex.matches("([0-9a-fA-F]{2})*") ? new String(HEX.parseHex(hex), StandardCharsets.UTF_8) : "";
    }

    private static long l(String s) {
        return Long.parseLong(s);
    }
}
