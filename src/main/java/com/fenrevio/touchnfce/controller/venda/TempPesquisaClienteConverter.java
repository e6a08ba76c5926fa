/*
 * Wraps each client billing record in an object that carries its position in the source list, so
 * that a TreeSet of them keeps the list's order, and renders each record as one display line.
 * converterList assigns the positions 0, 1, 2 and so on, and compareTo orders only by that
 * position.
 */
package com.fenrevio.touchnfce.controller.venda;

import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.model.UnidadeFatCliente;
import com.fenrevio.touchnfce.properties.ConfPropertiesLoader;

import java.util.List;
import java.util.TreeSet;

import lombok.Data;

@Data
public class TempPesquisaClienteConverter implements Comparable<TempPesquisaClienteConverter> {

    private Integer sequencia;
    private UnidadeFatCliente tempPesqProd;
    private ConfPropertiesLoader confProps;

    public TempPesquisaClienteConverter(int sequencia, UnidadeFatCliente tempPesqProd) {
        this.sequencia = sequencia;
        this.tempPesqProd = tempPesqProd;
        this.confProps = ConfPropertiesLoader.get();
    }

    @Override
    public String toString() {
        String text = "";
            text = tempPesqProd.getPessoa().getNome();
            // The trade name is added only when isStrWithData accepts it, so the result is
            // "N/F(12) CPF/CNPJ: X" with a trade name or "N(12) CPF/CNPJ: X" without one.
            if (ToolMethods.isStrWithData(tempPesqProd.getPessoa().getNomeFantasia())) {
                text = text + "/" + tempPesqProd.getPessoa().getNomeFantasia();
            }
            text = text + "(" + tempPesqProd.getCliente().getCodigoCliente() + ")";
            text = text + " CPF/CNPJ: " + tempPesqProd.getPessoa().getComplemento().getCnpj();
        return text;
    }

    public static TreeSet<TempPesquisaClienteConverter> converterList(List<UnidadeFatCliente> prod) {
        TreeSet<TempPesquisaClienteConverter> ret = new TreeSet<>();
        // Counting from 0 gives every entry a distinct sequence, so the set merges no two entries
        // even when their records are equal.
        int index = 0;
        for (UnidadeFatCliente tp : prod) {
            ret.add(new TempPesquisaClienteConverter(index, tp));
            index++;
        }
        return ret;
    }

    @Override
    public int compareTo(TempPesquisaClienteConverter o) {
        return getSequencia().compareTo(o.getSequencia());
    }

}
