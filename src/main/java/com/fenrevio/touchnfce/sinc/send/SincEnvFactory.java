/*
 * Runs outbound synchronization through one shared instance. startSinc builds the fixed list of
 * senders and checks the computer clock against the last send time. It then reports counts and
 * progress to an optional listener, sends through each sender in list order, and saves the time
 * the run started as the new last send time. The single-record methods put one record into the
 * parameters and send it through one sender. They skip the clock check, the count step and the
 * before and after listener calls. The public send methods are synchronized on the instance, so
 * their runs never overlap.
 */
package com.fenrevio.touchnfce.sinc.send;

import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString64;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.model.ControleEntregaNotaPropria;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeControleCaixa;
import com.fenrevio.touchnfce.model.NFCePessoa;
import com.fenrevio.touchnfce.model.Pedido;
import com.fenrevio.touchnfce.sinc.send.impl.SincControleEntrega;
import com.fenrevio.touchnfce.sinc.send.impl.SincNFCe;
import com.fenrevio.touchnfce.sinc.send.impl.SincNFCeAfericaoPreAbastecimento;
import com.fenrevio.touchnfce.sinc.send.impl.SincNFCeControleCaixa;
import com.fenrevio.touchnfce.sinc.send.impl.SincNFCeEncerranteAbastecimento;
import com.fenrevio.touchnfce.sinc.send.impl.SincNFCeLogPermissaoUsuario;
import com.fenrevio.touchnfce.sinc.send.impl.SincNFCeMovimentoCaixa;
import com.fenrevio.touchnfce.sinc.send.impl.SincNFCePeriodoEmissao;
import com.fenrevio.touchnfce.sinc.send.impl.SincNFCePessoa;
import com.fenrevio.touchnfce.sinc.send.impl.SincNFCePreAbastecimento;
import com.fenrevio.touchnfce.sinc.send.impl.SincNFe;
import com.fenrevio.touchnfce.sinc.send.impl.SincPedidoPreVenda;
import com.fenrevio.touchnfce.sinc.send.impl.SincPeriodoEmissaoNFe;
import com.fenrevio.touchnfce.utils.UtilDataSincCheck;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class SincEnvFactory {

    /**
     * Start and end of the last full run, set by startIt and endIt; the single-record methods do
     * not touch them.
     */
    private Date dateIn;
    private Date dateEnd;
    /**
     * Length of the last full run in whole seconds.
     */
    private long duration = 0;
    private static SincEnvFactory instance;
    /**
     * Adds up the counts from getDataEstatistics; this class never resets it.
     */
    private long totalReg = 0;
    private SincEnvListener listener = null;

    private boolean isSincronizando = false;

    private SincEnvFactory() {
    }

    /**
     * Created lazily on first call; later calls return the same object.
     */
    public static SincEnvFactory getInstance() {
        if (instance == null) {
            instance = new SincEnvFactory();
        }
        return instance;
    }

    /**
     * List order is sending order, so the emission periods and cash control go before the NFCe and
     * NFe documents. Order pre-sales, persons and delivery control are not in this list and only
     * go through their own methods below.
     */
    public List<SincEnvBase> getSincs(SincParamsSend params) {
        List<SincEnvBase> aux = new LinkedList<SincEnvBase>();

        SincNFCePeriodoEmissao sincNFCePeriodoEmissao = new SincNFCePeriodoEmissao(params);
        aux.add(sincNFCePeriodoEmissao);

        SincPeriodoEmissaoNFe sincPeriodoEmissaoNFe = new SincPeriodoEmissaoNFe(params);
        aux.add(sincPeriodoEmissaoNFe);

        SincNFCeControleCaixa sincNFCeControleCaixa = new SincNFCeControleCaixa(params);
        aux.add(sincNFCeControleCaixa);

        SincNFCeMovimentoCaixa sincNFCeMovimentoCaixa = new SincNFCeMovimentoCaixa(params);
        aux.add(sincNFCeMovimentoCaixa);

        SincNFCePreAbastecimento sincNFCePreAbastecimento = new SincNFCePreAbastecimento(params);
        aux.add(sincNFCePreAbastecimento);

        SincNFCe sincNFCe = new SincNFCe(params);
        aux.add(sincNFCe);

        SincNFe sincNFe = new SincNFe(params);
        aux.add(sincNFe);

        SincNFCeEncerranteAbastecimento sincNFCeEncerranteAbastecimento = new SincNFCeEncerranteAbastecimento(params);
        aux.add(sincNFCeEncerranteAbastecimento);

        SincNFCeAfericaoPreAbastecimento sincNFCeAfericaoPreAbastecimento = new SincNFCeAfericaoPreAbastecimento(params);
        aux.add(sincNFCeAfericaoPreAbastecimento);

        SincNFCeLogPermissaoUsuario sincNFCeLogPermissaoUsuario = new SincNFCeLogPermissaoUsuario(params);
        aux.add(sincNFCeLogPermissaoUsuario);
        return aux;
    }

    public synchronized boolean startSinc(final SincParamsSend params)
            throws Exception {
        // The last send time comes from the stored synchronization data, so every sender built
        // below counts and fetches from the same instant.
        params.setDataHoraUltSincEnv(StaticObjects.getDadosSincronizacao().getDataUltimaSincEnv());
        // Taken before sending begins; this instant, not the end time, becomes the next last send
        // time.
        Date now = new Date();
        // The check is expected to throw when the computer date and the last send time disagree,
        // in which case nothing is sent.
        UtilDataSincCheck.checaDataPCVsUltSincThrowEx(now.getTime(), params.getDataHoraUltSincEnv());
        List<SincEnvBase> sincs = getSincs(params);
        startIt(sincs);
        getDataEstatistics(sincs);
        // An exception from any sender stops the remaining ones and skips endIt and the stored
        // time update, so the next run starts again from the old time.
        startSincInternal(sincs);
        endIt(sincs);
        //Atualizar data ultima sinc env.
        StaticObjects.getDadosSincronizacao().setDataUltimaSincEnv(now.getTime());
        // Sets the last send time in the stored data and then refreshes it.
        StaticObjects.refreshDadosSincronizacao();
        return true;
    }

    public synchronized boolean startSincPedido(Pedido pedido)
            throws ExceptionIO, ExceptionReflection, ExceptionWebService, ExceptionDecodeHexString64, Exception {
        SincParamsSend params = new SincParamsSend(StaticObjects.getDadosSincronizacao(), StaticObjects.getNFCeCaixa());
        // With records set, the sender sends this single order directly and does not query the
        // database.
        params.setRegistros(ToolMethods.toList(pedido));
        SincEnvBase sinc = new SincPedidoPreVenda(params);
        startSincInternal(ToolMethods.toList(sinc));
        return true;
    }

    public synchronized boolean startSincNFCeImediatamente(NFCe vo)
            throws ExceptionIO, ExceptionReflection, ExceptionWebService, ExceptionDecodeHexString64, Exception {
        try {
            SincParamsSend params = new SincParamsSend(StaticObjects.getDadosSincronizacao(), StaticObjects.getNFCeCaixa());
            params.setRegistros(ToolMethods.toList(vo));
            SincEnvBase sinc;
            // Model 65 documents go through the NFCe sender and every other model goes through the
            // NFe sender.
            if (ToolMethods.isEquals(vo.getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFCE_65.getCodigo())) {
                sinc = new SincNFCe(params);
            } else {
                sinc = new SincNFe(params);
            }
            startSincInternal(ToolMethods.toList(sinc));
        } finally {
            // Runs in finally, so the manual sync flag is cleared even when sending throws.
            vo.setSincronizacaoManual((short) 0);
        }
        return true;
    }

    public synchronized boolean startSincUnidadeFatCliente(NFCePessoa pessoa)
            throws ExceptionIO, ExceptionReflection, ExceptionWebService, ExceptionDecodeHexString64, Exception {
        SincParamsSend params = new SincParamsSend(StaticObjects.getDadosSincronizacao(), StaticObjects.getNFCeCaixa());
        params.setRegistros(ToolMethods.toList(pessoa));
        SincEnvBase sinc = new SincNFCePessoa(params);
        startSincInternal(ToolMethods.toList(sinc));
        return true;
    }

    private void endIt(List<SincEnvBase> sincs) {
        this.dateEnd = new Date();
        // Integer division drops the fraction: 2,500 ms gives a duration of 2.
        duration = (this.dateEnd.getTime() - this.dateIn.getTime()) / 1000L;
        if (listener != null) {
            listener.afterSincEnv(sincs, dateIn, dateEnd, duration);
        }
    }

    private void startIt(List<SincEnvBase> sincs) {
        this.dateIn = new Date();
        if (listener != null) {
            listener.beforeSincEnv(sincs);
        }
    }

    /**
     * Asks each sender for its count before anything is sent. This is a second database query per
     * sender besides the one in sendDataFromDatabase.
     */
    private synchronized void getDataEstatistics(List<SincEnvBase> sincs)
            throws ExceptionIO, ExceptionReflection, ExceptionWebService {
        int increment = 0;
        for (SincEnvBase sinc : sincs) {
            System.out.println("Inciando: " + sinc.getPath());
            long ret = sinc.getDataSize();
            totalReg += ret;
            System.out.println("Dados para sincronizar: : " + ret);
            increment++;
            if (listener != null) {
                // The fraction is rounded to two places before scaling: after 1 of 3 senders,
                // 0.333 becomes 0.33 and is reported as 33.0.
                double perc = ToolFormatter.arrredondarNumero(increment * 1.0 / sincs.size(), 2);
                listener.onSincDataSizeEnv(sinc, perc * 100.0);
            }
        }
    }

    private void startSincInternal(List<SincEnvBase> sincs)
            throws ExceptionIO, ExceptionReflection, ExceptionWebService,
            ExceptionDecodeHexString64, Exception {
        // Set only for the time the senders run; the finally block clears it even when a sender
        // throws.
        isSincronizando = true;
        try {
            int increment = 0;
            for (SincEnvBase sinc : sincs) {
                System.out.println("Iniciando: " + sinc.getPath());
                sinc.sendData();
                System.out.println("Terminado: " + sinc.getPath());
                increment++;
                if (listener != null) {
                    // This percentage is not rounded: after 1 of 3 senders it reports 33.33….
                    listener.onSincDataEnv(sinc, increment * 100.0 / sincs.size());
                }
            }
        } finally {
            isSincronizando = false;
        }
    }

    public SincEnvListener getListener() {
        return listener;
    }

    public void setListener(SincEnvListener listener) {
        this.listener = listener;
    }

    public synchronized boolean startSincControleEntrega(ControleEntregaNotaPropria controleEntrega)
            throws ExceptionIO, ExceptionReflection, ExceptionWebService, ExceptionDecodeHexString64, Exception {
        SincParamsSend params = new SincParamsSend(StaticObjects.getDadosSincronizacao(), StaticObjects.getNFCeCaixa());
        params.setRegistros(ToolMethods.toList(controleEntrega));
        SincEnvBase sinc = new SincControleEntrega(params);
        startSincInternal(ToolMethods.toList(sinc));
        return true;
    }

    public synchronized boolean startSincNFCeControleCaixa(NFCeControleCaixa controleCaixa)
            throws ExceptionIO, ExceptionReflection, ExceptionWebService, ExceptionDecodeHexString64, Exception {
        SincParamsSend params = new SincParamsSend(StaticObjects.getDadosSincronizacao(), StaticObjects.getNFCeCaixa());
        params.setRegistros(ToolMethods.toList(controleCaixa));
        SincEnvBase sinc = new SincNFCeControleCaixa(params);
        startSincInternal(ToolMethods.toList(sinc));
        return true;
    }
}
