/*
 * Sync service for NFCePreAbastecimento records. It finds the most recent record, either for one
 * BicoBombaCombustivel or without that filter, and looks one up by nozzle, closing reading and
 * date. It also counts, pages and writes back sync results. Every call goes through
 * RepoNFCePreAbastecimento, which it gets by casting the inherited repository.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.model.BicoBombaCombustivel;
import com.fenrevio.touchnfce.model.NFCePreAbastecimento;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoNFCePreAbastecimento;
import com.fenrevio.touchnfce.service.ServiceSincEntityAPI;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
public class ServiceNFCePreAbastecimento extends ServiceSincEntityAPI<NFCePreAbastecimento, Long> {

    public ServiceNFCePreAbastecimento(RepoBaseJPA<NFCePreAbastecimento, Long> repository) {
        super(repository);
    }

    @Override
    public RepoNFCePreAbastecimento getRepository() {
        return (RepoNFCePreAbastecimento) super.getRepository();
    }

    /**
     * Asks for a one-row first page, PageRequest.of(0, 1), so the repository query's ordering
     * decides which record is "last". It returns that single element, or null when
     * ToolMethods.isWithData reports the list has no data.
     */
    public NFCePreAbastecimento getUltimoAbastecimento(BicoBombaCombustivel bicoBombaCombustivel) {
        List<NFCePreAbastecimento> ret = getRepository().getUltimoAbastecimento(bicoBombaCombustivel, PageRequest.of(0, 1));
        if (ToolMethods.isWithData(ret)) {
            return ret.get(0);
        }
        return null;
    }

    /**
     * Same one-row lookup, but the repository query takes no nozzle argument; it yields null when
     * the page comes back without data.
     */
    public NFCePreAbastecimento getUltimoAbastecimento() {
        List<NFCePreAbastecimento> ret = getRepository().getUltimoAbastecimento(PageRequest.of(0, 1));
        if (ToolMethods.isWithData(ret)) {
            return ret.get(0);
        }
        return null;
    }

    @Override
    public Long getCountForSinc(Date dataUltSinc) {
        return getRepository().getCountForSinc(dataUltSinc);
    }

    /**
     * Only res is used: each sync result sends its mentor id, status and origin serial to
     * updateSinc, so an empty res makes no repository calls.
     */
    @Override
    public void saveSinc(List<NFCePreAbastecimento> data, List<PackObjectsSinc> res) {
        for (PackObjectsSinc p : res) {
            getRepository().updateSinc(p.getIdObjectMentor(), p.getStatus(), p.getSerialObjetoOrigem());
        }
    }

    /**
     * Zero-based paging: atualPage 1 with regPerTime 20 asks for rows 20 to 39 of the sync query
     * for lastSinc.
     */
    @Override
    public List<NFCePreAbastecimento> getAllForSincZip(Date lastSinc, int atualPage, int regPerTime) {
        return getRepository().getForSinc(lastSinc, PageRequest.of(atualPage, regPerTime));
    }

    /**
     * The closing reading is a double, so the repository receives the exact floating value the
     * caller passes; any tolerance in matching is up to the query.
     */
    public NFCePreAbastecimento getByEncerramenteBombaData(BicoBombaCombustivel bico, double nrEncerramenteBico, Date dataAbastecimento) {
        return getRepository().getByEncerramenteBombaData(bico, nrEncerramenteBico, dataAbastecimento);
    }

}
