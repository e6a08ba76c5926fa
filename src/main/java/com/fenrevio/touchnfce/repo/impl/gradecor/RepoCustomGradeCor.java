/*
 * Declares a lookup of one GradeCor for a product.
 */
package com.fenrevio.touchnfce.repo.impl.gradecor;

import com.fenrevio.touchnfce.model.GradeCor;
import com.fenrevio.touchnfce.model.Produto;

public interface RepoCustomGradeCor {

    GradeCor getFirstAtiva(Produto produto);

}
