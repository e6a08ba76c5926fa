// Plain stand-in for the maker's Companytec pump-central client (not served by any registry): talks the line protocol of standin.bombas.Concentrador over TCP.
package com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec;

import com.fenrevio.basementortools.constants.EnumConstantsStatus;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.ComunicadorResposta;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants.ConstEnumModoLeitura;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants.ConstEnumModos;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants.ConstEnumStatus;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants.ConstEnumTipoPreco;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model.ComunicadorTipoEquipamento;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model.LeituraAbastecimento;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model.LeituraAbastecimentoByRegistro;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model.LeituraAbastecimentoSimples;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model.LeituraStatusBombas;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import lombok.Getter;

/**
 * One connection to the concentrator; each command sends one line and reads one answer line
 * ("OK data", "NADA" or "ERRO message"), returned with retorno "1", "0" or "-1" and the parsed data.
 */
public class ComunicadorCompanytec {

    private static final int TIMEOUT = 5000;

    private final ComunicadorTipoEquipamento tipoEquipamento;
    @Getter
    private String host;
    @Getter
    private Integer port;
    private volatile Socket socket;
    private BufferedReader in;
    private OutputStream out;

    public ComunicadorCompanytec(ComunicadorTipoEquipamento tipoEquipamento) {
        this.tipoEquipamento = tipoEquipamento;
    }

    public synchronized void connect(String host, Integer port) throws IOException {
        this.host = host;
        this.port = port;
        Socket s = new Socket();
        s.connect(new InetSocketAddress(host, port), TIMEOUT);
        s.setSoTimeout(TIMEOUT);
        in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
        out = s.getOutputStream();
        socket = s;
    }

    public synchronized void disconnect() throws IOException {
        if (socket != null) {
            Socket s = socket;
            socket = null;
            s.close();
        }
    }

    public boolean isConnected() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    /** Normal mode: day, hour and minute; the concentrator keeps its month and year. */
    public ComunicadorResposta<String> ajustaRelogio(Date data) throws IOException {
        return enviar("RELOGIO " + new SimpleDateFormat("ddHHmm").format(data), d -> d);
    }

    /** Extended mode: date and time to the second. */
    public ComunicadorResposta<String> ajustaRelogioExtendido(Date data) throws IOException {
        return enviar("RELOGIO " + new SimpleDateFormat("yyyyMMddHHmmss").format(data), d -> d);
    }

    public ComunicadorResposta<LeituraStatusBombas> comandoStatusBomba() throws IOException {
        return enviar("STATUS", d -> {
            LeituraStatusBombas l = new LeituraStatusBombas();
            for (String par : campos(d)) {
                LeituraStatusBombas.StatusBico s = new LeituraStatusBombas.StatusBico();
                s.setNrSeqBico(Integer.valueOf(par.substring(0, par.indexOf(':'))));
                char c = par.charAt(par.length() - 1);
                for (ConstEnumStatus e : ConstEnumStatus.values()) {
                    if (e.getCodigo() == c) {
                        s.setStatus(e);
                    }
                }
                l.getStatusBicos().add(s);
            }
            return l;
        });
    }

    public ComunicadorResposta<String> alterarPreco(String codBico, ConstEnumTipoPreco tipoPreco, Double preco) throws IOException {
        return enviar(String.format(Locale.ROOT, "PRECO %s %d %.3f", codBico, tipoPreco.getCodigo(), preco), d -> d);
    }

    public ComunicadorResposta<String> comandoModoBomba(String codBico, ConstEnumModos modo) throws IOException {
        String m = switch (modo) {
            case AUTORIZAR_BOMBA_ABASTECIMENTO_UNICO -> "AUTORIZAR";
            case BLOQUEIA_BOMBA_ABASTECIMENTOS -> "BLOQUEAR";
            case LIBERA_BOMBA_ABASTECIMENTOS -> "LIBERAR";
            case PARAR_ABASTECIMENTO -> "PARAR";
            case PAUSA_ABASTECIMENTO -> "PAUSAR";
        };
        return enviar("MODO " + codBico + " " + m, d -> d);
    }

