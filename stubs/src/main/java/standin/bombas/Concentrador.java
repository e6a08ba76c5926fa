// Plain stand-in for the fuel station's pump concentrator (Companytec): a line-based text protocol of its own over TCP.
package standin.bombas;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Usage: {@code Concentrador <port> <data file> [state file]}; the state file, when it exists, is
 * read instead of the data file and is rewritten after every change. One request line gets one
 * answer line: {@code OK [data]}, {@code NADA} (nothing to read) or {@code ERRO <message>}.
 * <pre>
 * STATUS                        OK seq:status ...   (L free, A fuelling, E paused, C finished unread, F failure, P authorised, B blocked)
 * PRECO bico 0|1 preco          OK                  (0 cash, 1 credit table; fuellings use the cash price)
 * MODO bico AUTORIZAR|BLOQUEAR|LIBERAR|PARAR|PAUSAR
 * LER / REGISTRO n              OK registro bico litros preco total encerrante yyyyMMddHHmmss | NADA   (LER: at the read pointer)
 * AVANCAR                       OK next pointer | NADA
 * TOTAIS bico LITROS|VALOR      OK total (encerrante)
 * ANDAMENTO                     OK bico=valor ...
 * PRESET bico valor             OK                  (authorises one fuelling up to that value)
 * RELOGIO [ddHHmm|yyyyMMddHHmm[ss]]  OK yyyyMMddHHmmss   (read or set; ddHHmm keeps month and year)
 * ABASTECER bico litros         OK fuelling         (test/user: a finished fuelling at the cash price)
 * INICIAR bico litros           OK                  (test/user: a fuelling in progress, finished by ABASTECER or MODO PARAR)
 * ESTADO                        the state, in the data file's format
 * </pre>
 * The same port also answers {@code GET /command/arg/...} as HTTP, e.g. {@code curl 127.0.0.1:2001/abastecer/01/20}.
 */
public class Concentrador {

    private static final DateTimeFormatter DATA = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    static class Bico {
        String codigo;
        int seq;
        double[] precos = new double[2];
        double litros, valor;
        char estado;
        boolean autorizado, pausado;
        Double preset, andamento;
    }

    record Abastecimento(int registro, String bico, double litros, double preco, double total, double encerrante, LocalDateTime data) {
        String linha() {
            return String.format(Locale.ROOT, "%d %s %.3f %.3f %.2f %.3f %s", registro, bico, litros, preco, total, encerrante, DATA.format(data));
        }
    }

    private final Map<String, Bico> bicos = new LinkedHashMap<>();
    private final List<Abastecimento> memoria = new ArrayList<>();
    private final Path estado;
    private int registro, ponteiro = 1;
    private long desvioRelogio;

    Concentrador(Path dados, Path estado) throws IOException {
        this.estado = estado;
        for (String l : Files.readAllLines(estado != null && Files.exists(estado) ? estado : dados)) {
            String[] p = l.trim().split("\\s+");
            switch (p[0]) {
                case "bico" -> {
                    Bico b = new Bico();
                    b.codigo = p[1];
                    b.seq = Integer.parseInt(p[2]);
                    b.precos = new double[]{d(p[3]), d(p[4])};
                    b.litros = d(p[5]);
                    b.valor = d(p[6]);
                    b.estado = p[7].charAt(0);
                    bicos.put(b.codigo, b);
                }
                case "registro" -> registro = Integer.parseInt(p[1]);
                case "ponteiro" -> ponteiro = Integer.parseInt(p[1]);
                case "abastecimento" -> memoria.add(new Abastecimento(Integer.parseInt(p[1]), p[2], d(p[3]), d(p[4]), d(p[5]), d(p[6]),
                        LocalDateTime.parse(p[7], DATA)));
                default -> { }
            }
        }
    }

    public static void main(String[] args) throws IOException {
        Concentrador c = new Concentrador(Path.of(args[1]), args.length > 2 ? Path.of(args[2]) : null);
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
        System.out.println("Concentrador stand-in em 127.0.0.1:" + args[0] + ", bicos " + c.bicos.keySet());
        while (true) {
            Socket s = server.accept();
            Thread.ofVirtual().start(() -> c.atender(s));
        }
    }

