/*
 * Transactional sync service for ControleEntregaNotaPropria records. It counts and pages the
 * records changed since a last-sync date, then writes the remote sync results back row by row. Its
 * delete methods are overridden to do nothing.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ControleEntregaNotaPropria;
import com.fenrevio.touchnfce.repo.impl.controleentreganotapropria.RepoControleEntregaNotaPropria;
import com.fenrevio.touchnfce.service.ServiceSincEntityAPI;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceControleEntregaNotaPropria extends ServiceSincEntityAPI<ControleEntregaNotaPropria, Long> {

    /**
     * Taking the concrete RepoControleEntregaNotaPropria here means the cast in getRepository
     * always holds.
     */
    public ServiceControleEntregaNotaPropria(RepoControleEntregaNotaPropria repository) {
        super(repository);
    }

    @Override
    public RepoControleEntregaNotaPropria getRepository() {
        return (RepoControleEntregaNotaPropria) super.getRepository();
    }

    /**
     * The count is produced by the repository's own query for the given date.
     */
    @Override
    public Long getCountForSinc(Date dataUltSinc) {
        return getRepository().getCountForSinc(dataUltSinc);
    }

    @Override
    public void saveSinc(List<ControleEntregaNotaPropria> data, List<PackObjectsSinc> res) {
        for (PackObjectsSinc p : res) {
            getRepository().updateSinc(p.getIdObjectMentor(), p.getStatus(), p.getSerialObjetoOrigem());
        }
    }

    @Override
    public List<ControleEntregaNotaPropria> getAllForSincZip(Date lastSinc, int atualPage, int regPerTime) {
        return getRepository().getForSinc(lastSinc, PageRequest.of(atualPage, regPerTime));
    }

    /**
     * These three overrides have empty bodies, so deleting through this service leaves the records
     * in place.
     */
    @Override
    public void delete(ControleEntregaNotaPropria entity) {
    }

    @Override
    public void deleteById(Long id) {
    }

    @Override
    public void deleteAll(Iterable<ControleEntregaNotaPropria> entities) {
    }

}
