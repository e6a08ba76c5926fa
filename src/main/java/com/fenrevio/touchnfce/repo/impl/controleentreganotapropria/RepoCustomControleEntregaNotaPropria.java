/*
 * Declares no methods, so the repository gains nothing from it.
 */
package com.fenrevio.touchnfce.repo.impl.controleentreganotapropria;

public interface RepoCustomControleEntregaNotaPropria {

}
