/*
 * Collects product ids from search rows and passes them, or a single id with a quantity, to
 * ServiceTabelaPrecoPromocoes to look up promotion prices.
 */
package com.fenrevio.touchnfce.helpers.preco.tabpromocao;

import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.modeltemp.TempPesquisaProduto;
import com.fenrevio.touchnfce.service.impl.ServiceTabelaPrecoPromocoes;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HelperPrecosTabPromocao {

    /**
     * Resolved from Main's bean registry when the helper is built, so that registry must already
     * be able to supply the service.
     */
    ServiceTabelaPrecoPromocoes service = Main.getBean(ServiceTabelaPrecoPromocoes.class);

    public List<TempPesquisaProduto> getPesqTabPromocao(
            List<TempPesquisaProduto> temp, Empresa empresa, Date dataAtual) {
        // Input that ToolMethods.isWithData rejects is returned as it came, and the service is not
        // called.
        if (!ToolMethods.isWithData(temp)) {
            return temp;
        }
        List<Long> produtos = new ArrayList<>();
        for (TempPesquisaProduto t : temp) {
            produtos.add(t.getIdProduto());
        }
        // Ids keep the input order, with duplicates and nulls included; only ids reach the
        // service, so other fields of the input rows do not shape the result.
        return service.getPesqTabPromocao(produtos, empresa, dataAtual);
    }

    public TempPesquisaProduto getPesqTabPromocao(Long produto, Empresa empresa, Date dataAtual, Double quantidade) {
        // A null id returns null without calling the service.
        if (ToolMethods.isNull(produto)) {
            return null;
        }
        return service.getPesqTabPromocao(produto, empresa, dataAtual, quantidade);
    }
}
