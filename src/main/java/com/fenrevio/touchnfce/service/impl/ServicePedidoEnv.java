/*
 * Transactional service that takes Pedido records through the synchronisation flow of
 * ServiceSincEntityAPI. It counts and pages out records for a given last-sync date, then writes
 * back the result returned for each one. It also finds an order that is not yet synchronised and
 * records an ERP identifier for a given serial. Deletes through this service are ignored.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.model.Pedido;
import com.fenrevio.touchnfce.repo.impl.pedido.RepoPedido;
import com.fenrevio.touchnfce.service.ServiceSincEntityAPI;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServicePedidoEnv extends ServiceSincEntityAPI<Pedido, Long> {

    public ServicePedidoEnv(RepoPedido repository) {
        super(repository);
    }

    @Override
    public RepoPedido getRepository(){
        return (RepoPedido) super.getRepository();
    }

    @Override
    public Long getCountForSinc(Date dataUltSinc) {
        return getRepository().getCountForSinc(dataUltSinc);
    }

    /**
     * For each result, the first Pedido in data with an equal sync serial gets the returned id in
     * memory. The stored row is then updated by serial whether or not a match was found. If two
     * orders share serial S, only the first one in the list gets the id.
     */
    @Override
    public void saveSinc(List<Pedido> data, List<PackObjectsSinc> res) {
        for (PackObjectsSinc p : res) {
            Optional<Pedido> found = data.stream().filter(i -> ToolMethods.isEquals(i.getSerialForSync(), p.getSerialObjetoOrigem())).findFirst();
            if (found.isPresent()) {
                found.get().setIdentificadorERP(p.getIdObjectMentor());
            }
            getRepository().updateSinc(p.getIdObjectMentor(), p.getStatus(), p.getSerialObjetoOrigem());
        }
    }

    @Override
    public List<Pedido> getAllForSincZip(Date lastSinc, int atualPage, int regPerTime) {
        // The page index starts at zero, so page 2 with 50 per time covers rows 100 to 149 in the
        // query's order. PageRequest.of rejects a negative page or a size below 1.
        return getRepository().getForSinc(lastSinc, PageRequest.of(atualPage, regPerTime));
    }

    /**
     * This override is empty, so deleting a Pedido through this service leaves the database
     * unchanged. The two overrides below behave the same way.
     */
    @Override
    public void delete(Pedido entity) {

    }

    @Override
    public void deleteAll(Iterable<Pedido> entities) {

    }

    @Override
    public void deleteById(Long id) {

    }

    /**
     * Returns the first row of the repository query for the flag value 0. Returns null when that
     * list is null or empty.
     */
    public Pedido getPedidoAbertoNaoSincronizado() {
        List<Pedido> listPedidos = getRepository().getPedidoNaoSincronizado((short) 0);
        if ( listPedidos != null && !listPedidos.isEmpty() ){
            return listPedidos.get(0);
        }
        return null;
    }

    /**
     * Uses the two-argument updateSinc overload, which passes no status, unlike the call in
     * saveSinc.
     */
    public void updatePedidoEnv(Long identificadorERP, String serialObjetoOrigem) {
        getRepository().updateSinc(identificadorERP, serialObjetoOrigem);
    }
}
