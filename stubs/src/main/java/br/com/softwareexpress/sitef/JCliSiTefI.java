// Plain stand-in for the SiTef TEF client library (CliSiTef) and its payment host, written from this project's callers.
package br.com.softwareexpress.sitef;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.IntSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import lombok.Getter;
import lombok.Setter;

/**
 * Runs the interactive loop of the SiTef client: each continuation hands out one command
 * (proximoComando/tipoCampo/buffer) of the transaction's script until it ends with 0 (approved),
 * -2 (cancelled by the operator) or another code. Configuration and the host's transactions are
 * kept per process, as the native client keeps them. -Dsitef.negar=true makes the host decline.
 */
public class JCliSiTefI {

    private static String loja, terminal, cnpj;
    private static int ultimoNsu;
    private static final List<Transacao> TRANSACOES = new CopyOnWriteArrayList<>();
    private static final String[][] FORMAS_CREDITO = {{"26", "A VISTA"}, {"27", "PARCELADO PELO ESTABELECIMENTO"}, {"28", "PARCELADO PELA ADMINISTRADORA"}};
    private static final String[][] FORMAS_DEBITO = {{"16", "A VISTA"}};

    @Setter private String enderecoSiTef, codigoLoja, numeroTerminal, parametrosAdicionais, valor, numeroCuponFiscal, dataFiscal, horario, operador, restricoes;
    @Setter private int modalidade, confirma, continuaNavegacao;
    @Getter @Setter private String buffer;
    @Getter private int proximoComando, tipoCampo;
    @Getter private short tamanhoMinimo, tamanhoMaximo;

    private IntSupplier roteiro;
    private final Map<Integer, String> respostas = new HashMap<>();
    private int emitidos, passo, sequencia;
    private String inicio;
    private boolean aguardaResposta;

    public int configuraIntSiTefInterativoEx() {
        if (enderecoSiTef == null || enderecoSiTef.isBlank()) {
            return 1;
        }
        if (codigoLoja == null || !codigoLoja.matches("\\d{1,8}")) {
            return 2;
        }
        if (numeroTerminal == null || !numeroTerminal.matches("[A-Za-z0-9]{8}")) {
            return 3;
        }
        Matcher m = Pattern.compile("\\b1=(\\d{14})").matcher(String.valueOf(parametrosAdicionais));
        cnpj = m.find() ? m.group(1) : null;
        loja = codigoLoja;
        terminal = numeroTerminal;
        return 0;
    }

    /**
     * Always 1 (pinpad present) in this stub, whereas CliSiTef checks for an attached pinpad.
     */
    public int verificaPresencaPinPad() {
        return 1;
    }

    public int iniciaFuncaoSiTefInterativo() {
        if (terminal == null) {
            return -1;
        }
        Double v = reais(valor);
        if (v == null || v <= 0 || dataFiscal == null || !dataFiscal.matches("\\d{8}") || horario == null || !horario.matches("\\d{6}")) {
            return -20;
        }
        switch (modalidade) {
            case 0: return inicia(() -> generico(v));
            case 2: return inicia(() -> cartao("DEBITO", FORMAS_DEBITO, v));
            case 3: return inicia(() -> cartao("CREDITO", FORMAS_CREDITO, v));
            case 7: return inicia(() -> cartao("VOUCHER", FORMAS_DEBITO, v));
            case 122: return inicia(() -> pix(v));
            default: return -3;
        }
    }

    public int iniciaFuncaoAASiTefInterativo(int modalidade, String parametro1, String parametro2, String parametro3, String parametro4, String parametro5, String parametro6, String parametro7) {
        if (terminal == null) {
            return -1;
        }
        return modalidade == 110 ? inicia(this::gerencial) : -3;
    }

    public int continuaFuncaoSiTefInterativo() {
        if (roteiro == null) {
            return -12;
        }
        if (emitidos > 0) {
            // -1 ends the transaction at any step; 1 (the prompt's cancel) ends it at a prompt.
            if (continuaNavegacao == -1 || aguardaResposta && continuaNavegacao == 1) {
                roteiro = null;
                return -2;
            }
            if (aguardaResposta) {
                respostas.put(emitidos - 1, buffer == null ? "" : buffer.trim());
            }
        }
        // The script is replayed from the start with the answers so far, up to its next step.
        passo = 0;
        try {
            int retorno = roteiro.getAsInt();
            roteiro = null;
            return retorno;
        } catch (Pausa p) {
            emitidos++;
            return 10000;
        }
    }

