/*
 * Runs JPQL queries over ParamTribCbsIbsClass and its parent ParamTribCbsIbs through the injected
 * EntityManager. getParametrizacaoGeral returns classes whose parent is flagged as the general
 * rule. getParametrizacao joins company links, NCMs, CFOPs, categories and document models, and
 * keeps only rows whose validity windows all contain the issue date. Its results are ordered by
 * parametrization description, descending.
 */
package com.fenrevio.touchnfce.repo.impl.paramtribcbsibs;

import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchnfce.model.CategoriaCbsIbs;
import com.fenrevio.touchnfce.model.Cfop;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.Ncm;
import com.fenrevio.touchnfce.model.ParamTribCbsIbsClass;
import com.fenrevio.touchnfce.model.RegraExcecaoCbsIbs;
import com.fenrevio.touchnfce.model.TipoContribuinteCbsIbs;

import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

public class RepoCustomParamTribCbsIbsImpl implements RepoCustomParamTribCbsIbs {
    @PersistenceContext
    private EntityManager em;

    public RepoCustomParamTribCbsIbsImpl() {
    }

    public List<ParamTribCbsIbsClass> getParametrizacaoGeral() {
        String query = "select distinct pc from ParamTribCbsIbsClass pc\ninner join pc.paramTribCbsIbs ptc\nwhere ptc.regraGeralTrib =:sim";
        Query q = this.em.createQuery(query);
        q.setParameter("sim", (short)1);
        return q.getResultList();
    }

    public List<ParamTribCbsIbsClass> getParametrizacao(Date dataEmissao, Empresa empresa, Ncm ncm, RegraExcecaoCbsIbs regraExcecaoNCM, EnumConstModDocFiscal modeloDocFiscal, Cfop cfop, CategoriaCbsIbs categoriaCbsIbs, TipoContribuinteCbsIbs tipoContribuinteCbsIbs, Integer qtdReg) {
        // An open end date becomes :maxDate, 99 years after the issue date, so any issue date on
        // or after the start passes. The NCM test pads the stored prefix to 8 digits with 0s and
        // with 9s: a stored 2202 gives the range 22020000 to 22029999, which contains 22021000.
        // Distinct keeps each class once even when several joined rows match.
        String query = "select distinct pc from ParamTribCbsIbsClass pc\ninner join pc.ncms nc\ninner join pc.paramTribCbsIbs ptc\ninner join ptc.empresas ptce\ninner join pc.classificacaoTrib pclas\ninner join pclas.modelosDocFiscais pmod\ninner join pmod.modeloDocFiscal mod\ninner join ptc.categorias cats\ninner join ptc.cfops cf\nleft join nc.regraExcecaoCbsIbs ncr\nwhere ptce.empresa =:empresa\nand mod.codigo = :modeloDocFiscal\nand ptc.tipoContribuinteCbsIbs = :tipoContribuinteCbsIbs\nand (:dataEmissao between ptce.dataInicioVigencia and coalesce(ptce.dataFinalVigencia,:maxDate))\nand (:dataEmissao between ptc.dataInicioVigencia and coalesce(ptc.dataFinalVigencia,:maxDate))\nand (:dataEmissao between nc.dataInicioVigencia and coalesce(nc.dataFinalVigencia,:maxDate))\nand (:dataEmissao between cf.dataInicioVigencia and coalesce(cf.dataFinalVigencia,:maxDate))\nand (:dataEmissao between cats.dataInicioVigencia and coalesce(cats.dataFinalVigencia,:maxDate) and cats.categoriaCbsIbs=:categoriaCbsIbs)\nand ((cf.cfop=:cfop and char_length(cf.cfop)=:tamanhoCfop) or (cf.cfop like :cfopLike  and char_length(cf.cfop)=:tamanhoCfop2))\nand (:codigoNCM between cast(rpad(nc.ncm, :tamanhoNCM, '0') as long) and cast(rpad(nc.ncm, :tamanhoNCM, '9') as long))\nand ((:idRegraExcecao = 0l and ncr.identificador is null) or (nc.ignorarExcecao = :sim) or (ncr.identificador=:idRegraExcecao))\norder by ptc.descricao desc";
        Query q = this.em.createQuery(query);
        q.setParameter("dataEmissao", dataEmissao);
        q.setParameter("maxDate", ToolDate.nextDateYear(dataEmissao, 99));
        q.setParameter("empresa", empresa);
        // A missing exception rule binds 0. The query then accepts NCM rows with no exception
        // rule, or rows flagged to ignore exceptions.
        q.setParameter("idRegraExcecao", regraExcecaoNCM != null ? regraExcecaoNCM.getIdentificador() : 0L);
        q.setParameter("sim", (short)1);
        q.setParameter("tipoContribuinteCbsIbs", tipoContribuinteCbsIbs);
        q.setParameter("categoriaCbsIbs", categoriaCbsIbs);
        q.setParameter("modeloDocFiscal", modeloDocFiscal.getCodigo());
        q.setParameter("codigoNCM", Long.valueOf(ncm.getCodigo()));
        q.setParameter("tamanhoNCM", 8);
        q.setParameter("tamanhoCfop", 4);
        q.setParameter("tamanhoCfop2", 3);
        // A CFOP matches exactly as a 4-character code, or as a 3-character stored code ending in
        // the same last digits. For 5.102, :cfop is 5102 and :cfopLike is %102, so a stored 102
        // also matches.
        q.setParameter("cfop", ToolString.onlyNumbers(cfop.getCodigo()));
        q.setParameter("cfopLike", "%" + ToolString.onlyNumbers(cfop.getCodigo()).substring(1));
        // Without a cap, the whole ordered list is returned.
        if (ToolMethods.isWithData(qtdReg)) {
            q.setMaxResults(qtdReg);
        }

        return q.getResultList();
    }
}
