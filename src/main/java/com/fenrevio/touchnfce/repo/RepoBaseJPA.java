/*
 * Adds explicit persist and merge methods to JpaRepository. @NoRepositoryBean stops Spring Data
 * from creating a bean for this interface itself.
 */
package com.fenrevio.touchnfce.repo;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.repository.NoRepositoryBean;

@NoRepositoryBean
public interface RepoBaseJPA<T, ID> extends JpaRepository<T, ID> {

    T saveOrUpdateOnDB(T data);

    T mergeOnDB(T data);

}
