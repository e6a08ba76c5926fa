/*
 * Pairs each payment type with its zero-based list position so a sorted set keeps list order;
 * toString shows the position, then the type's description.
 */
package com.fenrevio.touchnfce.controller.formapagamento;

import com.fenrevio.touchnfce.model.TipoPagamentoNFe;

import java.util.List;
import java.util.TreeSet;

import lombok.Data;

import org.jetbrains.annotations.NotNull;

@Data
public class TipoPagamentoConverter implements Comparable<TipoPagamentoConverter> {

    private Integer sequencia;
    private TipoPagamentoNFe tipoPagamentoNFe;

    public TipoPagamentoConverter(int sequencia, TipoPagamentoNFe tipoPagamentoNFe) {
        this.sequencia = sequencia;
        this.tipoPagamentoNFe = tipoPagamentoNFe;
    }

    @Override
    public String toString() {
        return sequencia + " " + tipoPagamentoNFe.getDescricao();
    }

    /**
     * Positions are unique, so the set drops no entry, even a repeated type; three types get 0, 1
     * and 2.
     */
    public static TreeSet<TipoPagamentoConverter> converterList(List<TipoPagamentoNFe> tipos) {
        TreeSet<TipoPagamentoConverter> ret = new TreeSet<>();
        int index = 0;
        for (TipoPagamentoNFe tp : tipos) {
            ret.add(new TipoPagamentoConverter((index), tp));
            index++;
        }
        return ret;
    }

    @Override
    public int compareTo(@NotNull TipoPagamentoConverter o) {
        // The TreeSet orders and deduplicates entries by this comparison alone.
        return getSequencia().compareTo(o.getSequencia());
    }
}
