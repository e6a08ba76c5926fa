/*
 * Pairs each Cidade with its position in a source list so that sets order cities by that position
 * rather than by the city itself.
 */
package com.fenrevio.touchnfce.controller.endereco;

import com.fenrevio.touchnfce.model.Cidade;

import java.util.List;
import java.util.TreeSet;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@EqualsAndHashCode
@Getter
@Setter
public class TempCidadePesquisaConverter implements Comparable<TempCidadePesquisaConverter>{
    
    public TempCidadePesquisaConverter(int sequencia, Cidade cid) {
        this.sequencia = sequencia;
        this.cidade = cid;
    }
    
    private Integer sequencia;
    private Cidade cidade;

    @Override
    public String toString() {
        // Display text is the sequence, a space and the city description, e.g. "0 " followed by
        // the description.
        return sequencia + " " + cidade.getDescricao();
    }
    
    /**
     * Sequences start at 0 in list order. Because compareTo uses only the sequence, iterating the
     * set reproduces the list order, and a city repeated in the list is kept once per position.
     */
    public static TreeSet<TempCidadePesquisaConverter> converterList(List<Cidade> listCidades){
        TreeSet ret = new TreeSet<TempCidadePesquisaConverter>();
        int index = 0;
        for (Cidade tp : listCidades){
            ret.add(new TempCidadePesquisaConverter(index, tp));
            index++;
        }
        return ret;
    }

    @Override
    public int compareTo(TempCidadePesquisaConverter o) {
        return this.getSequencia().compareTo(o.getSequencia());
    }
    
}
