/*
 * Spring service that exposes only the inherited ServiceEntityAPI operations for
 * MsgComandosNFCeEmpresa, through the injected RepoBaseJPA repository.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.MsgComandosNFCeEmpresa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceMsgComandosNFCeEmp extends ServiceEntityAPI<MsgComandosNFCeEmpresa, Long> {

    public ServiceMsgComandosNFCeEmp(RepoBaseJPA<MsgComandosNFCeEmpresa, Long> repository) {
        super(repository);
    }

}
