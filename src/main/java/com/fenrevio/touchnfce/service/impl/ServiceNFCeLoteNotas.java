/*
 * Saves NFCeLoteNotas batches through the generic service. Before save, saveAll and merge, it
 * stamps the current time as the last-modified date on every note of each batch. saveOrUdate adds
 * no stamping of its own.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.NFCeLoteNotas;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceNFCeLoteNotas extends ServiceEntityAPI<NFCeLoteNotas, Long> {

    public ServiceNFCeLoteNotas(RepoBaseJPA<NFCeLoteNotas, Long> repository) {
        super(repository);
    }

    @Override
    public NFCeLoteNotas save(NFCeLoteNotas entity) {
        // Stamps the notes before delegating, so the persisted notes carry the new date.
        atualizarDataModificacao(entity);
        return super.save(entity);
    }

    @Override
    public NFCeLoteNotas saveOrUdate(NFCeLoteNotas entity) {
        // Adds nothing of its own; any stamping here depends on what the superclass method calls.
        return super.saveOrUdate(entity);
    }

    @Override
    public Iterable<NFCeLoteNotas> saveAll(Iterable<NFCeLoteNotas> entity) {
        atualizarDataModificacao(entity);
        return super.saveAll(entity);
    }

    @Override
    public List<NFCeLoteNotas> merge(List<NFCeLoteNotas> entities) {
        atualizarDataModificacao(entities);
        return super.merge(entities);
    }

    private void atualizarDataModificacao(Iterable<NFCeLoteNotas> entity) {
        // Stamps each batch in turn; each note gets its own new Date, so times within one call can
        // differ slightly.
        entity.forEach((i) -> atualizarDataModificacao(i));
    }

    private void atualizarDataModificacao(NFCeLoteNotas entity) {
        entity.getNotas().forEach((i) -> i.setDataUltModificacao(new Date()));
    }
}
