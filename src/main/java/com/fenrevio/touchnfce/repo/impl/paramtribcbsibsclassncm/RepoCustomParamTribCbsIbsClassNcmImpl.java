/*
 * Finds the NCM-level CBS/IBS parametrization that started most recently for an item. A single
 * JPQL query joins the NCM row to its class, parent parametrization, company links, document
 * models and CFOPs. It filters by company, incidence, document model, validity dates, CFOP and NCM
 * prefix, then takes the first row.
 */
package com.fenrevio.touchnfce.repo.impl.paramtribcbsibsclassncm;

import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchnfce.model.Cfop;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.IncidenciaCbsIbs;
import com.fenrevio.touchnfce.model.Ncm;
import com.fenrevio.touchnfce.model.ParamTribCbsIbsClassNcm;

import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

public class RepoCustomParamTribCbsIbsClassNcmImpl implements RepoCustomParamTribCbsIbsClassNcm {
    @PersistenceContext
    private EntityManager em;

    public RepoCustomParamTribCbsIbsClassNcmImpl() {
    }

    /**
     * Unlike the class-level lookup, this filters by incidence instead of contributor type and
     * category. It has no exception-rule test and no distinct, and it tests each open end date
     * with an explicit is-null branch.
     */
    public ParamTribCbsIbsClassNcm getParametrizacao(Date dataEmissao, Empresa empresa, Ncm ncm, IncidenciaCbsIbs incidenciaCbsIbs, EnumConstModDocFiscal modeloDocFiscal, Cfop cfop) {
        // A row with no end date matches from its start date on, that day included.
        // The CFOP and the NCM prefix range match as in the class-level query.
        String jpql = "select p from ParamTribCbsIbsClassNcm p\ninner join p.paramTribCbsIbsClass pc\ninner join pc.paramTribCbsIbs ptc\ninner join ptc.empresas ptce\ninner join pc.classificacaoTrib pclas\ninner join pclas.modelosDocFiscais pmod\ninner join pmod.modeloDocFiscal mod\ninner join ptc.cfops cf\nwhere ptce.empresa =:empresa\nand ptc.incidenciaTributaria = :incidenciaCbsIbs\nand mod.codigo = :modeloDocFiscal\nand ((:dataEmissao  between ptce.dataInicioVigencia and ptce.dataFinalVigencia)\n     or (ptce.dataInicioVigencia<=:dataEmissao and ptce.dataFinalVigencia is null))\nand ((:dataEmissao  between ptc.dataInicioVigencia and ptc.dataFinalVigencia)\n     or (ptc.dataInicioVigencia<=:dataEmissao and ptc.dataFinalVigencia is null))\nand  ((:dataEmissao  between p.dataInicioVigencia and p.dataFinalVigencia)\n     or (p.dataInicioVigencia<=:dataEmissao and p.dataFinalVigencia is null))\nand  ((:dataEmissao  between cf.dataInicioVigencia and cf.dataFinalVigencia)\n     or (cf.dataInicioVigencia<=:dataEmissao and cf.dataFinalVigencia is null))\nand ((cf.cfop=:cfop and char_length(cf.cfop)=:tamanhoCfop) or (cf.cfop like :cfopLike  and char_length(cf.cfop)=:tamanhoCfop2))\nand :codigoNCM between cast(rpad(p.ncm, :tamanhoNCM, '0') as long) and cast(rpad(p.ncm, :tamanhoNCM, '9') as long)\norder by p.dataInicioVigencia desc";
        Query query = this.em.createQuery(jpql);
        query.setParameter("dataEmissao", dataEmissao);
        query.setParameter("empresa", empresa);
        query.setParameter("modeloDocFiscal", modeloDocFiscal.getCodigo());
        query.setParameter("incidenciaCbsIbs", incidenciaCbsIbs);
        // Long.parseLong throws NumberFormatException on a non-numeric NCM code. A null ncm, cfop
        // or modeloDocFiscal throws NullPointerException at these calls.
        query.setParameter("codigoNCM", Long.parseLong(ncm.getCodigo()));
        query.setParameter("tamanhoNCM", 8);
        query.setParameter("tamanhoCfop", 4);
        query.setParameter("tamanhoCfop2", 3);
        query.setParameter("cfop", ToolString.onlyNumbers(cfop.getCodigo()));
        // For 6.102 this binds %102, so a stored 3-character CFOP 102 also matches.
        query.setParameter("cfopLike", "%" + ToolString.onlyNumbers(cfop.getCodigo()).substring(1));
        List<ParamTribCbsIbsClassNcm> found = query.getResultList();
        // Rows are ordered by start date descending, so the first is the one that began most
        // recently.
        return found.isEmpty() ? null : found.getFirst();
    }
}
