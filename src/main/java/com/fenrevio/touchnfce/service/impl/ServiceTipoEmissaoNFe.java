/*
 * Spring service for TipoEmissaoNFe, with no class-level @Transactional, that finds emission types
 * by enum code and lists the types valid for NFe, the ones valid for NFCe, or the normal type.
 * Every lookup goes through the overridden getRepository, which narrows the generic repository to
 * RepoTipoEmissaoNFe.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeTipoEmissao;
import com.fenrevio.touchnfce.model.TipoEmissaoNFe;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoTipoEmissaoNFe;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 *
 * Serviço para a entidade TipoEmissaoNFe.
 *
 */
@Service
public class ServiceTipoEmissaoNFe
        extends ServiceEntityAPI<TipoEmissaoNFe, Long> {

    public ServiceTipoEmissaoNFe(RepoBaseJPA<TipoEmissaoNFe, Long> repository) {
        super(repository);
    }


    /**
     * A null enum returns null without a query; otherwise the enum's getValue result is the code
     * searched.
     */
    public TipoEmissaoNFe findByCodigo(EnumConstNFeTipoEmissao tipoEmissao) {
        if (tipoEmissao == null) {
            return null;
        }
        return this.getRepository().findByCodigo(tipoEmissao.getValue());
    }

    public List<TipoEmissaoNFe> getTipoEmissaoValidoNFe() {
        return getRepository().getTipoEmissaoValidoNFe();
    }

    public List<TipoEmissaoNFe> getTipoEmissaoValidoNFCe() {
        return getRepository().getTipoEmissaoValidoNFCe();
    }

    /**
     * The constructor takes any RepoBaseJPA, so the injected bean must be a RepoTipoEmissaoNFe, or
     * every lookup above fails with ClassCastException.
     */
    @Override
    public RepoTipoEmissaoNFe getRepository() {
        return (RepoTipoEmissaoNFe) super.getRepository();
    }

    /**
     * Retorna o tipo de emissão normal.
     *
     * @return TipoEmissaoNFe
     */
    public TipoEmissaoNFe getTipoEmissaoNormal() {
        return getRepository().getTipoEmissaoNormal();
    }
}
