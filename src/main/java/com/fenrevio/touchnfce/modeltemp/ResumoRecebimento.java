/*
 * Builds per-payment-type receipt summaries from NFCeControleCaixaRes records, copying each
 * record's payment description and its computed and informed net values. A nested immutable value
 * pairs a bico with its initial and final readings.
 */
package com.fenrevio.touchnfce.modeltemp;

import com.fenrevio.touchnfce.model.NFCeControleCaixaRes;

import java.util.LinkedList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class ResumoRecebimento {

    private String tipoPag;
    private Double vlrLiquido;
    private Double vlrLiquidoInf;
    private List<FechamentoCaixaEncerrantes> encerrantes;

    /**
     * Yields one summary per input record, in input order; an empty input gives an empty list, and
     * encerrantes stays null on every result.
     */
    public static List<ResumoRecebimento> convertListControleCaixaRes(List<NFCeControleCaixaRes> resRcebimentos) {
        List<ResumoRecebimento> ret = new LinkedList<>();
        for (NFCeControleCaixaRes c : resRcebimentos) {
            ResumoRecebimento r = new ResumoRecebimento();
            // A record whose getTipoPagamentoNFe() is null makes this line throw
            // NullPointerException.
            r.setTipoPag(c.getTipoPagamentoNFe().getDescricao());
            r.setVlrLiquidoInf(c.getValorLiquidoInf());
            r.setVlrLiquido(c.getValorLiquido());
            ret.add(r);
        }
        return ret;
    }

    @Getter
    @EqualsAndHashCode
    @ToString
    public static class FechamentoCaixaEncerrantes {

        private final String bico;
        private final Double encerranteInicial;
        private final Double encerranteFinal;

        public FechamentoCaixaEncerrantes(String bico, Double encerranteInicial, Double encerranteFinal) {
            this.bico = bico;
            // A null reading is stored as 0.0, so these getters never return null.
            this.encerranteInicial = encerranteInicial == null ? 0 : encerranteInicial;
            this.encerranteFinal = encerranteFinal == null ? 0 : encerranteFinal;
        }
    }
}
