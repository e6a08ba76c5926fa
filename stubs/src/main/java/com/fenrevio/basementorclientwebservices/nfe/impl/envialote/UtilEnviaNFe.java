// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorclientwebservices.nfe.impl.envialote;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeVersao;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.lotefat.NFeLoteDadosRet;
import com.fincatto.documentofiscal.nfe.NFeConfig;
import com.fincatto.documentofiscal.nfe400.classes.NFProtocolo;
import com.fincatto.documentofiscal.nfe400.classes.NFProtocoloInfo;
import com.fincatto.documentofiscal.nfe400.classes.lote.envio.NFLoteEnvio;
import com.fincatto.documentofiscal.nfe400.classes.lote.envio.NFLoteEnvioRetorno;
import com.fincatto.documentofiscal.nfe400.webservices.WSFacade;

/** Signs the lot with the config's certificate and sends it to NFeAutorizacao4 (fincatto). */
public class UtilEnviaNFe {

    /**
     * The signed lot is kept on the result before the call, so the caller has it even when the
     * answer carries no protocol. Transport errors (AxisFault is a RemoteException) propagate.
     */
    public NFeLoteDadosRet enviarNota(NFeConfig config, EnumConstNFCeVersao versao, NFLoteEnvio lote) throws Exception {
        WSFacade ws = new WSFacade(config);
        NFeLoteDadosRet ret = new NFeLoteDadosRet();
        NFLoteEnvio assinado = ws.getLoteAssinado(lote);
        ret.setLoteAssinado(assinado);
        NFLoteEnvioRetorno r = ws.enviaLoteAssinado(assinado.toString(), assinado.getNotas().get(0).getInfo().getIdentificacao().getModelo());
        NFeLoteDadosRet.NFeLoteEnvioRetorno retorno = new NFeLoteDadosRet.NFeLoteEnvioRetorno();
        retorno.setStatus(r.getStatus());
        retorno.setMotivo(r.getMotivo());
        NFProtocoloInfo info = r.getProtocoloInfo();
        // Synchronous answer: the lot's protocol is the note's (no receipt); asynchronous: the receipt.
        retorno.setProtocoloRecebimentoSincrono(r.getProtocoloRecebimentoSincrono() != null ? r.getProtocoloRecebimentoSincrono()
                : info != null ? info.getNumeroProtocolo() : r.getInfoRecebimento() != null ? r.getInfoRecebimento().getRecibo() : null);
        if (info != null) {
            NFeLoteDadosRet.NFeLoteEnvioRetorno.NFeLoteProtocoloInfo prot = new NFeLoteDadosRet.NFeLoteEnvioRetorno.NFeLoteProtocoloInfo();
            prot.setStatus(info.getStatus());
            prot.setMotivo(info.getMotivo());
            prot.setAmbiente(ConstAmbiente.valueOfCodigo(info.getAmbiente().getCodigo()));
            prot.setNumeroProtocolo(info.getNumeroProtocolo());
            prot.setDataRecebimento(info.getDataRecebimento());
            NFProtocolo protNFe = new NFProtocolo();
            protNFe.setVersao(r.getVersao());
            protNFe.setProtocoloInfo(info);
            prot.setXmlAutorizacao(protNFe.toString());
            retorno.setProtocoloInfo(prot);
        }
        ret.setRetorno(retorno);
        return ret;
    }
}
