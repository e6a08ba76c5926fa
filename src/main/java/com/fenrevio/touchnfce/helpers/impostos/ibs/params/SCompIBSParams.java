/*
 * Fills the IBS tax fields of an NFC-e item. setParams makes sure the item has an NFCeItemIbs
 * holder, wraps the item and its emission context in an adapter, and lets setParamsInternal choose
 * a path. One path is driven by the fiscal model on the item and uses AuxSetParamsCbsIbsOld. The
 * other is driven by the item's tax parametrization class and uses AuxSetParamsCbsIbs. Each path
 * returns without writing when a required input is missing, defaults the issue date to now, and
 * stores the classification, rate reductions, base reduction, deferral percentages and municipal
 * and state rates through the adapter.
 */
package com.fenrevio.touchnfce.helpers.impostos.ibs.params;

import com.fenrevio.basementor.constants.enums.impostos.EnumConstantsTipoImp;
import com.fenrevio.basementor.constants.enums.impostos.cbsibs.EnumConstantsTipoAliqCBSIBS;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.helpers.impostos.AuxSetParamsCbsIbs;
import com.fenrevio.touchnfce.helpers.impostos.AuxSetParamsCbsIbsOld;
import com.fenrevio.touchnfce.helpers.impostos.ibs.params.adapters.NFCeItemIBSAdapter;
import com.fenrevio.touchnfce.model.Cidade;
import com.fenrevio.touchnfce.model.ClassificacaoTributariaCbsIbs;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.ModeloDocFiscal;
import com.fenrevio.touchnfce.model.ModeloFiscalCbsIbs;
import com.fenrevio.touchnfce.model.NFCeItem;
import com.fenrevio.touchnfce.model.NFCeItemIbs;

import java.util.Date;

import org.springframework.stereotype.Service;

@Service
public class SCompIBSParams {

    /**
     * The holder must exist before the adapter is used, because every adapter setter writes
     * through item.getIbs(). An existing holder is reused, so any field the chosen path does not
     * write keeps its earlier value.
     */
    public void setParams(NFCeItem nfceItem, Empresa empresa, Date dataEmissao, ModeloDocFiscal modelo, Cidade cidadeCli) throws ExceptionInvalidData {
        if (nfceItem.getIbs() == null) {
            nfceItem.setIbs(new NFCeItemIbs());
        }
        setParamsInternal(new NFCeItemIBSAdapter(nfceItem, empresa, dataEmissao, modelo, cidadeCli));
    }

    // Items with a CBS/IBS fiscal model use the legacy path; otherwise the tax parametrization is used
    private void setParamsInternal(IBSInterfaceSetParams item) throws ExceptionInvalidData {
        if (item.getModeloFiscalCbsIbs() != null) {
            setParamsInternalOld(item);
        } else {
            setParamsInternalNew(item);
        }
    }

    /**
     * Returns before any write when the parametrization, company or client city is missing, which
     * leaves the holder as it was.
     */
    private void setParamsInternalNew(IBSInterfaceSetParams item) throws ExceptionInvalidData {
        if (item.getParamTribCbsIbs() == null) {
            return;
        }
        if (item.getEmpresa() == null) {
            return;
        }
        if (item.getCidadeCliente() == null) {
            return;
        }
        // A null issue date falls back to the current time, and that time is used for every rate
        // lookup below.
        Date dataEmissao = item.getDataEmissao();
        if (item.getDataEmissao() == null) {
            dataEmissao = new Date();
        }
        AuxSetParamsCbsIbs auxSet = new AuxSetParamsCbsIbs();
        // The incidence comes from the classification linked to the parametrization, not from a
        // fiscal model on the item, which is null on this path.
        item.setIncidenciaIBS(item.getParamTribCbsIbs().getClassificacaoTrib().getIncidenciaCbsIbs());

        ClassificacaoTributariaCbsIbs incidenciaTributariaClass = item.getParamTribCbsIbs().getClassificacaoTrib();
        item.setClassificacaoIBS(incidenciaTributariaClass);

        // The classification supplies the default reductions. When the model's rate type equals
        // INFORMADA, the model's own values replace both. For example, a classification reduction
        // of 60.0 with an INFORMADA model reduction of 30.0 stores 30.0.
        Double percRedAliqIBSMun = incidenciaTributariaClass.getPercRedAliquotaIBSMun();
        Double percRedAliqIBSUF = incidenciaTributariaClass.getPercRedAliquotaIBSUF();

        // The model is reached through the parametrization's nested parameter record.
        ModeloFiscalCbsIbs modelo = item.getParamTribCbsIbs().getParamTribCbsIbs().getModeloFiscalCbsIbs();

        if (ToolMethods.isEqualsNumber(modelo.getTipoAliquota(), EnumConstantsTipoAliqCBSIBS.INFORMADA.getValue())) {
            percRedAliqIBSMun = modelo.getPercRedAliquotaIBSMun();
            percRedAliqIBSUF = modelo.getPercRedAliquotaIBSUF();
        }

        item.setPercRedAliquotaIBSMun(percRedAliqIBSMun);
        item.setPercRedAliquotaIBSUF(percRedAliqIBSUF);

        item.setPercRedBC(auxSet.getRedBC(incidenciaTributariaClass, modelo));

        item.setAliquotaDiferimentoIBSMun(modelo.getPercDiferimentoIBSMun());
        item.setAliquotaDiferimentoIBSUF(modelo.getPercDiferimentoIBSUF());

        // The helper receives the rate type converted to its enum, along with the model's typed
        // rate, the date and the client city, and returns the rate to store for each tax sphere.
        item.setAliquotaIBSMun(auxSet.getAliquota(
                dataEmissao, item.getCidadeCliente(), EnumConstantsTipoAliqCBSIBS.get(modelo.getTipoAliquota()), EnumConstantsTipoImp.IBS_MUN,
                modelo.getAliquotaIBSMun()));
        item.setAliquotaIBSUF(auxSet.getAliquota(
                dataEmissao, item.getCidadeCliente(), EnumConstantsTipoAliqCBSIBS.get(modelo.getTipoAliquota()), EnumConstantsTipoImp.IBS_UF,
                modelo.getAliquotaIBSUF()));

        // Regular taxation group: filled only when the classification requires it, cleared otherwise
        if (ToolMethods.isAffirmative(incidenciaTributariaClass.getIndGrupoTribReg())) {

            // The group's classification and incidence come from the same nested model used above.
            item.setClassificacaoIBSReg(item.getParamTribCbsIbs().getParamTribCbsIbs().getModeloFiscalCbsIbs().getIncidenciaTributariaClassReg());
            item.setIncidenciaIBSReg(item.getParamTribCbsIbs().getParamTribCbsIbs().getModeloFiscalCbsIbs().getIncidenciaTributariaReg());

            // The regular rates are always requested as CONFORME_PARAMETRIZACAO with a typed value
            // of 0.0, so the model's rate type has no effect on them.
            item.setAliquotaIbsMunReg(auxSet.getAliquota(
                    dataEmissao, item.getCidadeCliente(), EnumConstantsTipoAliqCBSIBS.CONFORME_PARAMETRIZACAO, EnumConstantsTipoImp.IBS_MUN, 0.0));
            item.setAliquotaIbsUFReg(auxSet.getAliquota(
                    dataEmissao, item.getCidadeCliente(), EnumConstantsTipoAliqCBSIBS.CONFORME_PARAMETRIZACAO, EnumConstantsTipoImp.IBS_UF, 0.0));

        } else {
            // Clearing matters because the holder may be reused, and otherwise a group written by
            // an earlier call would remain.
            item.setClassificacaoIBSReg(null);
            item.setIncidenciaIBSReg(null);
            item.setAliquotaIbsMunReg(0.0);
            item.setAliquotaIbsUFReg(0.0);
        }

    }

