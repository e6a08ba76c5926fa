/*
 * Implements the two RepoBaseJPA methods on top of SimpleJpaRepository by calling the
 * EntityManager directly.
 */
package com.fenrevio.touchnfce.repo;

import java.io.Serializable;

import javax.persistence.EntityManager;
import javax.persistence.metamodel.ManagedType;

import org.springframework.data.jpa.repository.support.JpaEntityInformation;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;

public class RepoBaseJPAImpl<T extends Serializable, ID extends Serializable> extends SimpleJpaRepository<T, ID> implements RepoBaseJPA<T, ID> {

    private ManagedType<T> managedType;
    private JpaEntityInformation<T, ID> entityInformation;
    private EntityManager entityManager;

    public RepoBaseJPAImpl(JpaEntityInformation<T, ID> entityInformation, EntityManager entityManager) {
        super(entityInformation, entityManager);
        this.entityInformation = entityInformation;
        this.entityManager = entityManager;
        // Looks up the metamodel entry for the entity class. Construction fails with
        // IllegalArgumentException if that class is not a managed type.
        managedType = getEntityManager().getMetamodel().managedType(getDomainClass());
    }

    public EntityManager getEntityManager() {
        return entityManager;
    }

    @Override
    public T saveOrUpdateOnDB(T data) {
        // persist makes this same instance managed and returns it. Unlike merge, it does not copy
        // a detached entity.
        getEntityManager().persist(data);
        return data;
    }

    @Override
    public T mergeOnDB(T data) {
        // merge returns a managed copy while the argument stays detached, so callers must use the
        // returned object.
        data = getEntityManager().merge(data);
        return data;
    }

}
