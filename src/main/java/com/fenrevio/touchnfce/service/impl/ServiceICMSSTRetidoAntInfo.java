/*
 * Spring service for ICMSSTRetidoAntInfo entities, without class-level @Transactional, that looks
 * up the record matching a product and company pair.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.ICMSSTRetidoAntInfo;
import com.fenrevio.touchnfce.model.Produto;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoICMSSTRetidoAntInfo;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceICMSSTRetidoAntInfo extends ServiceEntityAPI<ICMSSTRetidoAntInfo, Long> {

    /**
     * The injected bean must also be a RepoICMSSTRetidoAntInfo, because the lookup casts it.
     */
    public ServiceICMSSTRetidoAntInfo(RepoBaseJPA<ICMSSTRetidoAntInfo, Long> repository) {
        super(repository);
    }

    /**
     * The cast is repeated on each call; the first row the query returns is used, and null comes
     * back when it returns none, so later matches are ignored.
     */
    public ICMSSTRetidoAntInfo getIcmsSTRetidoAntInfo(Produto produto, Empresa empresa) {
        List<ICMSSTRetidoAntInfo> ret = ((RepoICMSSTRetidoAntInfo) getRepository()).getIcmsSTRetidoAntInfo(produto, empresa);
        if (ret.size() > 0) {
            return ret.get(0);
        }
        return null;
    }

}
