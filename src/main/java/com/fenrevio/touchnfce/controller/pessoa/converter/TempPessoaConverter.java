/*
 * Wraps each Pessoa with a sequence number so that a list of people can be held in a TreeSet
 * without losing its order. converterList numbers the input from zero, and compareTo orders only
 * by that number. Iterating the returned set therefore follows the input list order, and the same
 * Pessoa appearing twice is kept twice because each copy gets a distinct sequence. toString
 * exposes the person's name as the display text.
 */
package com.fenrevio.touchnfce.controller.pessoa.converter;

import com.fenrevio.touchnfce.model.Pessoa;
import com.fenrevio.touchnfce.properties.ConfPropertiesLoader;

import java.util.List;
import java.util.TreeSet;

import lombok.Data;

@Data
public class TempPessoaConverter implements Comparable<TempPessoaConverter> {

    private Integer sequencia;
    private Pessoa tempPesqPessoa;
    private ConfPropertiesLoader confProps;

    public TempPessoaConverter(int sequencia, Pessoa tempPesqPessoa) {
        this.sequencia = sequencia;
        this.tempPesqPessoa = tempPesqPessoa;
        confProps = ConfPropertiesLoader.get();
    }

    @Override
    public String toString() {
        // Requires a non-null Pessoa, since the name is read directly from it.
        return tempPesqPessoa.getNome();
    }

    /**
     * An empty list yields an empty set; for example, people A, B, A become entries 0, 1, 2 and
     * all three are kept.
     */
    public static TreeSet<TempPessoaConverter> converterList(List<Pessoa> prod) {
        TreeSet ret = new TreeSet();
        int index = 0;
        for (Pessoa tp : prod) {
            ret.add(new TempPessoaConverter(index, tp));
            index++;
        }
        return ret;
    }

    @Override
    public int compareTo(TempPessoaConverter o) {
        // Ordering depends only on sequencia, so two wrappers with equal sequence count as equal
        // in a TreeSet and only one of them would be stored.
        return this.getSequencia().compareTo(o.getSequencia());
    }

}
