/*
 * Adapts an NFCeItem, together with the company, issue date and document model passed alongside
 * it, to CBSInterfaceSetParams. This lets SCompCBSParams read inputs and write CBS results without
 * touching the item directly. Getters read from the item or the stored context, and every setter
 * writes into the item's NFCeItemCbs.
 */
package com.fenrevio.touchnfce.helpers.impostos.cbs.params.adapter;

import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.touchnfce.helpers.impostos.cbs.params.CBSInterfaceSetParams;
import com.fenrevio.touchnfce.model.Cfop;
import com.fenrevio.touchnfce.model.ClassificacaoTributariaCbsIbs;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.IncidenciaCbsIbs;
import com.fenrevio.touchnfce.model.ModeloDocFiscal;
import com.fenrevio.touchnfce.model.ModeloFiscalCbsIbs;
import com.fenrevio.touchnfce.model.NFCeItem;
import com.fenrevio.touchnfce.model.Ncm;
import com.fenrevio.touchnfce.model.ParamTribCbsIbsClass;

import java.util.Date;

public class NFCeItemCBSAdapter implements CBSInterfaceSetParams
{

    /**
     * Held by reference, so the setters change this item's CBS object in place.
     */
    final NFCeItem item;
    final Empresa empresa;
    /**
     * May be null; SCompCBSParams substitutes the current date.
     */
    final Date dataEmissao;
    final ModeloDocFiscal modeloDocFiscal;

    public NFCeItemCBSAdapter(NFCeItem item, Empresa empresa, Date dataEmissao, ModeloDocFiscal modeloDocFiscal)
    {
        this.item = item;
        this.empresa = empresa;
        this.dataEmissao = dataEmissao;
        this.modeloDocFiscal = modeloDocFiscal;
    }

    @Override
    public void setIncidenciaCBS(IncidenciaCbsIbs incidencia)
    {
        // Requires item.getCbs() to be non-null, which SCompCBSParams.setParams ensures before
        // building the adapter; the same holds for every setter here.
        item.getCbs().setIncidenciaTributaria(incidencia);
    }

    @Override
    public void setClassificacaoCBS(ClassificacaoTributariaCbsIbs classificacao)
    {
        item.getCbs().setIncidenciaTributariaClass(classificacao);
    }

    @Override
    public void setAliquotaCBS(Double aliquota)
    {
        item.getCbs().setAliquotaCBS(aliquota);

    }

    @Override
    public void setAliquotaPresumidaCBS(Double aliquotaPresumida)
    {
        // The interface's presumed rate maps onto the item's presumed-credit rate field.
        item.getCbs().setAliquotaCredPresumidoCBS(aliquotaPresumida);

    }

    @Override
    public void setPercRedAliquotaCBS(Double percRedAliquotaCBS)
    {
        item.getCbs().setPercRedAliquotaCBS(percRedAliquotaCBS);
    }

    @Override
    public ModeloFiscalCbsIbs getModeloFiscalCBSIBS()
    {
        // Returning null when the item has no fiscal model makes SCompCBSParams take the
        // parameter-class path.
        if (item.getModeloFiscal() != null) {
            return item.getModeloFiscal().getModeloFiscalCbsIbs();
        }
        return null;
    }

    @Override
    public Empresa getEmpresa()
    {
        return empresa;
    }

    @Override
    public Date getDataEmissao()
    {
        return dataEmissao;
    }

    @Override
    public Ncm getNcm()
    {
        // Null when the item has no product; that null NCM is then passed on to the classification
        // lookup.
        return item.getProduto() != null ? item.getProduto().getNcm() : null;
    }

    @Override
    public EnumConstModDocFiscal getModeloDocFiscal()
    {
        // Maps the document model's code to the enum; modeloDocFiscal must be non-null here.
        return EnumConstModDocFiscal.get(modeloDocFiscal.getCodigo());
    }

    @Override
    public void setPercRedBC(Double percRedBC)
    {
        item.getCbs().setPercRedBC(percRedBC);
    }

    @Override
    public Cfop getCfop()
    {
        return item.getCfop();
    }

    @Override
    public ClassificacaoTributariaCbsIbs getClassificacaoTributariaCbsIbs()
    {
        // Yields null when the item has no parameter class instead of failing.
        return item.getParamTribCbsIbsClass() != null ? item.getParamTribCbsIbsClass().getClassificacaoTrib() : null;
    }

    @Override
    public ParamTribCbsIbsClass getParamTribCBSIBS()
    {
        return item.getParamTribCbsIbsClass();
    }

    @Override
    public void setClassificacaoCBSReg(ClassificacaoTributariaCbsIbs incidenciaTributariaClassReg)
    {
        item.getCbs().setIncidenciaTributariaClassReg(incidenciaTributariaClassReg);
    }

    @Override
    public void setIncidenciaCBSReg(IncidenciaCbsIbs incidenciaTributariaReg)
    {
        item.getCbs().setIncidenciaTributariaReg(incidenciaTributariaReg);
    }

    @Override
    public void setAliquotaCBSReg(Double aliquota)
    {
        item.getCbs().setAliquotaCBSReg(aliquota);

    }

    @Override
    public void setAliquotaDiferimento(Double percDiferimentoCBS)
    {
        // The deferral percentage read from the fiscal model is stored as the item's CBS deferral
        // rate.
        item.getCbs().setAliquotaDiferimentoCBS(percDiferimentoCBS);
    }
}
