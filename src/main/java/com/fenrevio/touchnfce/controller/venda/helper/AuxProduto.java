/*
 * Turns typed or scanned text into priced product search results. processaTexto splits a weighable
 * barcode into product code and value, or keeps plain text as the code. getProdutosPrecos then
 * fetches products through HelperPrecos, using the open NFCe's commercial context when one is
 * given. For a weighable code with a positive value, it derives the quantity from the table price.
 */
package com.fenrevio.touchnfce.controller.venda.helper;

import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.exceptions.ExceptionTabelaPrecosDinamica;
import com.fenrevio.touchnfce.helpers.preco.HelperPrecos;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.modeltemp.TempPesquisaProduto;
import com.fenrevio.touchnfce.utils.UtilNFCe;

import java.util.List;

public class AuxProduto {

    public TempPesquisaProduto.TextProduto getProdutosPrecos(String texto, NFCe nfce) throws ExceptionTabelaPrecosDinamica, ExceptionAvaliadorExpressoes {
        if (texto == null) {
            return null;
        }

        HelperPrecos helper = Main.getBean(HelperPrecos.class);

        List<TempPesquisaProduto> prod = null;

        TempPesquisaProduto.TextProduto textProduto = processaTexto(texto);
        // With an NFCe, its client unit, representative, freight type, operation nature and
        // payment terms feed the price lookup; without one, only company, options, user and group
        // are used.
        if (nfce != null) {
            prod = helper.getProdutos(
                    textProduto.getCodigoProduto(),
                    StaticObjects.getEmpresa(),
                    nfce.getUnidadeFatCliente(),
                    StaticObjects.getOpcoes(),
                    nfce.getRepresentante(),
                    StaticObjects.getUsuario(),
                    StaticObjects.getGrupo(),
                    nfce.getDadosTransporte().getTipoFrete(),
                    nfce.getNaturezaOperacao(),
                    nfce.getCondicoesPagamento(), null, null
            );
        } else {
            prod = helper.getProdutos(
                    textProduto.getCodigoProduto(),
                    StaticObjects.getEmpresa(),
                    null,
                    StaticObjects.getOpcoes(),
                    null,
                    StaticObjects.getUsuario(),
                    StaticObjects.getGrupo(),
                    null, null, null, null, null
            );
        }

        // Only the first result is used. Example: printed value 12.50 and table price 5.00 give
        // quantity 2.5, rounded to 3 decimals. The total is pinned to 12.50 through the
        // fixed-total flag.
        if (textProduto.getValor() > 0 && !prod.isEmpty()) {
            TempPesquisaProduto temp = prod.get(0);
            Double valorTabelaPreco = temp.getValorUnitarioTabPreco();
            textProduto.setQuantidade(
                    ToolFormatter.arrredondarNumero(
                            textProduto.getValor() / valorTabelaPreco, 3
                    )
            );
            temp.setValorTotalFixo(textProduto.getValor());
            temp.setUsaValorTotalFixo(true);
            textProduto.setCodigoPesavel(true);
        }

        textProduto.setTempPesquisaProduto(prod);
        return textProduto;
    }

    /**
     * For texts accepted by UtilNFCe.isCodigoPesavel (at least 12 characters), indexes 1–6 hold
     * the code and 7–11 the value, with 3 integer and 2 decimal digits. Example: "2001234012507"
     * gives code "1234" and value 12.50.
     */
    private TempPesquisaProduto.TextProduto processaTexto(String texto) {
        TempPesquisaProduto.TextProduto result = new TempPesquisaProduto.TextProduto();
        if (UtilNFCe.isCodigoPesavel(texto)) {
            String codigo = texto.substring(1, 7);
            String valor = texto.substring(7, 12);
            String prefixo = valor.substring(0, 3);
            String sufixo = valor.substring(3, 5);
            Double valorConv = new Double(prefixo + "." + sufixo);
            result.setCodigoProduto(ToolString.removerZerosAEsquerda(codigo));
            result.setValor(valorConv);
        } else {
            result.setCodigoProduto(texto);
        }
        return result;
    }

}
