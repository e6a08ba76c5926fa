/*
 * Finds the tax classification, rate and base-reduction percentage for an item, with the rate mode
 * taken from the fiscal model rather than from a separate argument. getCodClassTributaria uses the
 * model's own classification, or else a parametrization matched by date, company, NCM, incidence,
 * document model and CFOP. getAliquota starts from the reference rate for the tax and date and
 * adjusts it for municipal or state IBS. getRedBC picks the reduction percentage. Services are
 * fetched from Main.getBean on each call, and nothing is kept between calls.
 */
package com.fenrevio.touchnfce.helpers.impostos;

import com.fenrevio.basementor.constants.enums.impostos.EnumConstantsTipoImp;
import com.fenrevio.basementor.constants.enums.impostos.cbsibs.EnumConstantsTipoAliqCBSIBS;
import com.fenrevio.basementor.constants.enums.impostos.cbsibs.EnumConstantsTpAplicacaoIBSCBS;
import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.AliquotaPadraoImposto;
import com.fenrevio.touchnfce.model.AliquotaReferenciaImposto;
import com.fenrevio.touchnfce.model.Cfop;
import com.fenrevio.touchnfce.model.Cidade;
import com.fenrevio.touchnfce.model.ClassificacaoTributariaCbsIbs;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.ModeloFiscalCbsIbs;
import com.fenrevio.touchnfce.model.Ncm;
import com.fenrevio.touchnfce.model.ParamTribCbsIbsClassNcm;
import com.fenrevio.touchnfce.service.impl.ServiceAliquotaPadraoImposto;
import com.fenrevio.touchnfce.service.impl.ServiceAliquotaReferenciaImposto;
import com.fenrevio.touchnfce.service.impl.ServiceParamTribCbsIbsClassNcm;

import java.util.Date;

public class AuxSetParamsCbsIbsOld {

    /**
     * Returns the model's classification when it is set. Only a null one starts the
     * parametrization lookup, and that lookup throws E.ERP.2022.002 with company, NCM, incidence
     * and date when nothing matches.
     */
    public ClassificacaoTributariaCbsIbs getCodClassTributaria(Date dataEmissao, Empresa empresa, Ncm ncm, ModeloFiscalCbsIbs modelo, EnumConstModDocFiscal modeloDocFiscal, Cfop cfop) throws ExceptionInvalidData {
        ClassificacaoTributariaCbsIbs incidenciaTributariaClass = modelo.getIncidenciaTributariaClass();
        if (incidenciaTributariaClass == null) {
            ServiceParamTribCbsIbsClassNcm serviceParamTribCbsIbsClassNcmImpl = Main.getBean(ServiceParamTribCbsIbsClassNcm.class);
            ParamTribCbsIbsClassNcm parametrizado = serviceParamTribCbsIbsClassNcmImpl.getParametrizacao(dataEmissao, empresa, ncm, modelo.getIncidenciaTributaria(), modeloDocFiscal, cfop);
            if (parametrizado == null) {
                throw new ExceptionInvalidData("E.ERP.2022.002", new Object[]{empresa, ncm, modelo.getIncidenciaTributaria(), dataEmissao});
            }
            // The classification comes from the matched parametrization's class, so
            // getParamTribCbsIbsClass() must be non-null on any match.
            incidenciaTributariaClass = parametrizado.getParamTribCbsIbsClass().getClassificacaoTrib();
        }
        return incidenciaTributariaClass;
    }

    public Double getAliquota(Date dataEmissao, Cidade cidade, ModeloFiscalCbsIbs modelo, EnumConstantsTipoImp tipoImposto, Double aliqInformada) throws ExceptionInvalidData {

        // The model's rate type chooses the mode here. In informed mode, aliqInformada is returned
        // as is, null included, and no service is called.
        if (ToolMethods.isEqualsNumber(modelo.getTipoAliquota(), EnumConstantsTipoAliqCBSIBS.INFORMADA.getValue())) {
            return aliqInformada;
        }

        ServiceAliquotaReferenciaImposto serviceAliquotaReferenciaImpostoImpl = Main.getBean(ServiceAliquotaReferenciaImposto.class);
        AliquotaReferenciaImposto aliquotaReferencia = serviceAliquotaReferenciaImpostoImpl.getAliquotaReferenciaImposto(tipoImposto, dataEmissao);
        if (aliquotaReferencia == null) {
            // No reference rate for this tax type on this date stops the calculation with key
            // E.ERP.2022.001.
            throw new ExceptionInvalidData("E.ERP.2022.001", new Object[]{tipoImposto.getDescricao(), dataEmissao});
        }
        Double aliquota = aliquotaReferencia.getValor();

        AliquotaPadraoImposto aliquotaPadrao = null;

        ServiceAliquotaPadraoImposto serviceAliquotaPadraoImpostoImpl = Main.getBean(ServiceAliquotaPadraoImposto.class);
        // Standard rate lookup: by city for IBS_MUN, by the city's state for IBS_UF, and none for
        // any other type. cidade must be non-null for the first two.
        switch (tipoImposto) {
            case IBS_MUN:
                aliquotaPadrao = serviceAliquotaPadraoImpostoImpl.getAliquota(aliquotaReferencia, cidade, dataEmissao);
                break;
            case IBS_UF:
                aliquotaPadrao = serviceAliquotaPadraoImpostoImpl.getAliquota(aliquotaReferencia, cidade.getUf(), dataEmissao);
                break;
            default:
                break;
        }

        if (aliquotaPadrao != null) {
            EnumConstantsTpAplicacaoIBSCBS formaApp = EnumConstantsTpAplicacaoIBSCBS.get(aliquotaPadrao.getTipoAplicacao());
            // Example: reference 0.10 and standard 0.02 give 0.12 with SOMAR and 0.08 with
            // SUBTRAIR. Any other mode gives 0.02, because the standard value overrides the
            // reference.
            switch (formaApp) {
                case SOMAR:
                    aliquota += aliquotaPadrao.getValor();
                    break;
                case SUBTRAIR:
                    aliquota -= aliquotaPadrao.getValor();
                    // The result is clamped at zero: 0.01 minus 0.02 yields 0.0.
                    if (aliquota < 0) {
                        aliquota = 0.0;
                    }
                    break;
                default:
                    aliquota = aliquotaPadrao.getValor();
                    break;
            }
        }
        return aliquota;
    }

    /**
     * Returns the classification's percentage unless the model's rate type is informed, in which
     * case the model's percentage wins. codClassTrib and modelo must both be non-null.
     */
    public Double getRedBC(ClassificacaoTributariaCbsIbs codClassTrib, ModeloFiscalCbsIbs modelo) {
        Double percRedBC = codClassTrib.getPercRedBaseCalculo();
        if (ToolMethods.isEqualsNumber(modelo.getTipoAliquota(), EnumConstantsTipoAliqCBSIBS.INFORMADA.getValue())) {
            percRedBC = modelo.getPercRedBC();
        }
        return percRedBC;
    }

}
