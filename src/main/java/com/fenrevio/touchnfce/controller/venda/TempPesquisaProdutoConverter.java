/*
 * Wraps each product search result with its position in the source list, so that a TreeSet of them
 * keeps the list's order, and renders each result as a code followed by the product name. A global
 * option, read on every toString call, decides which code is shown.
 */
package com.fenrevio.touchnfce.controller.venda;

import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.modeltemp.TempPesquisaProduto;
import com.fenrevio.touchnfce.properties.ConfPropertiesLoader;

import java.util.List;
import java.util.TreeSet;

import lombok.Data;

@Data
public class TempPesquisaProdutoConverter implements Comparable<TempPesquisaProdutoConverter> {

    private Integer sequencia;
    private TempPesquisaProduto tempPesqProd;
    private ConfPropertiesLoader confProps;

    public TempPesquisaProdutoConverter(int sequencia, TempPesquisaProduto tempPesqProd) {
        this.sequencia = sequencia;
        this.tempPesqProd = tempPesqProd;
        this.confProps = ConfPropertiesLoader.get();
    }

    @Override
    public String toString() {
        String text = "";
        // An option value of 1 shows the auxiliary code, and any other value shows the product id,
        // so id 15 named P gives "15 P".
        if (StaticObjects.getOpcoes().getUsarCodAuxiliar().shortValue() == 1) {
            text = tempPesqProd.getCodAuxiliar() + " " + tempPesqProd.getNomeProduto();
        } else {
            text = tempPesqProd.getIdProduto() + " " + tempPesqProd.getNomeProduto();
        }
        return text;
    }

    public static TreeSet<TempPesquisaProdutoConverter> converterList(List<TempPesquisaProduto> prod) {
        TreeSet<TempPesquisaProdutoConverter> ret = new TreeSet<>();
        // Each entry gets a distinct index counted from 0, so the set keeps every entry in the
        // list's order.
        int index = 0;
        for (TempPesquisaProduto tp : prod) {
            ret.add(new TempPesquisaProdutoConverter(index, tp));
            index++;
        }
        return ret;
    }

    @Override
    public int compareTo(TempPesquisaProdutoConverter o) {
        return getSequencia().compareTo(o.getSequencia());
    }

}
