/*
 * Builds a newline-separated diagnostic text that explains whether a CBS/IBS tax classification
 * parametrization applies to a sale context: movement date, company, contributor type, category,
 * product, document model and CFOP. depurarParamNFe first collects a message for each missing
 * input and returns early. Otherwise it runs every matching check in turn and appends a localized
 * message for each mismatch or out-of-validity date, rather than stopping at the first. The two
 * isBetween overloads supply the code-range and validity-date tests these checks share. When no
 * check appends anything, one success message is returned.
 */
package com.fenrevio.touchnfce.controller.venda.auxparamtribcbsibs;

import com.fenrevio.basementor.constants.enums.cliente.EnumConstTipoContribuinteCbsIbs;
import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchnfce.model.CategoriaCbsIbs;
import com.fenrevio.touchnfce.model.Cfop;
import com.fenrevio.touchnfce.model.ClassificacaoTribCbsIbsModDoc;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.ParamTribCbsIbsCat;
import com.fenrevio.touchnfce.model.ParamTribCbsIbsCfop;
import com.fenrevio.touchnfce.model.ParamTribCbsIbsClass;
import com.fenrevio.touchnfce.model.ParamTribCbsIbsClassNcm;
import com.fenrevio.touchnfce.model.ParamTribCbsIbsEmp;
import com.fenrevio.touchnfce.model.Produto;
import com.fenrevio.touchnfce.model.TipoContribuinteCbsIbs;

import java.util.Date;
import java.util.Optional;

public class AuxDepurarParamTribCbsIbs {

