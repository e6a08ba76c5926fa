/*
 * Static single calls to the sync server outside the paged entity sync. They cover a company
 * lookup by CNPJ, the boleto for a document, stock balances, customer credit analysis, and opening
 * and closing discount coupons. Each call builds a path with arguments joined by "&" and fetches
 * the body with ToolWebService.getData. Most calls then parse a RespostaWebService envelope, where
 * a codStatus of 0 becomes ExceptionSincronizacao. The credit and coupon methods catch every
 * exception, including their own ExceptionSincronizacao, and rethrow it wrapped in a new
 * ExceptionSincronizacao.
 */
package com.fenrevio.touchnfce.sinc.receive;

import com.fenrevio.basementortools.tools.hexadecimal.ToolHexString;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.exceptions.ExceptionSincronizacao;
import com.fenrevio.touchnfce.sinc.ToolWebService;
import com.fenrevio.touchvomodel.vo.cupomdesconto.nfce.DTOCupomDesconto;
import com.fenrevio.touchvomodel.vo.estatisticascliente.nfce.DTONFCeEstatisticasPessoa;
import com.fenrevio.touchvomodel.vo.geracaoboleto.DTOResultProcessGerBol;
import com.fenrevio.touchvomodel.vo.saldoestoque.DTOSaldoEstoqueGeral;
import com.fenrevio.touchvomodel.vo.saldoestoque.DTOSaldoEstoqueGeralBasico;
import com.fenrevio.touchvomodel.webservices.RespostaWebService;

import java.util.List;

public class SincOthers {

    /**
     * The body is a bare number, not an envelope, and a non-numeric body raises
     * NumberFormatException. Server and port are passed in explicitly instead of being taken from
     * the stored connection data.
     */
    public static Long getIDEmpresaByCnpj( String servidor,
                                           String porta, String cnpj ) throws Exception {
        String str = ToolWebService.getData(servidor, porta, "empresa/getIdEmpresaByCNPJ/" + cnpj, StaticObjects.getDadosSincronizacao());
        Long res = new Long(str);
        return res;
    }

    public static DTOResultProcessGerBol getBoletoCobrancaByNFCe( Long idERP, String tipoDocumento ) throws Exception {
        // Uses the getData overload without connection data. The detalhes field is parsed as plain
        // JSON, with no hex decoding.
        String str = ToolWebService.getData("nfce/getBoletoCobrancaByNFCe/" + idERP + "&" + tipoDocumento);
        RespostaWebService resp = (RespostaWebService) ToolJson.readJson(str, RespostaWebService.class);
        processaRespostaWebService(resp);
        return (DTOResultProcessGerBol) ToolJson.readJson(resp.getDetalhes(), DTOResultProcessGerBol.class);
    }

    /**
     * Only a status equal to 0 counts as failure, and the server's message becomes the exception
     * text.
     */
    private static void processaRespostaWebService(RespostaWebService res) throws ExceptionSincronizacao {
        if (ToolMethods.isEquals(res.getCodStatus(), 0)) {
            throw new ExceptionSincronizacao(res.getMensagem());
        }
    }

    public static List<DTOSaldoEstoqueGeral> findSaldoIdProdutoListaByCentroEstoque(Long idProdutoInicial, Long idProdutoFinal, Long empresaInicial, Long empresaFinal, Integer tipoSaldo, Integer tipoQtde, Integer tipoCarregamento, Short tipoDisponibilidade) throws Exception{
        // Arguments go into the path in the order of the parameters, for example
        // .../find-saldo-id-gradecor-lista/1&50&1&2&... for products 1 to 50 and companies 1 to 2.
        String str = ToolWebService.getData("suprimentos/consulta-posicao-estoque/find-saldo-id-gradecor-lista/" + idProdutoInicial + "&" + idProdutoFinal  + "&" + empresaInicial + "&" + empresaFinal +  "&" + tipoSaldo + "&" + tipoQtde + "&" + tipoCarregamento + "&" + tipoDisponibilidade, StaticObjects.getDadosSincronizacao());
        RespostaWebService resp = (RespostaWebService) ToolJson.readJson(str, RespostaWebService.class);
        processaRespostaWebService(resp);
        // Here detalhes holds hex-encoded JSON text, so it is decoded before the list is read.
        String content = ToolHexString.decodeToStr(resp.getDetalhes());
        return ToolJson.readJsonList(content, DTOSaldoEstoqueGeral.class);
    }

