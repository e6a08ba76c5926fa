/*
 * Finds the InfoUltEntradaProduto record for a company and a product, on top of the generic entity
 * service. Both lookups ask the narrowed repository for a list and keep only its first element.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.InfoUltEntradaProduto;
import com.fenrevio.touchnfce.model.Produto;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoInfoUltEntradaProduto;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceInfoUltEntradaProduto extends ServiceEntityAPI<InfoUltEntradaProduto, Long> {

    public ServiceInfoUltEntradaProduto(RepoBaseJPA<InfoUltEntradaProduto, Long> repository) {
        super(repository);
    }

    /**
     * Narrows the injected repository to RepoInfoUltEntradaProduto; a repository of any other type
     * makes this cast throw ClassCastException.
     */
    @Override
    public RepoInfoUltEntradaProduto getRepository() {
        return (RepoInfoUltEntradaProduto) super.getRepository();
    }

    public InfoUltEntradaProduto get(Empresa emp, Produto prod) {
        List<InfoUltEntradaProduto> ret = getRepository().get(emp, prod);
        // Returns null when the query yields null or an empty list; when there are several rows,
        // the first in the repository's order wins.
        return ret != null && ret.size() > 0 ? ret.get(0) : null;
    }

    public InfoUltEntradaProduto get(Empresa emp, Long idProd) {
        List<InfoUltEntradaProduto> ret = getRepository().get(emp, idProd);
        return ret != null && ret.size() > 0 ? ret.get(0) : null;
    }

}