    /**
     * Returns text rather than a boolean, so the caller can show every reason at once. A null
     * dataMovimentacao defaults to the current time.
     */
    public String depurarParamNFe(ParamTribCbsIbsClass param, Date dataMovimentacao, Empresa empresa, TipoContribuinteCbsIbs tipo, CategoriaCbsIbs cat, Produto produto, EnumConstModDocFiscal tipoDoc, Cfop cfop) {
        if (dataMovimentacao == null) {
            dataMovimentacao = new Date();
        }
        StringBuilder sb = new StringBuilder();
        boolean isPend = false;
        if (param == null) {
            append(sb, "Parametrizacao CBS IBS a ser depurada nao informada.");
            isPend = true;
        }
        if (empresa == null) {
            append(sb, "Empresa nao informada.");
            isPend = true;
        }
        if (tipo == null) {
            append(sb, "Tipo Contribuinte CBS IBS nao informado.");
            isPend = true;
        }
        if (cat == null) {
            append(sb, "Categoria CBS IBS nao informado.");
            isPend = true;
        }
        if (produto == null) {
            append(sb, "Produto nao informado");
            isPend = true;
        }
        if (cfop == null) {
            append(sb, "CFOP nao informado");
            isPend = true;
        }
        if (tipoDoc == null) {
            append(sb, "Tipo Doc nao informado");
            isPend = true;
        }
        // Returning here keeps the later getters and lambdas from dereferencing a null argument,
        // and the text then lists only the missing inputs.
        if(isPend){
            return sb.toString();
        }


        if (!isBetween(dataMovimentacao, param.getParamTribCbsIbs().getDataInicioVigencia(), param.getParamTribCbsIbs().getDataFinalVigencia())) {
            append(sb, MessagesBaseMentor.getTextDetailsMsg("M.ERP.2037.007", true));
        }

        // Takes the first NCM entry whose code, padded to 8 digits, spans the product's NCM, so a
        // short entry such as 8471 covers the 8-digit codes starting with those digits. Only a
        // matched entry is checked further: first its validity dates, then, unless it is flagged
        // to ignore exceptions, whether its exception rule equals the product's.
        Optional<ParamTribCbsIbsClassNcm> foundNcm = param.getNcms().stream().filter(i -> isBetween(i.getNcm(), produto.getNcm().getCodigo(), 8, false)).findFirst();
        if (!foundNcm.isPresent()) {
            append(sb, MessagesBaseMentor.getTextDetailsMsg("M.ERP.2037.008", true, produto.getNcm()));
        } else if (!isBetween(dataMovimentacao, foundNcm.get().getDataInicioVigencia(), foundNcm.get().getDataFinalVigencia())) {
            append(sb, MessagesBaseMentor.getTextDetailsMsg("M.ERP.2037.009", true));
        } else {
            if (!ToolMethods.isAffirmative(foundNcm.get().getIgnorarExcecao()) && !ToolMethods.isEquals(produto.getRegraExcecaoCbsIbs(), foundNcm.get().getRegraExcecaoCbsIbs())) {
                append(sb, MessagesBaseMentor.getTextDetailsMsg("M.ERP.2037.017", true, foundNcm.get().getRegraExcecaoCbsIbs(), produto.getRegraExcecaoCbsIbs()));
            }
        }

        // An entry longer than three characters matches when it equals the CFOP code with
        // non-digits removed. Any entry also matches when the code ends with it, so entry 102
        // accepts both 5102 and 6102.
        Optional<ParamTribCbsIbsCfop> foundCfop = param.getParamTribCbsIbs().getCfops().stream().filter(i ->
                (i.getCfop().length() > 3 && ToolMethods.isEquals(i.getCfop(), ToolString.onlyNumbers(cfop.getCodigo()))) || cfop.getCodigo().endsWith(i.getCfop())
        ).findFirst();
        if (!foundCfop.isPresent()) {
            append(sb, MessagesBaseMentor.getTextDetailsMsg("M.ERP.2037.010", true, cfop));
        } else if (!isBetween(dataMovimentacao, foundCfop.get().getDataInicioVigencia(), foundCfop.get().getDataFinalVigencia())) {
            append(sb, MessagesBaseMentor.getTextDetailsMsg("M.ERP.2037.011", true));
        }

        // Company and category are matched by equality against the parametrization's lists, and a
        // matched entry is then checked against its own validity dates.
        Optional<ParamTribCbsIbsEmp> foundEmpresa = param.getParamTribCbsIbs().getEmpresas().stream().filter(i -> ToolMethods.isEquals(i.getEmpresa(), empresa)).findFirst();
        if (!foundEmpresa.isPresent()) {
            append(sb, MessagesBaseMentor.getTextDetailsMsg("M.ERP.2037.012", true));
        } else if (!isBetween(dataMovimentacao, foundEmpresa.get().getDataInicioVigencia(), foundEmpresa.get().getDataFinalVigencia())) {
            append(sb, MessagesBaseMentor.getTextDetailsMsg("M.ERP.2037.013", true));
        }

        Optional<ParamTribCbsIbsCat> foundCategoria = param.getParamTribCbsIbs().getCategorias().stream().filter(i -> ToolMethods.isEquals(i.getCategoriaCbsIbs(), cat)).findFirst();
        if (!foundCategoria.isPresent()) {
            append(sb, MessagesBaseMentor.getTextDetailsMsg("M.ERP.2037.014", true, cat));
        } else if (!isBetween(dataMovimentacao, foundCategoria.get().getDataInicioVigencia(), foundCategoria.get().getDataFinalVigencia())) {
            append(sb, MessagesBaseMentor.getTextDetailsMsg("M.ERP.2037.015", true));
        }

        // A parametrization whose contributor type is AMBOS accepts any tipo; otherwise the two
        // types must be equal.
        if (!ToolMethods.isEquals(param.getParamTribCbsIbs().getTipoContribuinteCbsIbs().getIdentificador(), EnumConstTipoContribuinteCbsIbs.AMBOS.getValueLong())) {
            if (!ToolMethods.isEquals(param.getParamTribCbsIbs().getTipoContribuinteCbsIbs(), tipo)) {
                append(sb, MessagesBaseMentor.getTextDetailsMsg("M.ERP.2037.016", true, param.getParamTribCbsIbs().getTipoContribuinteCbsIbs(), tipo));
            }
        }

        // The document model is matched by code against the models allowed by the classification.
        Optional<ClassificacaoTribCbsIbsModDoc> foundTipodoc = param.getClassificacaoTrib().getModelosDocFiscais().stream().filter(i -> ToolMethods.isEquals(i.getModeloDocFiscal().getCodigo(), tipoDoc.getCodigo())).findFirst();
        if (!foundTipodoc.isPresent()) {
            append(sb, MessagesBaseMentor.getTextDetailsMsg("M.ERP.2037.019", true, tipoDoc.getCodigo()));
        }

        // An empty builder means every check passed, so the success message is the only line
        // returned.
        if (sb.isEmpty()) {
            append(sb, MessagesBaseMentor.getTextDetailsMsg("M.ERP.2037.018", true));
        }

        return sb.toString();
    }

    // Checks whether codigoInformado lies in the range obtained by padding codigoBase with 0s and 9s up to tamanho
    boolean isBetween(String codigoBase, String codigoInformado, int tamanho, boolean completarEsquerda) {
        // Both values are reduced to digits first, so a formatted code such as 8471.30.12 compares
        // as 84713012. If no digits are left, Long.parseLong throws NumberFormatException.
        codigoBase = ToolString.onlyNumbers(codigoBase);
        codigoInformado = ToolString.onlyNumbers(codigoInformado);
        String in = ToolString.completaCaracter(codigoBase, "0", tamanho, completarEsquerda);
        String fim = ToolString.completaCaracter(codigoBase, "9", tamanho, completarEsquerda);
        return ToolMethods.isBetween(Long.parseLong(codigoInformado), Long.parseLong(in), Long.parseLong(fim));
    }

    boolean isBetween(Date data, Date inicial, Date fim) {
        // A null end date is replaced by ToolDate.nextYear(inicial, 99), so an open-ended validity
        // is compared against a far-off limit instead of a missing one.
        if (fim == null) {
            fim = ToolMethods.isNulThen(fim, ToolDate.nextYear(inicial, 99));
        }
        return ToolMethods.isBetweenEqual(data, inicial, fim, true);
    }

    /**
     * Every message ends with a newline, including the last, so the result has one line per
     * finding.
     */
    private void append(StringBuilder sb, String textDetailsMsg) {
        sb.append(textDetailsMsg).append("\n");
    }

}
