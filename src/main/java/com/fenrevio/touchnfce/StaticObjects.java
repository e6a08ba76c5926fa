/*
 * Holds the point-of-sale state shared across the application in static fields: the company, user,
 * register (NFCeCaixa), cash-control record, open NFCe and open order, options, emission periods,
 * sync and local configuration data, and a few UI handles. Several getters load their value lazily
 * on first access, from util classes or from services obtained through Main.getBean. The value
 * stays cached until a setter or clear method resets the field. setNFCeCaixa has to run before the
 * lazy NFCe and emission-period getters, because they pass nfceCaixa to their loaders, and it also
 * sets empresa and opcoes. The setters for the open NFCe and the open order save immediately
 * through refreshNFCe or refreshPedido, and the field then holds whatever the service save
 * returns.
 */
package com.fenrevio.touchnfce;

import br.com.mzsw.PesoLib;

import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.controller.venda.VendaNFCeController;
import com.fenrevio.touchnfce.model.DadosConfiguracaoLocal;
import com.fenrevio.touchnfce.model.DadosSincronizacao;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.Grupo;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeCaixa;
import com.fenrevio.touchnfce.model.NFCeControleCaixa;
import com.fenrevio.touchnfce.model.NFCeOpcoes;
import com.fenrevio.touchnfce.model.NFCePeriodoEmissao;
import com.fenrevio.touchnfce.model.Pedido;
import com.fenrevio.touchnfce.model.PeriodoEmissaoNFe;
import com.fenrevio.touchnfce.model.Usuario;
import com.fenrevio.touchnfce.model.UsuarioEmpresa;
import com.fenrevio.touchnfce.modeltemp.ControllerPath;
import com.fenrevio.touchnfce.service.impl.ServiceDadosConfiguracaoLocal;
import com.fenrevio.touchnfce.service.impl.ServiceDadosSincronizacao;
import com.fenrevio.touchnfce.service.impl.ServiceNFCe;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeControleCaixa;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeOpcoes;
import com.fenrevio.touchnfce.service.impl.ServicePedidoEnv;
import com.fenrevio.touchnfce.utils.UtilNFCe;
import com.fenrevio.touchnfce.utils.UtilPeriodoEmissao;
import com.fenrevio.touchnfce.utils.pedido.UtilPedido;

import java.util.Date;

import javafx.application.Platform;
import javafx.stage.Stage;

public class StaticObjects {

    private static Empresa empresa;
    private static Usuario usuario;
    private static NFCeControleCaixa controleCaixa;
    private static NFCe nfceAberta;
    private static Pedido pedidoAberto;
    private static NFCeOpcoes opcoes;
    private static NFCeCaixa nfceCaixa;

    private static NFCePeriodoEmissao periodoEmissaoNFCe;
    private static PeriodoEmissaoNFe periodoEmissaoNFe;
    private static DadosSincronizacao dadosSincronizacao;
    private static DadosConfiguracaoLocal dadosConfiguracaoLocal;

    private static ControllerPath ultimaPagina;

    private static VendaNFCeController vendasController;
    private static Stage stageCentralAbastecimento = null;

    public static NFCeOpcoes getOpcoes() {
        return opcoes;
    }

    public static void setOpcoes(NFCeOpcoes opcoes) {
        StaticObjects.opcoes = opcoes;
    }

    public static Empresa getEmpresa() {
        return empresa;
    }

    public static Usuario getUsuario() {
        return usuario;
    }

    /**
     * Walks the current user's company links and returns the group of the first link whose company
     * matches empresa by ToolMethods.isEquals, or null when none matches. usuario must already be
     * set, otherwise usuario.getEmpresas() throws NullPointerException.
     */
    public static Grupo getGrupo() {
        for (UsuarioEmpresa user : usuario.getEmpresas()) {
            if (ToolMethods.isEquals(getEmpresa(), user.getEmpresa())) {
                return user.getGrupo();
            }
        }
        return null;
    }