    /**
     * Legacy path, taken when the item has its own CBS/IBS fiscal model. It never writes the
     * regular-taxation group fields.
     */
    private void setParamsInternalOld(IBSInterfaceSetParams item) throws ExceptionInvalidData {
        if (item.getModeloFiscalCbsIbs() == null) {
            return;
        }
        if (item.getEmpresa() == null) {
            return;
        }
        if (item.getCidadeCliente() == null) {
            return;
        }
        Date dataEmissao = item.getDataEmissao();
        if (item.getDataEmissao() == null) {
            dataEmissao = new Date();
        }
        AuxSetParamsCbsIbsOld auxSet = new AuxSetParamsCbsIbsOld();

        ModeloFiscalCbsIbs modelo = item.getModeloFiscalCbsIbs();

        item.setIncidenciaIBS(modelo.getIncidenciaTributaria());
        // When the model has no classification, AuxSetParamsCbsIbsOld derives one from the date,
        // company, NCM, document model and CFOP.
        ClassificacaoTributariaCbsIbs incidenciaTributariaClass = modelo.getIncidenciaTributariaClass();
        if (incidenciaTributariaClass == null) {
            incidenciaTributariaClass = auxSet.getCodClassTributaria(
                    dataEmissao,
                    item.getEmpresa(),
                    item.getNcm(),
                    modelo,
                    item.getModeloDocFiscal(),
                    item.getCfop());
        }
        item.setClassificacaoIBS(incidenciaTributariaClass);

        Double percRedAliqIBSMun = incidenciaTributariaClass.getPercRedAliquotaIBSMun();
        Double percRedAliqIBSUF = incidenciaTributariaClass.getPercRedAliquotaIBSUF();

        // The override rule for reductions is the same as on the parametrization path: an
        // INFORMADA model's reductions win over the classification's.
        if (ToolMethods.isEqualsNumber(modelo.getTipoAliquota(), EnumConstantsTipoAliqCBSIBS.INFORMADA.getValue())) {
            percRedAliqIBSMun = modelo.getPercRedAliquotaIBSMun();
            percRedAliqIBSUF = modelo.getPercRedAliquotaIBSUF();
        }

        item.setPercRedAliquotaIBSMun(percRedAliqIBSMun);
        item.setPercRedAliquotaIBSUF(percRedAliqIBSUF);

        item.setPercRedBC(auxSet.getRedBC(incidenciaTributariaClass, modelo));

        item.setAliquotaDiferimentoIBSMun(modelo.getPercDiferimentoIBSMun());
        item.setAliquotaDiferimentoIBSUF(modelo.getPercDiferimentoIBSUF());

        // Unlike the parametrization path, the legacy helper receives the whole model instead of a
        // rate-type enum.
        item.setAliquotaIBSMun(auxSet.getAliquota(
                dataEmissao, item.getCidadeCliente(), modelo, EnumConstantsTipoImp.IBS_MUN, modelo.getAliquotaIBSMun()));
        item.setAliquotaIBSUF(auxSet.getAliquota(
                dataEmissao, item.getCidadeCliente(), modelo, EnumConstantsTipoImp.IBS_UF, modelo.getAliquotaIBSUF()));

    }

}
