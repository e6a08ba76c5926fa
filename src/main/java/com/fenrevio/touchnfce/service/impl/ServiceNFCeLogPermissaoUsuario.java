/*
 * Handles sync for NFCeLogPermissaoUsuario records: counting changes since a date, fetching them
 * page by page and writing back the status each pack reports.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.NFCeLogPermissaoUsuario;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoNFCeLogPermissaoUsuario;
import com.fenrevio.touchnfce.service.ServiceSincEntityAPI;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
public class ServiceNFCeLogPermissaoUsuario extends ServiceSincEntityAPI<NFCeLogPermissaoUsuario, Long> {

    @Override
    public RepoNFCeLogPermissaoUsuario getRepository() {
        return (RepoNFCeLogPermissaoUsuario) super.getRepository();
    }

    public ServiceNFCeLogPermissaoUsuario(RepoBaseJPA<NFCeLogPermissaoUsuario, Long> repository) {
        super(repository);
    }

    @Override
    public Long getCountForSinc(Date dataUltSinc) {
        return getRepository().getCountForSinc(dataUltSinc);
    }


    @Override
    public void saveSinc(List<NFCeLogPermissaoUsuario> data, List<PackObjectsSinc> res) {
        for (PackObjectsSinc p : res) {
            this.getRepository().updateSinc(p.getIdObjectMentor(), p.getStatus(), p.getSerialObjetoOrigem());
        }
    }

    @Override
    public List<NFCeLogPermissaoUsuario> getAllForSincZip(Date lastSinc, int atualPage, int regPerTime) {
        return getRepository().getForSinc(lastSinc, PageRequest.of(atualPage, regPerTime));
    }
}