    /** The finished fuelling at the read pointer (retorno "0" when there is none). */
    public ComunicadorResposta<LeituraAbastecimento> comandoAbastecimento52() throws IOException {
        return enviar("LER", d -> abastecimento(new LeituraAbastecimento(), d));
    }

    /** Moves the read pointer past the fuelling read last. */
    public ComunicadorResposta<String> incrementarAbastecimento() throws IOException {
        return enviar("AVANCAR", d -> d);
    }

    public ComunicadorResposta<Double> leituraTotaisEncerrantes(String codBico, ConstEnumModoLeitura modoLeitura) throws IOException {
        return enviar("TOTAIS " + codBico + " " + modoLeitura.name(), Double::valueOf);
    }

    public ComunicadorResposta<List<LeituraAbastecimentoSimples>> comandoVisualizacaoAbastecimentoAndamento() throws IOException {
        return enviar("ANDAMENTO", d -> {
            List<LeituraAbastecimentoSimples> l = new ArrayList<>();
            for (String par : campos(d)) {
                LeituraAbastecimentoSimples a = new LeituraAbastecimentoSimples();
                a.setCodBico(par.substring(0, par.indexOf('=')));
                a.setTotalAPagar(Double.valueOf(par.substring(par.indexOf('=') + 1)));
                l.add(a);
            }
            return l;
        });
    }

    public ComunicadorResposta<LeituraAbastecimentoByRegistro> comandoLeituraAbastecimentoByRegistro(Integer numeroRegistro) throws IOException {
        return enviar("REGISTRO " + numeroRegistro, d -> abastecimento(new LeituraAbastecimentoByRegistro(), d));
    }

    /** Authorises one fuelling on the nozzle, up to this value. */
    public ComunicadorResposta<String> preDeterminaValorAbastecimento(String codBico, Double valor) throws IOException {
        return enviar(String.format(Locale.ROOT, "PRESET %s %.2f", codBico, valor), d -> d);
    }

    private synchronized <T> ComunicadorResposta<T> enviar(String comando, Function<String, T> leitor) throws IOException {
        if (!isConnected()) {
            throw new IOException("Sem conexao com a automacao " + host + ":" + port);
        }
        String linha;
        try {
            out.write((comando + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            linha = in.readLine();
            if (linha == null) {
                throw new EOFException("A automacao encerrou a conexao");
            }
        } catch (IOException e) {
            disconnect();
            throw e;
        }
        if (linha.startsWith("ERRO")) {
            ComunicadorResposta<T> r = new ComunicadorResposta<>(EnumConstantsStatus.ERRO, comando, linha, "-1");
            r.setMensagem(linha.substring(4).trim());
            return r;
        }
        if (linha.equals("NADA")) {
            ComunicadorResposta<T> r = new ComunicadorResposta<>(EnumConstantsStatus.SUCESSO, comando, linha, "0");
            r.setMensagem("Nenhum registro");
            return r;
        }
        ComunicadorResposta<T> r = new ComunicadorResposta<>(EnumConstantsStatus.SUCESSO, comando, linha, "1");
        r.setMensagem("OK");
        r.setResultado(leitor.apply(linha.substring(2).trim()));
        return r;
    }

    private static String[] campos(String d) {
        return d.isEmpty() ? new String[0] : d.split("\\s+");
    }

    /** "registro bico litros preco total encerrante yyyyMMddHHmmss" */
    private static <L extends LeituraAbastecimento> L abastecimento(L l, String d) {
        String[] p = campos(d);
        l.setNumeroAbastecimento(Integer.valueOf(p[0]));
        l.setCodBico(p[1]);
        l.setVolumeAbastecido(Double.valueOf(p[2]));
        l.setValorUnitario(Double.valueOf(p[3]));
        l.setTotalAPagar(Double.valueOf(p[4]));
        l.setNrEncerramenteBico(Double.valueOf(p[5]));
        try {
            l.setDataAbastecimento(new SimpleDateFormat("yyyyMMddHHmmss").parse(p[6]));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        return l;
    }
}
