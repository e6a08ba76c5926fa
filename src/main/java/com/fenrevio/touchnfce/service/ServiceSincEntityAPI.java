/*
 * Adds to the generic CRUD base an abstract sync contract. Subclasses count records changed since
 * a date, page through them for zipped sync using page and count, and store received entities
 * together with their sync packs, all within transactions.
 */
package com.fenrevio.touchnfce.service;

import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public abstract class ServiceSincEntityAPI<T extends Serializable, ID extends Serializable>
    extends ServiceEntityAPI<T, ID> {

  public ServiceSincEntityAPI(RepoBaseJPA<T, ID> repository) {
    super(repository);
  }

  @Transactional
  public abstract Long getCountForSinc(Date dataInicial);

  @Transactional
  public abstract void saveSinc(List<T> entities, List<PackObjectsSinc> packs);

  @Transactional
  public abstract List<T> getAllForSincZip(Date dataInicial, int page, int count);
}
