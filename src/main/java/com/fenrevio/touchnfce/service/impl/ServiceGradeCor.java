/*
 * Spring service for GradeCor entities without class-level @Transactional. It narrows the
 * repository accessor to RepoGradeCor and uses it to fetch the first active grade-color record of
 * a product.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.GradeCor;
import com.fenrevio.touchnfce.model.Produto;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.gradecor.RepoGradeCor;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceGradeCor extends ServiceEntityAPI<GradeCor, Long> {

    /**
     * The injected bean must also be a RepoGradeCor, because getRepository casts it.
     */
    public ServiceGradeCor(RepoBaseJPA<GradeCor, Long> repository) {
        super(repository);
    }

    @Override
    public RepoGradeCor getRepository() {
        return (RepoGradeCor) super.getRepository();
    }

    /**
     * Whatever the repository query returns for the product is passed straight back, with no null
     * check here.
     */
    public GradeCor getFirstAtiva(Produto produto) {
        return getRepository().getFirstAtiva(produto);
    }

}
