/*
 * Generic transactional CRUD base for entity services that delegates every operation to a
 * RepoBaseJPA handed in by the subclass constructor. Lookups return null rather than Optional, and
 * merging relies on the repository's own mergeOnDB and saveOrUpdateOnDB. Subclasses choose the
 * concrete repository type they read back through getRepository.
 */
package com.fenrevio.touchnfce.service;

import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public abstract class ServiceEntityAPI<T extends Serializable, ID extends Serializable> {

    /**
     * Unchecked cast to whatever repository subtype the caller asks for, so a wrong choice fails
     * with ClassCastException at the call site.
     */
    public <S extends RepoBaseJPA<T, ID>> S getRepository() {
        return (S) this.repository;
    }

    protected final RepoBaseJPA<T, ID> repository;

    public ServiceEntityAPI(RepoBaseJPA<T, ID> repository) {
        this.repository = repository;
    }

    @Transactional
    public List<T> getAll() {
        return getRepository().findAll();
    }

    @Transactional
    public T get(ID id) {
        // A null id returns null before the repository is queried, and an absent entity also
        // yields null.
        if (id == null) {
            return null;
        }
        Optional<T> found = getRepository().findById(id);
        if (found.isPresent()) {
            return found.get();
        }
        return null;
    }

    @Transactional
    public T merge(T entity) {
        return (T) getRepository().mergeOnDB(entity);
    }

    @Transactional
    public List<T> merge(List<T> entities) {
        // Merges one entity at a time and returns the merged instances in input order.
        List<T> ret = new LinkedList<>();
        for (T r : entities) {
            ret.add(getRepository().mergeOnDB(r));
        }
        return ret;
    }

    @Transactional
    public T saveOrUdate(T entity) {
        return (T) getRepository().saveOrUpdateOnDB(entity);
    }

    @Transactional
    public T save(T entity) {
        return getRepository().save(entity);
    }

    @Transactional
    public Iterable<T> saveAll(Iterable<T> entity) {
        return getRepository().saveAll(entity);
    }

    @Transactional
    public Long countOf() {
        return getRepository().count();
    }

    @Transactional
    public void deleteById(ID id) {
        getRepository().deleteById(id);
    }

    @Transactional
    public void delete(T entity) {
        getRepository().delete(entity);
    }

    @Transactional
    public void deleteAll(Iterable<T> entities) {
        getRepository().deleteAll(entities);
    }

    @Transactional
    public void deleteAll() {
        getRepository().deleteAll();
    }

}
