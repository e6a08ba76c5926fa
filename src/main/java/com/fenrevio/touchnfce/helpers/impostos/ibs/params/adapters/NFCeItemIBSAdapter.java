/*
 * Adapts an NFCeItem plus its emission context (company, issue date, document model and client
 * city) to the IBS parameter contract. The getters read either the values fixed at construction or
 * data on the item itself. Every setter writes into item.getIbs(), so that holder must be set
 * before any setter runs, and SCompIBSParams.setParams ensures it. The adapter keeps no computed
 * state of its own; all results end up on the item.
 */
package com.fenrevio.touchnfce.helpers.impostos.ibs.params.adapters;

import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.touchnfce.helpers.impostos.ibs.params.IBSInterfaceSetParams;
import com.fenrevio.touchnfce.model.Cfop;
import com.fenrevio.touchnfce.model.Cidade;
import com.fenrevio.touchnfce.model.ClassificacaoTributariaCbsIbs;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.IncidenciaCbsIbs;
import com.fenrevio.touchnfce.model.ModeloDocFiscal;
import com.fenrevio.touchnfce.model.ModeloFiscalCbsIbs;
import com.fenrevio.touchnfce.model.NFCeItem;
import com.fenrevio.touchnfce.model.Ncm;
import com.fenrevio.touchnfce.model.ParamTribCbsIbsClass;

import java.util.Date;

public class NFCeItemIBSAdapter implements IBSInterfaceSetParams {

    /**
     * Fixed at construction and passed straight from setParams; any of them may be null.
     */
    final NFCeItem item;
    final Empresa empresa;
    final Date dataEmissao;
    final Cidade cidade;
    final ModeloDocFiscal modeloDocFiscal;

    public NFCeItemIBSAdapter(NFCeItem item, Empresa empresa, Date dataEmissao, ModeloDocFiscal modeloDocFiscal, Cidade cidade) {
        this.item = item;
        this.empresa = empresa;
        this.dataEmissao = dataEmissao;
        this.modeloDocFiscal = modeloDocFiscal;
        this.cidade = cidade;
    }

    /**
     * Returns null when the item has no fiscal model, which sends SCompIBSParams to the
     * parametrization path.
     */
    @Override
    public ModeloFiscalCbsIbs getModeloFiscalCbsIbs() {
        if (item.getModeloFiscal() != null) {
            return item.getModeloFiscal().getModeloFiscalCbsIbs();
        }
        return null;
    }

    @Override
    public void setIncidenciaIBS(IncidenciaCbsIbs incidencia) {
        // Like every setter here, this writes into the item's IBS holder rather than the adapter.
        item.getIbs().setIncidenciaTributaria(incidencia);
    }

    @Override
    public void setClassificacaoIBS(ClassificacaoTributariaCbsIbs classificacao) {
        item.getIbs().setIncidenciaTributariaClass(classificacao);
    }

    @Override
    public void setAliquotaIBSUF(Double aliquota) {
        item.getIbs().setAliquotaIBSUF(aliquota);
    }

    @Override
    public void setAliquotaIBSMun(Double aliquota) {
        item.getIbs().setAliquotaIBSMun(aliquota);
    }

    @Override
    public void setPercRedAliquotaIBSUF(Double aliquota) {
        item.getIbs().setPercRedAliquotaIBSUF(aliquota);
    }

    @Override
    public void setPercRedAliquotaIBSMun(Double aliquota) {
        item.getIbs().setPercRedAliquotaIBSMun(aliquota);
    }

    @Override
    public Empresa getEmpresa() {
        return this.empresa;
    }

    @Override
    public Date getDataEmissao() {
        return dataEmissao;
    }

    @Override
    public Ncm getNcm() {
        // Yields null when the item has no product, so the legacy classification lookup then
        // receives a null NCM.
        return item.getProduto() != null
            ? item.getProduto().getNcm() : null;
    }

    @Override
    public EnumConstModDocFiscal getModeloDocFiscal() {
        // Converts the document model's code to the enum. Only the legacy path reads it, and only
        // when the fiscal model has no classification.
        return EnumConstModDocFiscal.get(modeloDocFiscal.getCodigo());
    }

    @Override
    public void setPercRedBC(Double percRedBC) {
        item.getIbs().setPercRedBC(percRedBC);
    }

    @Override
    public Cidade getCidadeCliente() {
        // Comes from the constructor and is not derived from the item. A null value makes both
        // paths return before writing.
        return this.cidade;
    }

    @Override
    public Cfop getCfop() {
        return this.item.getCfop();
    }

    @Override
    public ParamTribCbsIbsClass getParamTribCbsIbs() {
        // Read from the item; a null value stops the parametrization path early.
        return item.getParamTribCbsIbsClass();
    }

    @Override
    public void setClassificacaoIBSReg(ClassificacaoTributariaCbsIbs incidenciaTributariaClassReg) {
        // The Reg setters are written by the parametrization path, which sets them to null and 0.0
        // when the classification does not call for the group.
        this.item.getIbs().setIncidenciaTributariaClassReg(incidenciaTributariaClassReg);
    }

    @Override
    public void setIncidenciaIBSReg(IncidenciaCbsIbs incidenciaTributariaReg) {
        this.item.getIbs().setIncidenciaTributariaReg(incidenciaTributariaReg);
    }

    @Override
    public void setAliquotaIbsMunReg(Double aliquota) {
        this.item.getIbs().setAliquotaIBSMunReg(aliquota);
    }

    @Override
    public void setAliquotaIbsUFReg(Double aliquota) {
        this.item.getIbs().setAliquotaIBSUFReg(aliquota);
    }

    @Override
    public void setAliquotaDiferimentoIBSUF(Double percDiferimentoIBSUF) {
        this.item.getIbs().setAliquotaDiferimentoIBSUF(percDiferimentoIBSUF);
    }

    @Override
    public void setAliquotaDiferimentoIBSMun(Double percDiferimentoIBSMun) {
        this.item.getIbs().setAliquotaDiferimentoIBSMun(percDiferimentoIBSMun);
    }

}
