/*
 * Declares two lookups of ParamTribCbsIbsClass rows. One returns the general-rule classes. The
 * other filters by issue date, company, NCM, exception rule, document model, CFOP, category and
 * contributor type.
 */
package com.fenrevio.touchnfce.repo.impl.paramtribcbsibs;

import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.touchnfce.model.CategoriaCbsIbs;
import com.fenrevio.touchnfce.model.Cfop;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.Ncm;
import com.fenrevio.touchnfce.model.ParamTribCbsIbsClass;
import com.fenrevio.touchnfce.model.RegraExcecaoCbsIbs;
import com.fenrevio.touchnfce.model.TipoContribuinteCbsIbs;

import java.util.Date;
import java.util.List;

public interface RepoCustomParamTribCbsIbs {

    /**
     * Returns the classes whose parent parametrization is flagged as the general rule.
     */
    List<ParamTribCbsIbsClass> getParametrizacaoGeral();

    /**
     * qtdReg caps the number of rows returned when it holds data. Otherwise every match comes
     * back.
     */
    List<ParamTribCbsIbsClass> getParametrizacao(Date dataEmissao, Empresa empresa, Ncm ncm, RegraExcecaoCbsIbs regraExcecaoCbsIbs, EnumConstModDocFiscal modeloDocFiscal, Cfop cfop, CategoriaCbsIbs categoriaCbsIbs, TipoContribuinteCbsIbs tipoContribuinteCbsIbs, Integer qtdReg);
}
