/*
 * Transactional service that gives generic entity operations for Pedido through RepoPedido. Unlike
 * ServicePedidoEnv, it keeps the inherited delete behaviour and adds no synchronisation logic.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.Pedido;
import com.fenrevio.touchnfce.repo.impl.pedido.RepoPedido;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServicePedidoRec extends ServiceEntityAPI<Pedido, Long> {

    public ServicePedidoRec(RepoPedido repository) {
        super(repository);
    }

    @Override
    public RepoPedido getRepository(){
        return (RepoPedido) super.getRepository();
    }

}