    private void atender(Socket s) {
        try (s; BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            OutputStream out = s.getOutputStream();
            String linha;
            while ((linha = in.readLine()) != null) {
                if (linha.startsWith("GET ")) {
                    for (String h = in.readLine(); h != null && !h.isEmpty(); h = in.readLine()) { }
                    String cmd = URLDecoder.decode(linha.split(" ")[1].substring(1).replace('/', ' '), StandardCharsets.UTF_8);
                    byte[] b = (executar(cmd.isBlank() ? "ESTADO" : cmd) + "\n").getBytes(StandardCharsets.UTF_8);
                    out.write(("HTTP/1.0 200 OK\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: " + b.length + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    out.write(b);
                    return;
                }
                String resp = executar(linha);
                out.write((resp.strip().replace("\n", " | ") + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException e) {
            System.out.println("Conexao encerrada: " + e);
        }
    }

    synchronized String executar(String linha) {
        String[] p = linha.trim().split("\\s+");
        try {
            String cmd = p[0].toUpperCase(Locale.ROOT);
            Bico b = p.length > 1 && !cmd.equals("REGISTRO") && !cmd.equals("RELOGIO") ? bicos.get(p[1]) : null;
            if (b == null && p.length > 1 && !cmd.equals("REGISTRO") && !cmd.equals("RELOGIO")) {
                return "ERRO bico " + p[1] + " inexistente";
            }
            String resp = switch (cmd) {
                case "STATUS" -> {
                    StringBuilder sb = new StringBuilder("OK");
                    bicos.values().forEach(x -> sb.append(' ').append(x.seq).append(':').append(status(x)));
                    yield sb.toString();
                }
                case "PRECO" -> {
                    b.precos[Integer.parseInt(p[2])] = d(p[3]);
                    yield "OK";
                }
                case "MODO" -> modo(b, p[2].toUpperCase(Locale.ROOT));
                case "LER" -> lido(memoria.stream().filter(a -> a.registro >= ponteiro).findFirst().orElse(null));
                case "REGISTRO" -> lido(memoria.stream().filter(a -> a.registro == Integer.parseInt(p[1])).findFirst().orElse(null));
                case "AVANCAR" -> memoria.stream().filter(a -> a.registro >= ponteiro).findFirst()
                        .map(a -> "OK " + (ponteiro = a.registro + 1)).orElse("NADA");
                case "TOTAIS" -> String.format(Locale.ROOT, p[2].equalsIgnoreCase("VALOR") ? "OK %.2f" : "OK %.3f",
                        p[2].equalsIgnoreCase("VALOR") ? b.valor : b.litros);
                case "ANDAMENTO" -> {
                    StringBuilder sb = new StringBuilder("OK");
                    bicos.values().stream().filter(x -> x.andamento != null)
                            .forEach(x -> sb.append(String.format(Locale.ROOT, " %s=%.2f", x.codigo, dinheiro(x.andamento * x.precos[0]))));
                    yield sb.toString();
                }
                case "PRESET" -> {
                    b.preset = d(p[2]);
                    b.autorizado = true;
                    yield "OK";
                }
                case "RELOGIO" -> {
                    if (p.length > 1) {
                        String d = p[1].length() == 6 ? DATA.format(agora()).substring(0, 6) + p[1] : p[1];
                        LocalDateTime novo = LocalDateTime.parse(d.length() == 12 ? d + "00" : d, DATA);
                        desvioRelogio = ChronoUnit.MILLIS.between(LocalDateTime.now(), novo);
                    }
                    yield "OK " + DATA.format(agora());
                }
                case "INICIAR" -> {
                    String erro = impedimento(b);
                    if (erro != null) {
                        yield erro;
                    }
                    b.andamento = d(p[2]);
                    yield "OK";
                }
                case "ABASTECER" -> {
                    String erro = b.andamento == null ? impedimento(b) : null;
                    yield erro != null ? erro : "OK " + concluir(b, d(p[2])).linha();
                }
                case "ESTADO" -> estado();
                default -> "ERRO comando desconhecido: " + p[0];
            };
            if (estado != null && List.of("PRECO", "MODO", "AVANCAR", "PRESET", "INICIAR", "ABASTECER").contains(cmd)) {
                Files.writeString(estado, estado());
            }
            if (!cmd.equals("STATUS")) {
                System.out.println(linha + " -> " + resp);
            }
            return resp;
        } catch (RuntimeException | IOException e) {
            return "ERRO " + e;
        }
    }

    private String modo(Bico b, String modo) {
        switch (modo) {
            case "AUTORIZAR" -> b.autorizado = true;
            case "BLOQUEAR" -> {
                b.estado = 'B';
                b.autorizado = false;
            }
            case "LIBERAR" -> {
                b.estado = b.estado == 'F' ? 'F' : 'L';
                b.pausado = false;
            }
            case "PARAR" -> {
                if (b.andamento != null) {
                    concluir(b, b.andamento);
                }
            }
            case "PAUSAR" -> b.pausado = b.andamento != null;
            default -> {
                return "ERRO modo desconhecido: " + modo;
            }
        }
        return "OK";
    }

    private char status(Bico b) {
        if (b.estado == 'F') {
            return 'F';
        }
        if (b.andamento != null) {
            return b.pausado ? 'E' : 'A';
        }
        if (b.autorizado) {
            return 'P';
        }
        if (b.estado == 'B') {
            return 'B';
        }
        return memoria.stream().anyMatch(a -> a.registro >= ponteiro && a.bico.equals(b.codigo)) ? 'C' : 'L';
    }

    private String impedimento(Bico b) {
        if (b.estado == 'F') {
            return "ERRO bico " + b.codigo + " em falha";
        }
        return b.estado == 'B' && !b.autorizado ? "ERRO bico " + b.codigo + " bloqueado, aguardando liberacao" : null;
    }

    /** A finished fuelling at the cash price, up to the preset value; advances the totals and the register number. */
    private Abastecimento concluir(Bico b, double litros) {
        double preco = b.precos[0];
        if (b.preset != null) {
            litros = Math.min(litros, Math.floor(b.preset / preco * 1000) / 1000);
        }
        litros = Math.round(litros * 1000) / 1000d;
        double total = dinheiro(litros * preco);
        b.litros = Math.round((b.litros + litros) * 1000) / 1000d;
        b.valor = dinheiro(b.valor + total);
        b.andamento = b.preset = null;
        b.autorizado = b.pausado = false;
        Abastecimento a = new Abastecimento(++registro, b.codigo, litros, preco, total, b.litros, agora().truncatedTo(ChronoUnit.SECONDS));
        memoria.add(a);
        return a;
    }

    private String estado() {
        StringBuilder sb = new StringBuilder("# bico codigo seq precoVista precoPrazo encerranteLitros encerranteValor estado(L|B|F)\n");
        bicos.values().forEach(b -> sb.append(String.format(Locale.ROOT, "bico %s %d %.3f %.3f %.3f %.2f %c%n",
                b.codigo, b.seq, b.precos[0], b.precos[1], b.litros, b.valor, b.estado == 'F' ? 'F' : b.estado == 'B' ? 'B' : 'L')));
        sb.append("registro ").append(registro).append("\nponteiro ").append(ponteiro).append('\n');
        memoria.forEach(a -> sb.append("abastecimento ").append(a.linha()).append('\n'));
        return sb.toString();
    }

    private String lido(Abastecimento a) {
        return a == null ? "NADA" : "OK " + a.linha();
    }

    private LocalDateTime agora() {
        return LocalDateTime.now().plus(desvioRelogio, ChronoUnit.MILLIS);
    }

    private static double dinheiro(double v) {
        return Math.round(v * 100) / 100d;
    }

    private static double d(String s) {
        return Double.parseDouble(s.replace(',', '.'));
    }
}