    public static void setUsuario(Usuario usuario) {
        StaticObjects.usuario = usuario;
    }

    public static NFCeControleCaixa getControleCaixa() {
        return controleCaixa;
    }

    public static void setControleCaixa(NFCeControleCaixa controleCaixa) {
        StaticObjects.controleCaixa = controleCaixa;
    }

    /**
     * Loads the current NFCe for nfceCaixa through UtilNFCe.getCurrent the first time, and again
     * after clearNFCe or reloadNFCeAberta null the field. A null result is not cached, so the
     * lookup runs again on the next call.
     */
    public static NFCe getNfceAberta() {
        if (nfceAberta == null) {
            nfceAberta = UtilNFCe.getCurrent(nfceCaixa);
        }
        return nfceAberta;
    }

    /**
     * Saves the NFCe at once through refreshNFCe, so the field and the return value are the saved
     * instance, which may differ from the argument. Passing null just clears the field, because
     * refreshNFCe(null) returns null without saving.
     */
    public static NFCe setNfceAberta(NFCe nfCe) {
        nfceAberta = nfCe;
        refreshNFCe();
        return nfceAberta;
    }

    public static NFCeCaixa getNFCeCaixa() {
        return nfceCaixa;
    }

    /**
     * Changing the register also changes empresa to the register's company and reloads opcoes for
     * it. caixa must be non-null.
     */
    public static void setNFCeCaixa(NFCeCaixa caixa) {
        nfceCaixa = caixa;
        empresa = caixa.getEmpresa();
        opcoes = getOpcoesByEmpresa(empresa);
    }

    private static NFCeOpcoes getOpcoesByEmpresa(Empresa empresa) {
        ServiceNFCeOpcoes serviceNFCeOpcoes = Main.getBean(ServiceNFCeOpcoes.class);
        return serviceNFCeOpcoes.findByEmpresa(empresa);
    }

    /**
     * Lazy and cached like getNfceAberta. It relies on nfceCaixa having been set first.
     */
    public static NFCePeriodoEmissao getNFCePeriodoEmissao() {
        if (periodoEmissaoNFCe == null) {
            periodoEmissaoNFCe = UtilPeriodoEmissao.getCurrentNFCe(nfceCaixa);
        }
        return periodoEmissaoNFCe;
    }

    public static PeriodoEmissaoNFe getNFePeriodoEmissao() {
        if (periodoEmissaoNFe == null) {
            periodoEmissaoNFe = UtilPeriodoEmissao.getCurrentNFe(nfceCaixa);
        }
        return periodoEmissaoNFe;
    }

    /**
     * Read once from the service. When nothing is stored, a new empty DadosSincronizacao is
     * cached, so the first load gives callers an object rather than null.
     */
    public static DadosSincronizacao getDadosSincronizacao() {
        if (dadosSincronizacao == null) {
            ServiceDadosSincronizacao serviceDadosSincronizacao = Main.getBean(ServiceDadosSincronizacao.class);
            dadosSincronizacao = serviceDadosSincronizacao.getDadosSincronizacao();
            if (dadosSincronizacao == null) {
                dadosSincronizacao = new DadosSincronizacao();
            }
        }
        return dadosSincronizacao;
    }

    public static DadosConfiguracaoLocal getDadosConfiguracaoLocal() {
        if (dadosConfiguracaoLocal == null) {
            ServiceDadosConfiguracaoLocal service = Main.getBean(ServiceDadosConfiguracaoLocal.class);
            dadosConfiguracaoLocal = service.getDadosConfiguracao();
            if (dadosConfiguracaoLocal == null) {
                dadosConfiguracaoLocal = new DadosConfiguracaoLocal();
            }
        }
        return dadosConfiguracaoLocal;
    }

