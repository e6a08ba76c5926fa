/*
 * Fills an NFC-e item's CBS parameters before calculation: classification, incidence, rate,
 * presumed-credit rate, rate reduction, base reduction and deferral. setParams makes sure the item
 * has an NFCeItemCbs, wraps it in NFCeItemCBSAdapter and passes it to setParamsInternal. That
 * method picks one of two paths: an older one driven by the item's fiscal model, or a newer one
 * driven by its tax parameter class. Both paths resolve the issue date, read a fiscal model and
 * write results only through CBSInterfaceSetParams setters.
 */
package com.fenrevio.touchnfce.helpers.impostos.cbs.params;

import com.fenrevio.basementor.constants.enums.impostos.EnumConstantsTipoImp;
import com.fenrevio.basementor.constants.enums.impostos.cbsibs.EnumConstantsTipoAliqCBSIBS;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.helpers.impostos.AuxSetParamsCbsIbs;
import com.fenrevio.touchnfce.helpers.impostos.AuxSetParamsCbsIbsOld;
import com.fenrevio.touchnfce.helpers.impostos.cbs.params.adapter.NFCeItemCBSAdapter;
import com.fenrevio.touchnfce.model.ClassificacaoTributariaCbsIbs;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.ModeloDocFiscal;
import com.fenrevio.touchnfce.model.ModeloFiscalCbsIbs;
import com.fenrevio.touchnfce.model.NFCeItem;
import com.fenrevio.touchnfce.model.NFCeItemCbs;

import java.util.Date;

import org.springframework.stereotype.Service;

@Service
public class SCompCBSParams
{

    /**
     * The NFCeItemCbs must exist first because every adapter setter writes into item.getCbs(). An
     * existing one is kept, so values from earlier runs persist until overwritten.
     */
    public void setParams(NFCeItem item, Empresa empresa, Date dataEmissao, ModeloDocFiscal modeloDocFiscal) throws ExceptionInvalidData
    {
        if (item.getCbs() == null) {
            item.setCbs(new NFCeItemCbs());
        }
        setParamsInternal(new NFCeItemCBSAdapter(item, empresa, dataEmissao, modeloDocFiscal));
    }

    void setParamsInternal(CBSInterfaceSetParams item) throws ExceptionInvalidData
    {
        // A fiscal model on the item takes precedence; parameter classes are used only when no
        // model is present.
        if (item.getModeloFiscalCBSIBS() != null) {
            setParamsInternalOld(item);
        } else {
            setParamsInternalNew(item);
        }
    }

