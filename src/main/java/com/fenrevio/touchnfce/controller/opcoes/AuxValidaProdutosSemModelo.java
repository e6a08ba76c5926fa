/*
 * Writes a text report that pairs every product in the company's base price table with the fiscal
 * model AuxModeloFiscal resolves for it under a given operation nature, so products without a
 * model can be found. Both methods take the same path: they load the table through the
 * ServiceTabelaPrecoBase bean, resolve a model for each product, add one line of fields per
 * product, and then write the file into baseDir. They differ only in whether a customer unit is
 * passed to the lookup and in the output file name.
 */
package com.fenrevio.touchnfce.controller.opcoes;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementortools.tools.textfile.writter.ToolTextFileWritter;
import com.fenrevio.basementortools.tools.textfile.writter.model.TextLineWritter;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.controller.venda.auxmodelofiscal.AuxModeloFiscal;
import com.fenrevio.touchnfce.model.ModeloFiscal;
import com.fenrevio.touchnfce.model.NFCeOpcoes;
import com.fenrevio.touchnfce.model.NaturezaOperacao;
import com.fenrevio.touchnfce.model.TabelaPrecoBase;
import com.fenrevio.touchnfce.model.TabelaPrecoBaseProduto;
import com.fenrevio.touchnfce.model.UnidadeFatCliente;
import com.fenrevio.touchnfce.service.impl.ServiceTabelaPrecoBase;

import java.io.File;

public class AuxValidaProdutosSemModelo {

    /**
     * Resolves the model with no customer and the last flag false, through the same
     * getModeloFiscalNFCe call that the NFe variant uses.
     */
    public void validaProdutosSemModeloNFCe(File baseDir, NFCeOpcoes nfce, NaturezaOperacao natOp) throws ExceptionIO {

        ServiceTabelaPrecoBase service = Main.getBean(ServiceTabelaPrecoBase.class);
        TabelaPrecoBase tab = service.get(nfce.getEmpresa());

        AuxModeloFiscal aux = new AuxModeloFiscal();
        ToolTextFileWritter writer = new ToolTextFileWritter();
        // Lines follow the order of the table's products, one per product, so an empty product
        // list yields a report with no lines.
        for (TabelaPrecoBaseProduto tp : tab.getProdutos()) {
            ModeloFiscal mod = aux.getModeloFiscalNFCe(tp.getProduto(), null, null, null, natOp, nfce.getEmpresa(), false);
            // Field order on every line: table id, product id, auxiliary code, name, unit symbol
            // written twice, sale value, nature id, nature description, model id, and model
            // description.
            TextLineWritter line = writer.newLine();
            line.newReg(tab.getIdentificador());
            line.newReg(tp.getProduto().getIdentificador());
            line.newReg(tp.getProduto().getCodigoAuxiliar());
            line.newReg(tp.getProduto().getNome());
            line.newReg(tp.getProduto().getUnidadeMedida().getSigla());
            line.newReg(tp.getProduto().getUnidadeMedida().getSigla());
            line.newReg(tp.getValorVenda());
            line.newReg(natOp.getIdentificador());
            line.newReg(natOp.getDescricao());
            if (mod != null) {
                line.newReg(mod.getIdentificador());
                line.newReg(mod.getDescricao());
            } else {
                // When the lookup returns null, 0 and the fixed text fill the last two fields, so
                // every line keeps the same number of fields and unmatched products can be
                // filtered on that text.
                line.newReg(0L);
                line.newReg("SEM MODELO FISCAL");
            }
        }
        // Written once, after all lines are built, so an exception raised while handling any
        // product means no file is written.
        writer.writeOnOutputStream(new File(baseDir.getAbsolutePath() + "/produtos_vs_modelos_nfce.txt"));

    }

    /**
     * Builds the same report as the NFC-e variant, but passes the customer unit to the lookup so
     * the model can depend on that customer, and writes to the nfe file name.
     */
    public void validaProdutosSemModeloNFe(File baseDir, NFCeOpcoes nfce, UnidadeFatCliente cliente, NaturezaOperacao natOp) throws ExceptionIO {

        ServiceTabelaPrecoBase service = Main.getBean(ServiceTabelaPrecoBase.class);
        TabelaPrecoBase tab = service.get(nfce.getEmpresa());

        AuxModeloFiscal aux = new AuxModeloFiscal();
        ToolTextFileWritter writer = new ToolTextFileWritter();
        for (TabelaPrecoBaseProduto tp : tab.getProdutos()) {
            ModeloFiscal mod = aux.getModeloFiscalNFCe(tp.getProduto(), cliente, null, null, natOp, nfce.getEmpresa(), false);
            TextLineWritter line = writer.newLine();
            line.newReg(tab.getIdentificador());
            line.newReg(tp.getProduto().getIdentificador());
            line.newReg(tp.getProduto().getCodigoAuxiliar());
            line.newReg(tp.getProduto().getNome());
            line.newReg(tp.getProduto().getUnidadeMedida().getSigla());
            line.newReg(tp.getProduto().getUnidadeMedida().getSigla());
            line.newReg(tp.getValorVenda());
            line.newReg(natOp.getIdentificador());
            line.newReg(natOp.getDescricao());
            if (mod != null) {
                line.newReg(mod.getIdentificador());
                line.newReg(mod.getDescricao());
            } else {
                line.newReg(0L);
                line.newReg("SEM MODELO FISCAL");
            }
        }
        writer.writeOnOutputStream(new File(baseDir.getAbsolutePath() + "/produtos_vs_modelos_nfe.txt"));

    }

}