    public int finalizaTransacaoSiTefInterativo() {
        if (terminal == null) {
            return -1;
        }
        // Coupon and date identify the pending transactions: the caller's time may differ from the start's.
        for (Transacao t : TRANSACOES) {
            if (t.status == 0 && t.chave.startsWith(numeroCuponFiscal + "|" + dataFiscal + "|")) {
                t.status = confirma == 1 ? 1 : 2;
                if (confirma == 1 && t.original != null) {
                    t.original.status = 3;
                }
            }
        }
        return 0;
    }

    public int obtemQuantidadeTransacoesPendentes(String numeroCupom, String dataFiscal) {
        if (terminal == null) {
            return -1;
        }
        return (int) TRANSACOES.stream().filter(t -> t.status == 0 && t.chave.startsWith(numeroCupom + "|" + dataFiscal + "|")).count();
    }

    private int inicia(IntSupplier script) {
        roteiro = script;
        respostas.clear();
        emitidos = 0;
        continuaNavegacao = 0;
        sequencia = ++ultimoNsu;
        inicio = dataFiscal != null && horario != null ? dataFiscal + horario
                : LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
        return 10000;
    }

    /** One step of the script: emitted when it is the next one, else its recorded answer. */
    private String passo(int comando, int campo, int minimo, int maximo, String texto) {
        int n = passo++;
        if (n < emitidos) {
            return respostas.getOrDefault(n, "");
        }
        proximoComando = comando;
        tipoCampo = campo;
        tamanhoMinimo = (short) minimo;
        tamanhoMaximo = (short) maximo;
        buffer = texto;
        aguardaResposta = comando == 20 || comando == 21 || comando == 30 || comando == 34;
        throw new Pausa();
    }

    private void mensagem(int comando, String texto) {
        passo(comando, -1, 0, 0, texto);
    }

