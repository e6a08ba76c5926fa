/*
 * Spring service bean for NaturezaOperacao (operation nature) entities. It adds two company-scoped
 * lookups that forward to RepoNaturezaOperacao, which it gets by casting the inherited repository.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.NaturezaOperacao;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoNaturezaOperacao;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceNaturezaOperacao extends ServiceEntityAPI<NaturezaOperacao, Long> {

    @Override
    public RepoNaturezaOperacao getRepository() {
        return (RepoNaturezaOperacao) super.getRepository();
    }

    public ServiceNaturezaOperacao(RepoBaseJPA<NaturezaOperacao, Long> repository) {
        super(repository);
    }

    /**
     * Passes the fiscal document model code and company id unchanged to the repository, which
     * applies the filter.
     */
    public List<NaturezaOperacao> getNaturezaOperacaoByModDocFiscal(String codModDoc, Long idEmpresa) {
        return getRepository().getNuterezaOperacaoByModDocFiscal(codModDoc, idEmpresa);
    }

    /**
     * Returns the operation natures the repository marks as available for NFCe for the given
     * company id.
     */
    public List<NaturezaOperacao> getAllNuterezaOperacaoDisponivelNFCe(Long idEmpresa) {
        return getRepository().getAllNuterezaOperacaoDisponivelNFCe(idEmpresa);
    }

}
