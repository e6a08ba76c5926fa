/*
 * Process-wide singleton that tracks which synchronization server is in use. getServidor picks and
 * caches the server marked principal, and creates and saves one from the legacy single-server
 * fields when none exists. getOtherServer then sorts the list and moves the cached choice to the
 * next non-principal server, wrapping back to the first entry. Every caller shares the cached
 * server, so getServidor must run before getOtherServer, which dereferences it.
 */
package com.fenrevio.touchnfce.sinc;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.DadosSincronizacao;
import com.fenrevio.touchnfce.model.ServidorSincronizacao;
import com.fenrevio.touchnfce.service.impl.ServiceServidorSincronizacao;

import java.util.Collections;
import java.util.Comparator;

public class RepoServer {

    private static RepoServer uniqueInstance;

    public static synchronized RepoServer getInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = new RepoServer();
        }
        return uniqueInstance;
    }
    private ServidorSincronizacao servidor;

    private DadosSincronizacao params;

    /**
     * Example after sorting [A principal, B seq 1, C seq 2]: with B current, C is chosen since 2
     * >= 1. With C current, A is skipped as principal, B fails 1 >= 2, and C is itself and last,
     * so the first entry, A, is chosen.
     */
    public ServidorSincronizacao getOtherServer(DadosSincronizacao params) {
        orderServers(params);
        if ((params != null) && (params.getServidores() != null)) {
            for (ServidorSincronizacao s : params.getServidores()) {
                if ((!ToolMethods.isEquals(servidor, s)) && (!ToolMethods.isAffirmative(s.getPrincipal())) && (s.getSequencia() != null) && ((ToolMethods.isAffirmative(servidor.getPrincipal())) || (s.getSequencia() >= servidor.getSequencia()))) {
                    servidor = s;
                    break;
                } else if (ToolMethods.isEquals(s, params.getServidores().get(params.getServidores().size() - 1))) {
                    servidor = params.getServidores().get(0);
                    break;
                }
            }
        }
        return servidor;
    }

    private void orderServers(DadosSincronizacao params) {
        if ((params != null) && (params.getServidores() != null)) {
            // Sorts the caller's list in place, descending by principal value and then ascending
            // by sequence; a null principal or sequence makes the comparator throw
            // NullPointerException.
            Collections.sort(params.getServidores(), new Comparator<ServidorSincronizacao>() {
                @Override
                public int compare(ServidorSincronizacao o1, ServidorSincronizacao o2) {
                    int sComp = o2.getPrincipal().compareTo(o1.getPrincipal());

                    if (sComp != 0) {
                        return sComp;
                    }

                    return o1.getSequencia().compareTo(o2.getSequencia());
                }
            });
        }
    }

    /**
     * Returns the cached server once one is set, even when different params are passed. It returns
     * null only while nothing is cached and params or its list is null.
     */
    public ServidorSincronizacao getServidor(DadosSincronizacao params) {
        this.params = params;
        if ((params != null) && (params.getServidores() != null)) {
            if (servidor != null) {
                return servidor;
            } else {
                servidor = getServidorPricipal(params);
                return servidor;
            }
        }
        return null;
    }

    private ServidorSincronizacao getServidorPricipal(DadosSincronizacao vo) {
        if (vo.getServidores() != null) {
            for (ServidorSincronizacao s : vo.getServidores()) {
                if (ToolMethods.isAffirmative(s.getPrincipal())) {
                    return s;
                }
            }
        }
        return migraServidorNovaEstrutura(vo);
    }

    //Metodo para migrar para nova estrutura de data sincronizacao
    private ServidorSincronizacao migraServidorNovaEstrutura(DadosSincronizacao vo) {
        // Builds a principal entry from the legacy fields and saves it through the Spring bean.
        // The saved instance is added to the list so later searches find it without migrating
        // again.
        ServiceServidorSincronizacao service = Main.getBean(ServiceServidorSincronizacao.class);
        ServidorSincronizacao server = new ServidorSincronizacao();
        server.setIp(vo.getServidor());
        server.setPorta(vo.getPortaServidor());
        server.setPossuiProxy(vo.getPossuiProxy());
        server.setServidorProxy(vo.getServidorProxy());
        server.setPortaServidorProxy(vo.getPortaServidorProxy());
        server.setPossuiAutenticacaoProxy(vo.getPossuiAutenticacaoProxy());
        server.setUsuarioProxy(vo.getUsuarioProxy());
        server.setSenhaProxy(vo.getSenhaProxy());
        server.setPrincipal(EnumConstantsMentorSimNao.SIM.getValue());
        server.setDadosSincronizacao(vo);
        server = service.save(server);
        vo.getServidores().add(server);
        return server;
    }
}
