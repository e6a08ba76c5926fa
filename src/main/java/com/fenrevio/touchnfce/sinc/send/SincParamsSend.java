/*
 * Holds the settings for one outbound run, which every sender built from it shares. Lombok
 * generates the accessors, equality and toString. The timestamps are epoch milliseconds. When
 * registros holds data, senders send those records instead of reading from the database.
 */
package com.fenrevio.touchnfce.sinc.send;

import com.fenrevio.touchnfce.model.DadosSincronizacao;
import com.fenrevio.touchnfce.model.NFCeCaixa;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode
@ToString
public class SincParamsSend {

    /**
     * -1 means no batch size was given; SincEnvBase then uses its default of 10.
     */
    private int nrRegPerTime = -1;
    private Long dataHoraUltSincRec;
    /**
     * Filled by the factory from the stored synchronization data before a full run; null makes
     * senders use their fixed early date.
     */
    private Long dataHoraUltSincEnv;
    private DadosSincronizacao dadosSincronizacao;
    private NFCeCaixa nfCeCaixa;
    /**
     * Untyped list; each sender casts it to its own entity type when it sends.
     */
    private List registros;

    public SincParamsSend(DadosSincronizacao dadosSincronizacao,
            NFCeCaixa nfCeCaixa) {
        this.dadosSincronizacao = dadosSincronizacao;
        this.nfCeCaixa = nfCeCaixa;
    }

    public SincParamsSend(DadosSincronizacao dadosSincronizacao,
            int nrRegPerTime, NFCeCaixa nfCeCaixa) {
        this.dadosSincronizacao = dadosSincronizacao;
        this.nrRegPerTime = nrRegPerTime;
        this.nfCeCaixa = nfCeCaixa;
    }
}
