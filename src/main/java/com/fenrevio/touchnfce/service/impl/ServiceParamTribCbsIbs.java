/*
 * Spring service bean for CBS/IBS tax settings. It reads either the general settings or the
 * settings matched by emission date, company, NCM, exception rule, document model, CFOP, category
 * and taxpayer type. Both reads forward to RepoParamTribCbsIbs, which it gets by casting the
 * inherited repository, and return ParamTribCbsIbsClass rows, not ParamTribCbsIbs.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.touchnfce.model.CategoriaCbsIbs;
import com.fenrevio.touchnfce.model.Cfop;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.Ncm;
import com.fenrevio.touchnfce.model.ParamTribCbsIbs;
import com.fenrevio.touchnfce.model.ParamTribCbsIbsClass;
import com.fenrevio.touchnfce.model.RegraExcecaoCbsIbs;
import com.fenrevio.touchnfce.model.TipoContribuinteCbsIbs;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.paramtribcbsibs.RepoParamTribCbsIbs;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceParamTribCbsIbs extends ServiceEntityAPI<ParamTribCbsIbs, Long> {

    @Override
    public RepoParamTribCbsIbs getRepository() {
        return (RepoParamTribCbsIbs) super.getRepository();
    }

    public ServiceParamTribCbsIbs(RepoBaseJPA<ParamTribCbsIbs, Long> repository) {
        super(repository);
    }

    /**
     * Takes no filters; the repository query alone decides which rows form the general settings.
     */
    public List<ParamTribCbsIbsClass> getParametrizacaoGeral() {
        return getRepository().getParametrizacaoGeral();
    }

    /**
     * All nine arguments reach the repository unchanged, including qtdReg. How null filters or a
     * null qtdReg are treated is decided by the repository query, not here.
     */
    public List<ParamTribCbsIbsClass> getParametrizacao(Date dataEmissao, Empresa empresa, Ncm ncm, RegraExcecaoCbsIbs regraExcecaoNCM, EnumConstModDocFiscal modeloDocFiscal, Cfop cfop, CategoriaCbsIbs categoriaCbsIbs, TipoContribuinteCbsIbs tipoContribuinteCbsIbs, Integer qtdReg) {
        return getRepository().getParametrizacao(dataEmissao, empresa, ncm, regraExcecaoNCM, modeloDocFiscal, cfop, categoriaCbsIbs, tipoContribuinteCbsIbs, qtdReg);
    }

}
