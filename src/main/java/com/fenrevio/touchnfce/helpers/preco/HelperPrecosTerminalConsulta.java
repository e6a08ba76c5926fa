/*
 * Answers a product price query by barcode with the product's name and unit price from the base
 * price table. The company and NFC-e options are resolved on the first call and cached in fields
 * for later calls. Each one is taken from StaticObjects first and loaded through its service only
 * when that value is null. The company is resolved before the options because the options lookup
 * needs it.
 */
package com.fenrevio.touchnfce.helpers.preco;

import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basenativeequipments.comunicadorconsultapreco.InterfaceConsultaDadosProduto;
import com.fenrevio.basenativeequipments.comunicadorconsultapreco.model.DadosConsultaProduto;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.constants.EnumTipoPesqProduto;
import com.fenrevio.touchnfce.helpers.preco.tabbase.HelperPrecosTabBase;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.NFCeOpcoes;
import com.fenrevio.touchnfce.modeltemp.TempPesquisaProduto;
import com.fenrevio.touchnfce.service.impl.ServiceEmpresa;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeOpcoes;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperPrecosTerminalConsulta implements InterfaceConsultaDadosProduto {

    /**
     * Set once and then reused; this class never clears or refreshes it.
     */
    private Empresa empresa;
    private NFCeOpcoes nfceOpcoes;

    public HelperPrecosTerminalConsulta() {
    }

    @Override
    public DadosConsultaProduto consultaProduto(String codigoProduto) throws Exception {
        if (empresa == null) {
            empresa = StaticObjects.getEmpresa();
            if (empresa == null) {
                empresa = Main.getBean(ServiceEmpresa.class).get(StaticObjects.getDadosSincronizacao().getIdEmpresa());
            }
        }
        if (nfceOpcoes == null) {
            nfceOpcoes = StaticObjects.getOpcoes();
            if (nfceOpcoes == null) {
                nfceOpcoes = Main.getBean(ServiceNFCeOpcoes.class).findByEmpresa(empresa);
            }
        }
        // Asks for one record on page one, so only the best match matters; a barcode with no match
        // is retried as an auxiliary code.
        List<TempPesquisaProduto> prod = new HelperPrecosTabBase()
                .getPesqTabBase(codigoProduto, EnumTipoPesqProduto.TIPO_PESQ_COD_BARRAS, empresa, nfceOpcoes.getTabelaPrecoBase(), 1, 1);
        // An empty or missing result means the code is unknown, which is reported to the caller as
        // null rather than an exception.
        if (!TMethods.isWithData(prod)) {
            return null;
        }
        DadosConsultaProduto cons = new DadosConsultaProduto(prod.get(0).getNomeProduto(), prod.get(0).getValorUnitario());
        return cons;
    }
}
