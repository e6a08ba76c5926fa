/*
 * Extends the send-side sync base for Pedido models with calls that read order and pre-sale data
 * back. Every added method builds a GET route from getPath() plus an action and '&'-joined
 * arguments, and fetches it through ToolWebService. It parses the reply as RespostaWebService and
 * passes it to isRespostaValida. Where a payload comes back, the hex-encoded details are decoded
 * and parsed as JSON into DTOFindPedidoPreVenda lists or a DTOPedidoV10.
 */
package com.fenrevio.touchnfce.sinc.send.impl;

import com.fenrevio.basementortools.tools.hexadecimal.ToolHexString;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.model.Pedido;
import com.fenrevio.touchnfce.service.impl.ServicePedidoEnv;
import com.fenrevio.touchnfce.sinc.ToolWebService;
import com.fenrevio.touchnfce.sinc.send.SincEnvBase;
import com.fenrevio.touchnfce.sinc.send.SincParamsSend;
import com.fenrevio.touchvomodel.vo.findpedidoprevenda.DTOFindPedidoPreVenda;
import com.fenrevio.touchvomodel.vo.pedido.nfce.DTOPedidoV10;
import com.fenrevio.touchvomodel.webservices.RespostaWebService;

import java.util.List;

public class SincPedidoPreVenda extends SincEnvBase<Pedido, DTOPedidoV10, Long> {

    public SincPedidoPreVenda(SincParamsSend sincParamsSend) {
        super(sincParamsSend);
        ServicePedidoEnv bean = Main.getBean(ServicePedidoEnv.class);
        this.setService(bean);
    }

    @Override
    public String getPath() {
        return "pedidoV10";
    }

    @Override
    public String getDescSinc() {
        return "Pedido/Pré Venda";
    }

    /**
     * Searches pre-sale orders by free text, choosing between two server actions by an option in
     * StaticObjects. It returns the decoded list.
     */
    public List<DTOFindPedidoPreVenda> findPedidosPreVenda(String textoPesquisa,
                                                           Long idSituacaoPedidoPreVenda,
                                                           Long idEmpresa) throws Exception {
        String content = "";

        // The general search runs only when the option equals exactly (short) 1. Any other value,
        // null included, takes the filtered branch that sends idSituacaoPedidoPreVenda.
        if (ToolMethods.isEquals(StaticObjects.getOpcoes().getPesquisarPreVendaGeral(), (short) 1)) {
            // The text is hex-encoded so that any characters become safe path characters. For
            // example, with idEmpresa 7 the route is "pedidoV10/findPedidosPreVendaGeral/<hex>&7".
            // The situation id is dropped here.
            content = ToolWebService.getData(getPath() + "/findPedidosPreVendaGeral/" + ToolHexString.encodeToHex(textoPesquisa) + "&" + idEmpresa);
        } else {
            // For example, with situation 3 and company 7 the route is
            // "pedidoV10/findPedidosPreVenda/<hex>&3&7". A null Long is concatenated as the text
            // "null".
            content = ToolWebService.getData(getPath() + "/findPedidosPreVenda/" + ToolHexString.encodeToHex(textoPesquisa) + "&" + idSituacaoPedidoPreVenda + "&" + idEmpresa);
        }
        RespostaWebService rws = ToolJson.readJson(content, RespostaWebService.class);
        // Decoding happens before the validity check. JSON parsing of the decoded text runs only
        // after isRespostaValida returns.
        String response = ToolHexString.decodeToStr(rws.getDetalhes());
        this.isRespostaValida(rws);

        return ToolJson.readJsonList(response, DTOFindPedidoPreVenda.class);
    }

    /**
     * Fetches one order by id through the sincronizaPedidoERPToNFCe action and returns it decoded
     * and parsed as DTOPedidoV10.
     */
    public DTOPedidoV10 sincronizaPedidoERPToNFCe(Long id) throws Exception {
        String content = ToolWebService.getData(getPath() + "/sincronizaPedidoERPToNFCe/" + id);
        RespostaWebService rws = ToolJson.readJson(content, RespostaWebService.class);
        String response = ToolHexString.decodeToStr(rws.getDetalhes());
        this.isRespostaValida(rws);
        return ToolJson.readJson(response, DTOPedidoV10.class);
    }

    /**
     * Sends the new situation for an order as "id&situacao" in the route. The reply is only
     * checked for validity, and its details are neither decoded nor returned.
     */
    public void atualizaSituacaoPedidoById(Long id, Long idSituacaoPedidoPreVenda) throws Exception {
        String content = ToolWebService.getData(getPath() + "/atualizaSituacaoPedidoById/" + (id) + "&" + (idSituacaoPedidoPreVenda));
        RespostaWebService rws = ToolJson.readJson(content, RespostaWebService.class);
        this.isRespostaValida(rws);
    }

    /**
     * Lists all pre-sale orders for a situation and company, with no text filter and no option
     * check. The reply is handled the same way as in findPedidosPreVenda.
     */
    public List<DTOFindPedidoPreVenda> findAllPedidosPreVendas(Long idSituacaoPedidoPreVenda, Long idEmpresa) throws Exception {
        String content = ToolWebService.getData(getPath() + "/findAllPedidosPreVendas/" + idSituacaoPedidoPreVenda + "&" + idEmpresa);
        RespostaWebService rws = ToolJson.readJson(content, RespostaWebService.class);
        String response = ToolHexString.decodeToStr(rws.getDetalhes());
        this.isRespostaValida(rws);

        return ToolJson.readJsonList(response, DTOFindPedidoPreVenda.class);
    }

}