    /** Menu (title, command 21 "1:text;2:text;"); returns the chosen option's index or -1. */
    private int menu(String titulo, List<String> opcoes) {
        mensagem(4, titulo);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < opcoes.size(); i++) {
            sb.append(i + 1).append(':').append(opcoes.get(i)).append(';');
        }
        Integer i = inteiro(passo(21, -1, 1, 2, sb.toString()));
        return i != null && i >= 1 && i <= opcoes.size() ? i - 1 : -1;
    }

    private int invalido(String texto) {
        mensagem(22, texto);
        return -41;
    }

    private int generico(double v) {
        switch (menu("SELECIONE A FORMA DE PAGAMENTO", List.of("CARTAO DE DEBITO", "CARTAO DE CREDITO", "CARTEIRA DIGITAL (PIX)"))) {
            case 0: return cartao("DEBITO", FORMAS_DEBITO, v);
            case 1: return cartao("CREDITO", FORMAS_CREDITO, v);
            case 2: return pix(v);
            default: return invalido("OPCAO INVALIDA");
        }
    }

    private int cartao(String produto, String[][] formas, double v) {
        List<String[]> livres = Arrays.stream(formas).filter(f -> !restrito(f[0])).toList();
        if (livres.isEmpty()) {
            return invalido("FORMA DE PAGAMENTO NAO HABILITADA");
        }
        String cartao;
        // Code 30 (magnetic credit card) restricted: the card is typed.
        boolean digitado = produto.equals("CREDITO") && restrito("30");
        if (digitado) {
            cartao = passo(30, 512, 13, 19, "FORNECA O NUMERO DO CARTAO");
            String validade = passo(30, 513, 4, 4, "FORNECA A DATA DE VENCIMENTO DO CARTAO (MMAA)");
            String seguranca = passo(30, 514, 3, 4, "FORNECA O CODIGO DE SEGURANCA");
            if (!cartao.matches("\\d{13,19}") || !validade.matches("(0[1-9]|1[0-2])\\d\\d") || !seguranca.matches("\\d{3,4}")) {
                return invalido("DADOS DO CARTAO INVALIDOS");
            }
        } else {
            mensagem(3, "INSIRA OU PASSE O CARTAO");
            mensagem(23, "");
            // No card is read in this stub: debit always gets one fixed number and credit another,
            // where the real client reads the card through the pinpad.
            cartao = produto.equals("CREDITO") ? "5555666677778884" : "4111111111111111";
        }
        int escolha = livres.size() == 1 ? 0 : menu("SELECIONE A FORMA DE PAGAMENTO", livres.stream().map(f -> f[1]).toList());
        if (escolha < 0) {
            return invalido("OPCAO INVALIDA");
        }
        String[] forma = livres.get(escolha);
        int parcelas = 1;
        if (forma[0].equals("27") || forma[0].equals("28")) {
            Integer p = inteiro(passo(30, 505, 1, 2, "FORNECA O NUMERO DE PARCELAS"));
            if (p == null || p < 2 || p > 12) {
                return invalido("NUMERO DE PARCELAS INVALIDO");
            }
            parcelas = p;
        }
        if (!digitado) {
            mensagem(3, "DIGITE A SENHA NO PINPAD");
        }
        Transacao t = new Transacao(produto, forma[1], parcelas, v, null);
        t.cartao = cartao;
        t.bandeira = cartao.startsWith("4") ? "00001" : "00002";
        return autoriza(t);
    }

    private int pix(double v) {
        Transacao t = new Transacao("PIX", "CARTEIRA DIGITAL", 1, v, null);
        t.txid = String.format("PX%s%s%09d", loja, terminal, sequencia);
        mensagem(3, "AGUARDE, GERANDO QR CODE...");
        if (String.valueOf(parametrosAdicionais).contains("DevolveStringQRCode=1")) {
            passo(50, 584, 0, 0, brCode(t));
            mensagem(3, "AGUARDANDO PAGAMENTO PIX");
            mensagem(23, "");
            mensagem(51, "");
        } else {
            mensagem(3, "Solicite a leitura do QR Code no pinpad utilizando o Smartphone");
        }
        return autoriza(t);
    }

    private int gerencial() {
        switch (menu("FUNCOES GERENCIAIS", List.of("TESTE DE COMUNICACAO", "REIMPRESSAO DE COMPROVANTE", "CANCELAMENTO DE TRANSACAO"))) {
            case 0:
                mensagem(3, "TESTANDO COMUNICACAO COM O SITEF...");
                mensagem(22, "COMUNICACAO COM O SITEF OK");
                return 0;
            case 1:
                Transacao ultima = TRANSACOES.stream().filter(t -> t.status == 1 || t.status == 3).reduce((a, b) -> b).orElse(null);
                if (ultima == null) {
                    return invalido("NAO EXISTE COMPROVANTE PARA REIMPRESSAO");
                }
                passo(0, 121, 0, 0, "REIMPRESSAO\n" + ultima.via("VIA CLIENTE"));
                passo(0, 122, 0, 0, "REIMPRESSAO\n" + ultima.via("VIA ESTABELECIMENTO"));
                return 0;
            case 2:
                passo(30, 500, 1, 8, "FORNECA A SENHA DO SUPERVISOR");
                Double v = reais(passo(34, 146, 1, 12, "FORNECA O VALOR DA TRANSACAO A SER CANCELADA"));
                String data = passo(30, 515, 8, 8, "FORNECA A DATA DA TRANSACAO (DDMMAAAA)");
                String doc = passo(30, 516, 1, 12, "FORNECA O NUMERO DO DOCUMENTO (NSU)").replaceFirst("^0+", "");
                String dataHost = data.length() == 8 ? data.substring(4) + data.substring(2, 4) + data.substring(0, 2) : "";
                Transacao original = TRANSACOES.stream().filter(t -> t.status == 1 && t.original == null
                        && t.nsu.replaceFirst("^0+", "").equals(doc) && t.dataHora.startsWith(dataHost)
                        && v != null && Math.abs(t.valor - v) < 0.005).findFirst().orElse(null);
                if (original == null) {
                    mensagem(22, "TRANSACAO NAO ENCONTRADA");
                    return -40;
                }
                if (!passo(20, -1, 1, 1, "CONFIRMA O CANCELAMENTO DE " + original.produto + " DE R$ " + moeda(v) + "?").startsWith("0")) {
                    return -2;
                }
                Transacao c = new Transacao(original.produto, original.forma, original.parcelas, v, original);
                c.cartao = original.cartao;
                c.bandeira = original.bandeira;
                return autoriza(c);
            default:
                return invalido("OPCAO INVALIDA");
        }
    }

    /** The host's answer: declined, or approved with its data fields; kept pending until finalised. */
    private int autoriza(Transacao t) {
        mensagem(3, "AGUARDE, EM PROCESSAMENTO...");
        if (Boolean.getBoolean("sitef.negar")) {
            mensagem(22, "TRANSACAO NEGADA\n51 - SALDO INSUFICIENTE");
            return 51;
        }
        mensagem(3, t.original == null ? "TRANSACAO APROVADA" : "CANCELAMENTO APROVADO");
        passo(0, 105, 0, 0, t.dataHora);
        if (t.bandeira != null) {
            passo(0, 132, 0, 0, t.bandeira);
        }
        passo(0, 133, 0, 0, t.nsuSitef);
        passo(0, 134, 0, 0, t.nsu);
        passo(0, 135, 0, 0, t.autorizacao);
        passo(0, 121, 0, 0, t.via1 = t.via("VIA CLIENTE"));
        passo(0, 122, 0, 0, t.via2 = t.via("VIA ESTABELECIMENTO"));
        TRANSACOES.add(t);
        return 0;
    }

    private boolean restrito(String codigo) {
        Matcher m = Pattern.compile("\\[([^\\]]*)\\]").matcher(restricoes + " " + parametrosAdicionais);
        while (m.find()) {
            if (Arrays.asList(m.group(1).split(";")).contains(codigo)) {
                return true;
            }
        }
        return false;
    }

    private String chave() {
        return numeroCuponFiscal + "|" + dataFiscal + "|" + horario;
    }

    /** Dynamic PIX BR Code (EMV payload with the charge's location and CRC16). */
    private static String brCode(Transacao t) {
        String conta = emv("00", "br.gov.bcb.pix") + emv("25", "pix.sitef.standin/qr/v2/" + t.txid);
        String s = emv("00", "01") + emv("01", "12") + emv("26", conta) + emv("52", "0000") + emv("53", "986")
                + emv("54", String.format(Locale.ROOT, "%.2f", t.valor)) + emv("58", "BR") + emv("59", "LOJA " + loja)
                + emv("60", "SAO PAULO") + emv("62", emv("05", "***")) + "6304";
        int crc = 0xFFFF;
        for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return s + String.format("%04X", crc & 0xFFFF);
    }

    private static String emv(String id, String valor) {
        return id + String.format("%02d", valor.length()) + valor;
    }

    private static Double reais(String s) {
        try {
            String t = s.trim();
            return Double.valueOf(t.contains(",") ? t.replace(".", "").replace(",", ".") : t);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Integer inteiro(String s) {
        return s.matches("\\d{1,9}") ? Integer.valueOf(s) : null;
    }

    private static String moeda(double v) {
        return String.format(Locale.of("pt", "BR"), "%,.2f", v);
    }

    private static final class Pausa extends RuntimeException {
        Pausa() {
            super(null, null, false, false);
        }
    }

    /** A transaction as the host records it; status 0 pending, 1 confirmed, 2 undone, 3 cancelled. */
    private final class Transacao {
        final String chave = chave(), produto, forma, nsuSitef, nsu, autorizacao, dataHora;
        final int parcelas;
        final double valor;
        final Transacao original;
        String cartao, bandeira, txid, via1, via2;
        int status;

        Transacao(String produto, String forma, int parcelas, double valor, Transacao original) {
            this.produto = produto;
            this.forma = forma;
            this.parcelas = parcelas;
            this.valor = valor;
            this.original = original;
            dataHora = inicio;
            CRC32 crc = new CRC32();
            crc.update((loja + terminal + sequencia + dataHora + valor).getBytes(StandardCharsets.UTF_8));
            nsuSitef = String.format("%06d", sequencia);
            this.nsu = String.format("%09d", crc.getValue() % 1_000_000_000L);
            autorizacao = String.format("%06d", crc.getValue() / 7 % 1_000_000L);
        }

        String via(String qual) {
            String dh = dataHora;
            StringBuilder sb = new StringBuilder("SITEF - ").append(original == null ? "VENDA " : "CANCELAMENTO ").append(produto).append('\n')
                    .append(qual).append('\n');
            if (cartao != null) {
                sb.append(bandeira.equals("00001") ? "VISA" : "MASTERCARD").append(' ')
                        .append(cartao, 0, 6).append("*".repeat(cartao.length() - 10)).append(cartao.substring(cartao.length() - 4)).append('\n');
            }
            sb.append(forma).append(parcelas > 1 ? " EM " + parcelas + " PARCELAS" : "").append('\n')
                    .append("LOJA: ").append(loja).append("  TERMINAL: ").append(terminal).append('\n');
            if (cnpj != null) {
                sb.append("CNPJ: ").append(cnpj).append('\n');
            }
            sb.append(dh, 6, 8).append('/').append(dh, 4, 6).append('/').append(dh, 0, 4).append(' ')
                    .append(dh, 8, 10).append(':').append(dh, 10, 12).append(':').append(dh, 12, 14).append('\n')
                    .append("DOC: ").append(nsu).append("  AUT: ").append(autorizacao).append('\n')
                    .append("NSU SITEF: ").append(nsuSitef).append('\n');
            if (original != null) {
                sb.append("DOC ORIGINAL: ").append(original.nsu).append('\n');
            }
            if (txid != null) {
                sb.append("ID PIX: ").append(txid).append('\n');
            }
            return sb.append("VALOR: R$ ").append(moeda(valor)).append('\n')
                    .append(original == null ? "TRANSACAO APROVADA" : "TRANSACAO CANCELADA").toString();
        }
    }
}
