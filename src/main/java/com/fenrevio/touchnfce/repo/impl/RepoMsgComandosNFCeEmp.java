package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.MsgComandosNFCeEmpresa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

/**
 * Spring Data repository for MsgComandosNFCeEmpresa entities, keyed by Long identifiers.
 */
@Repository
public interface RepoMsgComandosNFCeEmp extends RepoBaseJPA<MsgComandosNFCeEmpresa, Long>{
}
