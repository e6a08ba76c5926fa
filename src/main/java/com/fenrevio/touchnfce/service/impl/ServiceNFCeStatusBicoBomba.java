/*
 * Registers NFCeStatusBicoBomba with the sync framework without sending anything. getCountForSinc
 * always returns 0, saveSinc does nothing, and getAllForSincZip returns null instead of a list,
 * whatever the arguments.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.NFCeStatusBicoBomba;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceSincEntityAPI;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceNFCeStatusBicoBomba extends ServiceSincEntityAPI<NFCeStatusBicoBomba, Long> {

    public ServiceNFCeStatusBicoBomba(RepoBaseJPA<NFCeStatusBicoBomba, Long> repository) {
        super(repository);
    }

    @Override
    public Long getCountForSinc(Date dataUltSinc) {
        return 0L;
    }

    @Override
    public void saveSinc(List<NFCeStatusBicoBomba> data, List<PackObjectsSinc> res) {
    }

    @Override
    public List<NFCeStatusBicoBomba> getAllForSincZip(Date lastSinc, int atualPage, int regPerTime) {
        return null;
    }

}