    /**
     * Saves the given data and caches the object returned by save, not the argument.
     */
    public static void setDadosSincronizacao(DadosSincronizacao dados) {
        ServiceDadosSincronizacao serviceDadosSincronizacao = Main.getBean(ServiceDadosSincronizacao.class);
        dadosSincronizacao = serviceDadosSincronizacao.save(dados);
    }

    /**
     * Saves the cached instance again, so changes made to the object returned by
     * getDadosSincronizacao are stored. It does not trigger the lazy load first, so the field may
     * still be null here.
     */
    public static void refreshDadosSincronizacao() {
        setDadosSincronizacao(dadosSincronizacao);
    }

    /**
     * Saves the given configuration and caches the saved result.
     */
    public static void refreshDadosConfiguracaoLocal(DadosConfiguracaoLocal dados) {
        ServiceDadosConfiguracaoLocal service = Main.getBean(ServiceDadosConfiguracaoLocal.class);
        dadosConfiguracaoLocal = service.save(dados);
    }

    public static void refreshNFCe() {
        nfceAberta = refreshNFCe(nfceAberta);
    }
    /**
     * Handle to the scale library. It stays null until createPesoBalancaLib runs.
     */
    private static PesoLib pesoLib = null;

    /**
     * Returns null without saving for a null argument. Otherwise it points every note in the lot
     * back at the lot and every item back at this NFCe before saving, so the saved object graph
     * links both ways, and it prints the elapsed save time to standard output. static synchronized
     * locks StaticObjects.class, the same monitor as refreshPedido, so an NFCe save and an order
     * save cannot overlap.
     */
    public static synchronized NFCe refreshNFCe(NFCe nfce) {
        Date in = new Date();
        if (nfce == null) {
            return null;
        }
        if (nfce.getLoteNotas() != null) {
            nfce.getLoteNotas().getNotas().forEach(aux -> aux.setLoteNotas(nfce.getLoteNotas()));
        }
        nfce.getItens().forEach(item -> item.setNfce(nfce));
        ServiceNFCe serviceNFCe = Main.getBean(ServiceNFCe.class);
        NFCe ret = serviceNFCe.save(nfce);
        Date end = new Date();
        System.out.println("Tempo Salvar NFCe: " + ToolDate.difBetweenDatesInMiliseconds(in, end));
        return ret;
    }

    public static void setPedidoAberto(Pedido ped) {
        pedidoAberto = ped;
        refreshPedido();
    }

    public static void refreshPedido() {
        pedidoAberto = refreshPedido(pedidoAberto);
    }

    /**
     * Same pattern for orders: each item is linked to the order and each grade entry to its item,
     * the order is saved through ServicePedidoEnv, and the saved instance is returned.
     */
    public static synchronized Pedido refreshPedido(Pedido pedido) {
        Date in = new Date();
        if (pedido == null) {
            return null;
        }
        pedido.getItemPedido().forEach(item -> {
            item.setPedido(pedido);
            item.getGradeItemPedido().forEach(gr -> gr.setItemPedido(item));
        });
        ServicePedidoEnv servicePedido = Main.getBean(ServicePedidoEnv.class);
        Pedido ped = servicePedido.save(pedido);
        Date end = new Date();
        System.out.println("Tempo Salvar Pedido: " + ToolDate.difBetweenDatesInMiliseconds(in, end));
        return ped;
    }

    /**
     * Drops only the cached reference, not the stored record, and has the footer refresh its NFCe
     * status; the next getNfceAberta reloads it.
     */
    public static void clearNFCe() {
        nfceAberta = null;
        Main.get().getFooterController().atualizaStatusModeloNFCe();
    }

    public static ControllerPath getUltimaPagina() {
        return ultimaPagina;
    }

    public static void setUltimaPagina(ControllerPath ultPagina) {
        ultimaPagina = ultPagina;
    }

    /**
     * setNfceAberta(null) clears the cache without saving anything, and getNfceAberta then reloads
     * the current NFCe through UtilNFCe.getCurrent.
     */
    public static void reloadNFCeAberta() {
        setNfceAberta(null);
        getNfceAberta();
    }

