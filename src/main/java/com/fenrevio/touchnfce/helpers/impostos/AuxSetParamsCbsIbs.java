/*
 * Computes a CBS/IBS rate and base-reduction percentage. getAliquota either returns the caller's
 * informed rate, or starts from the reference rate for the tax type and emission date. For
 * municipal or state IBS it then adjusts that rate by a standard rate found for the city or its
 * state. getRedBC takes the reduction from the classification, unless the model uses informed
 * rates. Services come from Main.getBean on every call, and no state is kept between calls.
 */
package com.fenrevio.touchnfce.helpers.impostos;

import com.fenrevio.basementor.constants.enums.impostos.EnumConstantsTipoImp;
import com.fenrevio.basementor.constants.enums.impostos.cbsibs.EnumConstantsTipoAliqCBSIBS;
import com.fenrevio.basementor.constants.enums.impostos.cbsibs.EnumConstantsTpAplicacaoIBSCBS;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.AliquotaPadraoImposto;
import com.fenrevio.touchnfce.model.AliquotaReferenciaImposto;
import com.fenrevio.touchnfce.model.Cidade;
import com.fenrevio.touchnfce.model.ClassificacaoTributariaCbsIbs;
import com.fenrevio.touchnfce.model.ModeloFiscalCbsIbs;
import com.fenrevio.touchnfce.service.impl.ServiceAliquotaPadraoImposto;
import com.fenrevio.touchnfce.service.impl.ServiceAliquotaReferenciaImposto;

import java.util.Date;

public class AuxSetParamsCbsIbs {

    public Double getAliquota(Date dataEmissao, Cidade cidade, EnumConstantsTipoAliqCBSIBS tipoAliq, EnumConstantsTipoImp tipoImposto, Double aliqInformada) throws ExceptionInvalidData {

        // The informed-rate mode skips every lookup, so aliqInformada comes back unchanged, even
        // when it is null.
        if (ToolMethods.isEqualsNumber(tipoAliq.getEnumId(), EnumConstantsTipoAliqCBSIBS.INFORMADA.getValue())) {
            return aliqInformada;
        }

        ServiceAliquotaReferenciaImposto serviceAliquotaReferenciaImpostoImpl = Main.getBean(ServiceAliquotaReferenciaImposto.class);
        AliquotaReferenciaImposto aliquotaReferencia = serviceAliquotaReferenciaImpostoImpl.getAliquotaReferenciaImposto(tipoImposto, dataEmissao);
        // A missing reference rate is an error, reported with key E.ERP.2022.001 and filled with
        // the tax description and the emission date.
        if (aliquotaReferencia == null) {
            throw new ExceptionInvalidData("E.ERP.2022.001", new Object[]{tipoImposto.getDescricao(), dataEmissao});
        }
        Double aliquota = aliquotaReferencia.getValor();

        AliquotaPadraoImposto aliquotaPadrao = null;

        ServiceAliquotaPadraoImposto serviceAliquotaPadraoImpostoImpl = Main.getBean(ServiceAliquotaPadraoImposto.class);
        // Only IBS_MUN, looked up by city, and IBS_UF, looked up by the city's state, get a
        // standard rate; every other tax type keeps the reference value. cidade must be non-null
        // in these two cases.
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

        // Example: reference 0.10 with standard 0.02 gives 0.12 under SOMAR and 0.08 under
        // SUBTRAIR. Any other mode gives 0.02, replacing the reference.
        if (aliquotaPadrao != null) {
            EnumConstantsTpAplicacaoIBSCBS formaApp = EnumConstantsTpAplicacaoIBSCBS.get(aliquotaPadrao.getTipoAplicacao());
            switch (formaApp) {
                case SOMAR:
                    aliquota += aliquotaPadrao.getValor();
                    break;
                case SUBTRAIR:
                    aliquota -= aliquotaPadrao.getValor();
                    // Subtraction stops at zero: reference 0.01 minus standard 0.02 gives 0.0, not
                    // -0.01.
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
     * Uses the classification's percentage by default. When the model's rate type is informed, the
     * model's own percentage replaces it, even if that is null.
     */
    public Double getRedBC(ClassificacaoTributariaCbsIbs codClassTrib, ModeloFiscalCbsIbs modelo) {
        Double percRedBC = codClassTrib.getPercRedBaseCalculo();
        if (ToolMethods.isEqualsNumber(modelo.getTipoAliquota(), EnumConstantsTipoAliqCBSIBS.INFORMADA.getValue())) {
            percRedBC = modelo.getPercRedBC();
        }
        return percRedBC;
    }

}
