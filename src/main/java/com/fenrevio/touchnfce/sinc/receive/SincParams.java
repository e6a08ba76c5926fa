/*
 * Holds the settings a receive sync is built with: the DadosSincronizacao, an optional
 * records-per-batch count and two last-sync timestamps. Lombok @Data generates the accessors.
 */
package com.fenrevio.touchnfce.sinc.receive;

import com.fenrevio.touchnfce.model.DadosSincronizacao;

import lombok.Data;

@Data
public class SincParams {

    /**
     * Stays -1 unless the two-argument constructor or the setter gives it a value.
     */
    private int nrRegPerTime = -1;
    private Long dataHoraUltSincRec;
    private Long dataHoraUltSincEnv;
    private DadosSincronizacao dadosSincronizacao;

    public SincParams(DadosSincronizacao dadosSincronizacao) {
        this.dadosSincronizacao = dadosSincronizacao;
    }

    public SincParams(DadosSincronizacao dadosSincronizacao, int nrRegPerTime) {
        this.dadosSincronizacao = dadosSincronizacao;
        this.nrRegPerTime = nrRegPerTime;
    }

}