    public static void setPeriodoEmissaoNFCe(NFCePeriodoEmissao perEmissao) {
        periodoEmissaoNFCe = perEmissao;
    }

    public static void setPeriodoEmissaoNFe(PeriodoEmissaoNFe perEmissao) {
        periodoEmissaoNFe = perEmissao;
    }

    /**
     * Lazily loads the last open order through UtilPedido, with the same no-caching-of-null
     * behaviour as getNfceAberta.
     */
    public static Pedido getPedidoAberto() {
        if (pedidoAberto == null) {
            pedidoAberto = UtilPedido.getUltimoPedidoAberto();
        }
        return pedidoAberto;
    }

    public static void clearPedido() {
        pedidoAberto = null;
        Main.get().getFooterController().atualizaStatusPedido();
    }

    public static VendaNFCeController getVendasController() {
        return vendasController;
    }

    public static void setVendasController(VendaNFCeController vendasController) {
        StaticObjects.vendasController = vendasController;
    }

    public static Stage getCentralAbastecimentoController() {
        return stageCentralAbastecimento;
    }

    /**
     * When null is passed while a stage is open, the stage is closed and the field cleared on the
     * JavaFX application thread through Platform.runLater. The inner null check covers the field
     * changing before that task runs, and until then the getter still returns the old stage. Every
     * other call assigns the field directly.
     */
    public static void setCentralAbastecimentoController(Stage centralAbastecimentoController) {
        if (centralAbastecimentoController == null && stageCentralAbastecimento != null) {
            Platform.runLater(() -> {
                if(stageCentralAbastecimento != null) {
                    stageCentralAbastecimento.close();
                    stageCentralAbastecimento = centralAbastecimentoController;
                }
            });
        } else {
            StaticObjects.stageCentralAbastecimento = centralAbastecimentoController;
        }
    }

    /**
     * Loads the native library PesoLib32 from the library path, which throws UnsatisfiedLinkError
     * if it is not found, then creates the PesoLib handle. getPesoLib returns null until this has
     * run.
     */
    public static void createPesoBalancaLib() {
        System.loadLibrary("PesoLib32");
        pesoLib = new PesoLib();
    }

    public static PesoLib getPesoLib() {
        return pesoLib;
    }

    /**
     * An open NFCe with no items is removed from the cache. If it also has an identifier and is
     * not marked as sent, its stored record is deleted first. An item-less NFCe with no
     * identifier, or one already sent, is only removed from the cache.
     */
    public static void checaExcluiNFCeTemp() {
        if (getNfceAberta() != null) {
            if (getNfceAberta().getItens().isEmpty()) {
                if (ToolMethods.isWithData(getNfceAberta().getIdentificador())
                        && !ToolMethods.isAffirmative(getNfceAberta().getEnviado())) {
                    ServiceNFCe serviceNFCe = Main.getBean(ServiceNFCe.class);
                    serviceNFCe.delete(getNfceAberta());
                }
                setNfceAberta(null);
            }
        }
    }

    /**
     * Computes the totals of the current cash-control record with calcularValores, saves it, and
     * caches the saved record.
     */
    public static void refreshValoresControleCaixa() {
        ServiceNFCeControleCaixa service = Main.getBean(ServiceNFCeControleCaixa.class);
        NFCeControleCaixa cont = service.calcularValores(getControleCaixa());
        cont = service.save(cont);
        setControleCaixa(cont);
    }

    /**
     * Same as refreshValoresControleCaixa, but uses the service's recalcularValores.
     */
    public static void refreshRecalcularValoresControleCaixa() {
        ServiceNFCeControleCaixa service = Main.getBean(ServiceNFCeControleCaixa.class);
        NFCeControleCaixa cont = service.recalcularValores(getControleCaixa());
        cont = service.save(cont);
        setControleCaixa(cont);
    }
}