    public static DTOSaldoEstoqueGeralBasico findSaldoIdProdutoByCentroEstoque(Long idProduto, Long idEmpresa, Integer tipoSaldo, Integer tipoQtde, Integer tipoCarregamento, Short tipoDisponibilidade) throws Exception{
        String str = ToolWebService.getData("suprimentos/consulta-posicao-estoque/find-saldo-gradecor-centro-estoque-proprio/" + idProduto + "&" + idEmpresa + "&" + tipoSaldo + "&" + tipoQtde + "&" + tipoCarregamento + "&" + tipoDisponibilidade, StaticObjects.getDadosSincronizacao());
        RespostaWebService resp = (RespostaWebService) ToolJson.readJson(str, RespostaWebService.class);
        processaRespostaWebService(resp);
        // A missing detalhes gives a null result rather than an exception.
        if(resp.getDetalhes() == null){
            return null;
        }
        String content = ToolHexString.decodeToStr(resp.getDetalhes());
        return (DTOSaldoEstoqueGeralBasico) ToolJson.readJson(content, DTOSaldoEstoqueGeralBasico.class);
    }

    public static DTONFCeEstatisticasPessoa analiseCreditoCliente( Long idPessoa, Long idEmpresa ) throws ExceptionSincronizacao{
        try{
            String str = ToolWebService.getData("cliente/analiseFinanceiraCliente/" + idPessoa + "&" + idEmpresa, StaticObjects.getDadosSincronizacao());
            RespostaWebService resp = (RespostaWebService) ToolJson.readJson(str, RespostaWebService.class);
            processaRespostaWebService(resp);
            return (DTONFCeEstatisticasPessoa) ToolJson.readJson(resp.getDetalhes(), DTONFCeEstatisticasPessoa.class);
        }catch (Exception ex){
            // Network, parsing and status failures all reach the caller as an
            // ExceptionSincronizacao with the original as its cause.
            throw new ExceptionSincronizacao(ex);
        }
    }

    public static List<DTOCupomDesconto> getCupomDesconto(Long idPessoa) throws ExceptionSincronizacao{
        try{
            String str = ToolWebService.getData("cupomdesconto/get-cupom-desconto/" + idPessoa, StaticObjects.getDadosSincronizacao());
            RespostaWebService resp = (RespostaWebService) ToolJson.readJson(str, RespostaWebService.class);
            processaRespostaWebService(resp);
            return ToolJson.readJsonList(resp.getDetalhes(), DTOCupomDesconto.class);
        } catch (Exception ex){
            throw new ExceptionSincronizacao(ex);
        }
    }

    public static void fecharCupomDesconto(Long idCupom) throws ExceptionSincronizacao{
        try{
            String str = ToolWebService.getData("cupomdesconto/fechar-cupom-desconto/" + idCupom, StaticObjects.getDadosSincronizacao());
            RespostaWebService resp = (RespostaWebService) ToolJson.readJson(str, RespostaWebService.class);
            // These coupon calls check the status inline instead of calling
            // processaRespostaWebService, and they also treat a null envelope as failure. The
            // server message is appended when present.
            if(resp == null || resp.getCodStatus() == 0){
                throw new ExceptionSincronizacao("Erro ao fechar o cupom de desconto \n" + (resp != null && resp.getMensagem() != null ? resp.getMensagem() : ""));
            }
        } catch (Exception ex){
            // The ExceptionSincronizacao thrown just above is caught here as well and wrapped
            // again.
            throw new ExceptionSincronizacao(ex);
        }
    }

    /**
     * Works like fecharCupomDesconto but is keyed by the coupon serial instead of its id.
     */
    public static void abrirCupomDesconto(String serialCupom) throws ExceptionSincronizacao{
        try{
            String str = ToolWebService.getData("cupomdesconto/abrir-cupom-desconto/" + serialCupom, StaticObjects.getDadosSincronizacao());
            RespostaWebService resp = (RespostaWebService) ToolJson.readJson(str, RespostaWebService.class);
            if(resp == null || resp.getCodStatus() == 0){
                throw new ExceptionSincronizacao("Erro ao abrir o cupom de desconto \n" + (resp != null && resp.getMensagem() != null ? resp.getMensagem() : ""));
            }
        } catch (Exception ex){
            throw new ExceptionSincronizacao(ex);
        }
    }
}
