/*
 * Holds the inputs for an inconsistency resend run: the sync connection data, the cashier, and
 * optional paging values. Lombok @Data generates the accessors, equals, hashCode and toString.
 * There is no no-argument constructor, so callers must use one of the two shown here.
 */
package com.fenrevio.touchnfce.sinc.inconsistencia;

import com.fenrevio.touchnfce.model.DadosSincronizacao;
import com.fenrevio.touchnfce.model.NFCeCaixa;

import java.util.List;

import lombok.Data;

@Data
public class SincParamsInc {
    
    /**
     * Stays -1 unless the three-argument constructor or the setter supplies a value.
     */
    private int nrRegPerTime = -1;
    private Long dataHoraUltSincInc;
    private DadosSincronizacao dadosSincronizacao;
    private NFCeCaixa nfCeCaixa;
    private List registros;
    
    public SincParamsInc( DadosSincronizacao dadosSincronizacao, NFCeCaixa nfCeCaixa ) {
        this.dadosSincronizacao = dadosSincronizacao;
        this.nfCeCaixa = nfCeCaixa;
    }
    
    public SincParamsInc( DadosSincronizacao dadosSincronizacao, int nrRegPerTime, NFCeCaixa nfCeCaixa ) {
        this.dadosSincronizacao = dadosSincronizacao;
        this.nrRegPerTime = nrRegPerTime;
        this.nfCeCaixa = nfCeCaixa;
    }
}