    void setParamsInternalNew(CBSInterfaceSetParams item) throws ExceptionInvalidData
    {
        // Without a parameter class or a company, nothing is written and the item keeps its
        // current CBS values.
        if (item.getParamTribCBSIBS() == null) {
            return;
        }
        if (item.getEmpresa() == null) {
            return;
        }

        Date dataEmissao = item.getDataEmissao();

        if (item.getDataEmissao() == null) {
            dataEmissao = new Date();
        }

        AuxSetParamsCbsIbs auxSet = new AuxSetParamsCbsIbs();
        // The classification and the model chain below are dereferenced without checks, so they
        // must be present whenever a parameter class exists.
        ClassificacaoTributariaCbsIbs incidenciaTributariaClass = item.getParamTribCBSIBS().getClassificacaoTrib();
        item.setClassificacaoCBS(incidenciaTributariaClass);
        item.setIncidenciaCBS(incidenciaTributariaClass.getIncidenciaCbsIbs());

        ModeloFiscalCbsIbs modelo = item.getParamTribCBSIBS().getParamTribCbsIbs().getModeloFiscalCbsIbs();
        Double percRedAliqCBS = incidenciaTributariaClass.getPercRedAliquotaCBS();

        // For the informed rate type, the model's own reduction percentage replaces the
        // classification's.
        if (ToolMethods.isEqualsNumber(modelo.getTipoAliquota(), EnumConstantsTipoAliqCBSIBS.INFORMADA.getValue())) {
            percRedAliqCBS = modelo.getPercRedAliquotaCBS();
        }

        // The model's rate type and CBS rate are handed to AuxSetParamsCbsIbs, which returns the
        // rate to store.
        item.setAliquotaCBS(
                auxSet.getAliquota(
                        dataEmissao,
                        null,
                        EnumConstantsTipoAliqCBSIBS.get(modelo.getTipoAliquota()),
                        EnumConstantsTipoImp.CBS,
                        modelo.getAliquotaCBS())
        );
        // The presumed-credit rate is the model's raw CBS rate, not the resolved one.
        item.setAliquotaPresumidaCBS(modelo.getAliquotaCBS());
        item.setPercRedAliquotaCBS(percRedAliqCBS);
        item.setPercRedBC(auxSet.getRedBC(incidenciaTributariaClass, modelo));

        item.setAliquotaDiferimento(modelo.getPercDiferimentoCBS());

        // When the classification flags the regular group, the Reg classification and incidence
        // come from the fiscal model. The Reg rate is then looked up by parametrization with an
        // informed value of 0.0.
        if (ToolMethods.isAffirmative(incidenciaTributariaClass.getIndGrupoTribReg())) {
            item.setClassificacaoCBSReg(item.getParamTribCBSIBS().getParamTribCbsIbs().getModeloFiscalCbsIbs().getIncidenciaTributariaClassReg());
            item.setIncidenciaCBSReg(item.getParamTribCBSIBS().getParamTribCbsIbs().getModeloFiscalCbsIbs().getIncidenciaTributariaReg());
            item.setAliquotaCBSReg(
                    auxSet.getAliquota(
                            dataEmissao,
                            null,
                            EnumConstantsTipoAliqCBSIBS.CONFORME_PARAMETRIZACAO,
                            EnumConstantsTipoImp.CBS,
                            0.0)
            );
        } else {
            // Otherwise the Reg fields are cleared, so an NFCeItemCbs kept from a previous run
            // holds no stale regular-group data.
            item.setClassificacaoCBSReg(null);
            item.setIncidenciaCBSReg(null);
            item.setAliquotaCBSReg(0.0);
        }

    }


    void setParamsInternalOld(CBSInterfaceSetParams item) throws ExceptionInvalidData
    {
        if (item.getModeloFiscalCBSIBS() == null) {
            return;
        }

        ModeloFiscalCbsIbs modelo = item.getModeloFiscalCBSIBS();
        if (modelo == null) {
            return;
        }
        if (item.getEmpresa() == null) {
            return;
        }

        Date dataEmissao = item.getDataEmissao();

        if (item.getDataEmissao() == null) {
            dataEmissao = new Date();
        }

        AuxSetParamsCbsIbsOld auxSet = new AuxSetParamsCbsIbsOld();
        item.setIncidenciaCBS(modelo.getIncidenciaTributaria());


        // The model's classification is preferred; only when it is null is one derived from the
        // date, company, NCM, document model and CFOP.
        ClassificacaoTributariaCbsIbs incidenciaTributariaClass = modelo.getIncidenciaTributariaClass();

        if (incidenciaTributariaClass == null) {
            incidenciaTributariaClass = auxSet.getCodClassTributaria(dataEmissao, item.getEmpresa(), item.getNcm(), modelo, item.getModeloDocFiscal(), item.getCfop());
            item.setClassificacaoCBS(incidenciaTributariaClass);
        }

        Double percRedAliqCBS = incidenciaTributariaClass.getPercRedAliquotaCBS();

        if (ToolMethods.isEqualsNumber(modelo.getTipoAliquota(), EnumConstantsTipoAliqCBSIBS.INFORMADA.getValue())) {
            percRedAliqCBS = modelo.getPercRedAliquotaCBS();
        }

        // This writes the model's classification, possibly null; the last setter call in this
        // method replaces it with the resolved one.
        item.setClassificacaoCBS(modelo.getIncidenciaTributariaClass());
        item.setAliquotaCBS(
                auxSet.getAliquota(
                        dataEmissao,
                        null,
                        modelo,
                        EnumConstantsTipoImp.CBS,
                        modelo.getAliquotaCBS())
        );

        item.setAliquotaPresumidaCBS(modelo.getAliquotaCBS());
        item.setAliquotaDiferimento(modelo.getPercDiferimentoCBS());
        item.setPercRedAliquotaCBS(percRedAliqCBS);
        item.setPercRedBC(auxSet.getRedBC(incidenciaTributariaClass, modelo));

        item.setClassificacaoCBS(incidenciaTributariaClass);

    }


}
