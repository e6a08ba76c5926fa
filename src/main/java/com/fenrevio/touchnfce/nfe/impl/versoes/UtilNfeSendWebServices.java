/*
 * Sends NF-e and NFC-e requests to the tax authority web services through the library's WSFacade
 * and copies each reply, field by field, into the application's own return models. Each public
 * method builds a new facade from the certificate configuration via toInternalConf, calls one
 * service, and maps the reply. Lot methods first get an NFLoteEnvio from the writer that
 * UtilNFeFactory picks for the given version and lot, then sign, send or serialise it. The status
 * query uses the 3.10 facade for AM and the 4.00 facade for every other UF; all other calls use
 * 4.00. No fields exist, so calls share no state and need no order.
 */
package com.fenrevio.touchnfce.nfe.impl.versoes;

import com.fincatto.documentofiscal.DFModelo;
import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.fincatto.documentofiscal.nfe.NFeConfig;
import com.fincatto.documentofiscal.nfe310.classes.statusservico.consulta.NFStatusServicoConsultaRetorno;
import com.fincatto.documentofiscal.nfe310.webservices.WSFacade;
import com.fincatto.documentofiscal.nfe400.classes.cadastro.NFRetornoConsultaCadastro;
import com.fincatto.documentofiscal.nfe400.classes.cadastro.NFRetornoConsultaCadastroSituacaoCadastral;
import com.fincatto.documentofiscal.nfe400.classes.evento.NFEnviaEventoRetorno;
import com.fincatto.documentofiscal.nfe400.classes.evento.NFEventoRetorno;
import com.fincatto.documentofiscal.nfe400.classes.evento.NFInfoEventoRetorno;
import com.fincatto.documentofiscal.nfe400.classes.evento.epec.NFEnviaEventoEpecRetorno;
import com.fincatto.documentofiscal.nfe400.classes.evento.epec.NFEventoEpecRetorno;
import com.fincatto.documentofiscal.nfe400.classes.evento.epec.NFInfoEventoEpecRetorno;
import com.fincatto.documentofiscal.nfe400.classes.evento.inutilizacao.NFRetornoEventoInutilizacao;
import com.fincatto.documentofiscal.nfe400.classes.evento.manifestacaodestinatario.NFTipoEventoManifestacaoDestinatario;
import com.fincatto.documentofiscal.nfe400.classes.lote.consulta.NFLoteConsultaRetorno;
import com.fincatto.documentofiscal.nfe400.classes.lote.envio.NFCancelamentoRetornoDados;
import com.fincatto.documentofiscal.nfe400.classes.lote.envio.NFLoteEnvio;
import com.fincatto.documentofiscal.nfe400.classes.nota.consulta.NFNotaConsultaRetorno;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeVersao;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeIndicadorContribuinte;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.constants.enums.uf.EnumConstUF;
import com.fenrevio.basementorclientwebservices.nfe.impl.envialote.UtilEnviaNFe;
import com.fenrevio.basementorclientwebservices.nfe.model.env.cancelarnota.NFeCancelarNota;
import com.fenrevio.basementorclientwebservices.nfe.model.env.consultacadastro.NFeConsultaCadastro;
import com.fenrevio.basementorclientwebservices.nfe.model.env.consultalote.NFeConsultaLote;
import com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota.ConsultaNFeRet;
import com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota.NFEventoInfoRet;
import com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota.NFeConsultaNota;
import com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota.NFeProtocolo;
import com.fenrevio.basementorclientwebservices.nfe.model.env.corrigenota.NFeCorrigirNota;
import com.fenrevio.basementorclientwebservices.nfe.model.env.inutilizarnota.NFeInutilizarNumeracao;
import com.fenrevio.basementorclientwebservices.nfe.model.env.lotefat.NFeLoteFaturamento;
import com.fenrevio.basementorclientwebservices.nfe.model.env.manifestonota.NFeManifestarNota;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.NFeEnviaEventoRet;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.consultacadastro.NFeConsultaCadastroRet;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.consultalote.NFeLoteConsultaRet;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.inutilizacao.NFeInutilizacaoRet;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.lotefat.NFeLoteDadosRet;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.statusservico.NFeStatusServicoRet;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.nfe.impl.versoes.base.WritterNFeDef;
import com.fenrevio.touchnfce.utils.UtilXML;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * Holds only static methods. The 3.10 and 4.00 library packages reuse the same simple class names,
 * so the 4.00 types are written fully qualified wherever the 3.10 import would clash.
 */
public class UtilNfeSendWebServices {


    /**
     * Queries the service status for one UF and document model. The UF goes to the library by IBGE
     * code, and the reply is copied into one NFeStatusServicoRet whichever facade answered. Status
     * and reason go into the NFC-e or the NF-e pair of fields by model, so the other pair stays
     * unset.
     */
    public static NFeStatusServicoRet consultarStatusServico(@NotNull final ConfigCertificate configr, @NotNull final EnumConstUF unidadeFederativa, @NotNull final DFModelo modelo) throws Exception {
        // Created before the branch so both facade versions fill the same object and share the
        // single return.
        final NFeStatusServicoRet ret = new NFeStatusServicoRet();
        // AM is queried through the 3.10 web service facade, every other UF through 4.00
        if (ToolMethods.isEquals(unidadeFederativa.getCodigoIbge(), EnumConstUF.AM.getCodigoIbge())) {
            // The application UF enum and the library enum are joined only by IBGE code. A code
            // with no library constant fails here, before any request is sent.
            final NFStatusServicoConsultaRetorno retNFCe = new WSFacade(toInternalConf(configr)).consultaStatus(DFUnidadeFederativa.valueOfCodigo(unidadeFederativa.getCodigoIbge()), modelo);
            // Environment is converted by its code, as in every mapping in this class.
            ret.setAmbiente(ConstAmbiente.valueOfCodigo(retNFCe.getAmbiente().getCodigo()));
            // The receipt date and time of day are kept, without the offset. The receipt date is
            // read without a null check, so the response must carry it.
            ret.setDataRecebimento(retNFCe.getDataRecebimento());
            // The return date is optional in the reply and is copied only when present; the
            // receipt date above has no such guard.
            if (retNFCe.getDataRetorno() != null) {
                ret.setDataRetorno(retNFCe.getDataRetorno());
            }
            // Only NFCE goes to the NFC-e fields; every other model, NFe included, fills the NF-e
            // fields.
            if (ToolMethods.isEquals(modelo, DFModelo.NFCE)) {
                ret.setStatusNFCe(retNFCe.getStatus());
                ret.setMotivoNFCe(retNFCe.getMotivo());
            } else {
                ret.setStatusNFe(retNFCe.getStatus());
                ret.setMotivoNFe(retNFCe.getMotivo());
            }
            ret.setObservacao(retNFCe.getObservacao());
            ret.setTempoMedio(retNFCe.getTempoMedio());
            ret.setVersao(retNFCe.getVersao());
            ret.setVersaoAplicacao(retNFCe.getVersaoAplicacao());
        } else {
            // Same mapping as the AM branch, except that the 4.00 reply carries offset date-times,
            // which the lines below turn into local date-times.
            final com.fincatto.documentofiscal.nfe400.classes.statusservico.consulta.NFStatusServicoConsultaRetorno retNFCe = new com.fincatto.documentofiscal.nfe400.webservices.WSFacade(toInternalConf(configr)).consultaStatus(DFUnidadeFederativa.valueOfCodigo(unidadeFederativa.getCodigoIbge()), modelo);
            ret.setAmbiente(ConstAmbiente.valueOfCodigo(retNFCe.getAmbiente().getCodigo()));
            // As in the AM branch: the offset is dropped before storing, the time of day is kept.
            ret.setDataRecebimento(retNFCe.getDataRecebimento().toLocalDateTime());
            if (retNFCe.getDataRetorno() != null) {
                ret.setDataRetorno(retNFCe.getDataRetorno().toLocalDateTime());
            }
            if (ToolMethods.isEquals(modelo, DFModelo.NFCE)) {
                ret.setStatusNFCe(retNFCe.getStatus());
                ret.setMotivoNFCe(retNFCe.getMotivo());
            } else {
                ret.setStatusNFe(retNFCe.getStatus());
                ret.setMotivoNFe(retNFCe.getMotivo());
            }
            ret.setObservacao(retNFCe.getObservacao());
            ret.setTempoMedio(retNFCe.getTempoMedio());
            ret.setVersao(retNFCe.getVersao());
            ret.setVersaoAplicacao(retNFCe.getVersaoAplicacao());
        }
        return ret;
    }

    /**
     * Builds the lot with the version-specific writer and asks the 4.00 facade to sign it, without
     * sending. The signed lot comes back as a new NFLoteEnvio; the one built here is what gets
     * printed.
     */
    public static NFLoteEnvio getLoteAssinado(
            ConfigCertificate config,
            ConstNFeVersoes versao,
            NFeLoteFaturamento lote
    ) throws Exception {
        // The factory picks the writer from both the version and the lot, so every lot method
        // depends on it for building the NFLoteEnvio.
        WritterNFeDef writter = UtilNFeFactory.getInstance().getVersao(versao, lote);
        NFLoteEnvio loteEnvio = writter.getLoteEnvio();
        // Prints the whole unsigned lot XML to standard output on every call.
        System.out.println(loteEnvio.toString());
        NFLoteEnvio retorno = new com.fincatto.documentofiscal.nfe400.webservices.WSFacade(toInternalConf(config)).getLoteAssinado(loteEnvio);
        return retorno;
    }


    /**
     * Builds the lot, keeps a copy of its XML in a temporary file, and sends it through
     * UtilEnviaNFe. The versao argument only picks the writer; the send call always uses the fixed
     * EnumConstNFCeVersao constant passed below.
     */
    public static NFeLoteDadosRet enviarNota(
            ConfigCertificate config,
            ConstNFeVersoes versao,
            NFeLoteFaturamento lote
    ) throws Exception {
        WritterNFeDef writter = UtilNFeFactory.getInstance().getVersao(versao, lote);
        NFLoteEnvio loteEnvio = writter.getLoteEnvio();
        // The file is written before the send, keyed by the lot identifier, so the XML is kept
        // even when sending throws.
        UtilXML.writeTempFileEnvio(String.valueOf(lote.getIdentificador()), loteEnvio.toString());
        NFeConfig confEnvio = toInternalConf(config);
        UtilEnviaNFe api = new UtilEnviaNFe();
        NFeLoteDadosRet ret = api.enviarNota(confEnvio, EnumConstNFCeVersao.VERSAO_20180005_1_20, loteEnvio);
        return ret;
    }

    /**
     * Sends the built lot as an EPEC event through the 4.00 facade and maps the batch header plus
     * one detail entry for each returned event. The whole reply is printed to standard output
     * first.
     */
    public static NFeEnviaEventoRet enviarNotaEPEC(
            ConfigCertificate config,
            ConstNFeVersoes versao,
            NFeLoteFaturamento lote
    ) throws Exception {
        WritterNFeDef writter = UtilNFeFactory.getInstance().getVersao(versao, lote);
        NFLoteEnvio loteEnvio = writter.getLoteEnvio();
        NFEnviaEventoEpecRetorno retorno = new com.fincatto.documentofiscal.nfe400.webservices.WSFacade(toInternalConf(config)).enviaLoteEpec(loteEnvio);
        System.out.println(retorno.toString());
        NFeEnviaEventoRet ret = new NFeEnviaEventoRet();
        ret.setAmbiente(ConstAmbiente.valueOfCodigo(retorno.getAmbiente().getCodigo()));
        ret.setCodigoStatusReposta(retorno.getCodigoStatusReposta());
        ret.setIdLote(retorno.getIdLote());
        ret.setMotivo(retorno.getMotivo());
        // The authority is looked up by IBGE code; a code with no EnumConstUF constant fails here.
        ret.setOrgao(EnumConstUF.valueOfCodigoIbge(retorno.getOrgao().getCodigoIbge()));
        ret.setVersao(retorno.getVersao());
        ret.setVersaoAplicativo(retorno.getVersaoAplicativo());
        // One detail is added per returned event, in reply order. Each is appended to the list
        // from getDetEventos, so that list must already exist on a new NFeEnviaEventoRet.
        for (NFEventoEpecRetorno retEvt : retorno.getEventoRetorno()) {
            NFInfoEventoEpecRetorno info = retEvt.getInfoEventoRetorno();
            NFeEnviaEventoRet.NFEEnviaEventoRetDet aux = new NFeEnviaEventoRet
                    .NFEEnviaEventoRetDet();
            aux.setAmbiente(ConstAmbiente.valueOfCodigo(info.getAmbiente().getCodigo()));
            aux.setChave(info.getChave());
            aux.setCodigoStatus(info.getCodigoStatus());
            // The registration time is the local clock at mapping time, not a timestamp taken from
            // the reply.
            aux.setDataHoraRegistro(new Date());
            aux.setDescricaoEvento(info.getDescricaoEvento());
            aux.setId(info.getId());
            aux.setMotivo(info.getMotivo());
            aux.setNumeroProtocolo(info.getNumeroProtocolo());
            aux.setNumeroSequencialEvento(info.getNumeroSequencialEvento());
            // Unlike the header authority, which is mapped by IBGE code to an enum, the detail
            // keeps the raw code from getCodigo.
            aux.setCodUFOrgao(info.getOrgao().getCodigo());
            aux.setTipoEvento(info.getTipoEvento());
            aux.setVersaoAplicativo(info.getVersaoAplicativo());
            ret.getDetEventos().add(aux);
        }
        return ret;
    }

    /**
     * Returns the writer's lot XML as bytes, without signing, validating or sending it.
     * String.getBytes without a charset uses the platform default encoding, so the bytes can
     * differ between machines.
     */
    public static byte[] createXMLSemValidade(
            ConstNFeVersoes versao,
            NFeLoteFaturamento lote
    ) throws Exception {
        WritterNFeDef writter = UtilNFeFactory.getInstance().getVersao(versao, lote);
        NFLoteEnvio loteEnvio = writter.getLoteEnvio();
        return loteEnvio.toString().getBytes();
    }


    /**
     * Cancels a note that another note replaces, through the 4.00 facade. It passes the key,
     * authorisation protocol, reason, a fixed application identifier string and the key of the
     * replacing note, then shares the mapping with the plain cancel.
     */
    private static NFeEnviaEventoRet cancelarNotaPorSubstituicao(
            ConfigCertificate config,
            NFeCancelarNota dados) throws Exception {
        NFEnviaEventoRetorno retorno = new com.fincatto.documentofiscal.nfe400.webservices.WSFacade(toInternalConf(config)).cancelaNotaPorSubstituicao(
                dados.getChave(),
                dados.getNumeroProtocolo(),
                dados.getMotivo(),
                "MENTOR_ERP_NFE_400",
                dados.getChaveSubstituta());
        return buildRetornoCancelamento(retorno);
    }

    /**
     * Plain cancel by key, protocol and reason. The library wraps the event reply, so getRetorno
     * is unwrapped before the shared mapping.
     */
    private static NFeEnviaEventoRet cancelarNota(
            ConfigCertificate config,
            NFeCancelarNota dados) throws Exception {
        NFCancelamentoRetornoDados retorno = new com.fincatto.documentofiscal.nfe400.webservices.WSFacade(toInternalConf(config)).cancelaNota(
                dados.getChave(),
                dados.getNumeroProtocolo(),
                dados.getMotivo());
        return buildRetornoCancelamento(retorno.getRetorno());
    }

    /**
     * Shared mapping for both cancel paths: header fields plus one detail per returned event.
     * Unlike the EPEC mapping, it also copies CPF, CNPJ and e-mail from each event.
     */
    private static NFeEnviaEventoRet buildRetornoCancelamento(NFEnviaEventoRetorno retorno) {
        NFeEnviaEventoRet ret = new NFeEnviaEventoRet();
        ret.setAmbiente(ConstAmbiente.valueOfCodigo(retorno.getAmbiente().getCodigo()));
        ret.setCodigoStatusReposta(retorno.getCodigoStatusReposta());
        ret.setIdLote(retorno.getIdLote());
        ret.setMotivo(retorno.getMotivo());
        // The authority is mapped by IBGE code; a code with no enum constant throws here.
        ret.setOrgao(EnumConstUF.valueOfCodigoIbge(retorno.getOrgao().getCodigoIbge()));
        ret.setVersao(retorno.getVersao());
        ret.setVersaoAplicativo(retorno.getVersaoAplicativo());
        for (NFEventoRetorno retEvt : retorno.getEventoRetorno()) {
            NFInfoEventoRetorno info = retEvt.getInfoEventoRetorno();
            NFeEnviaEventoRet.NFEEnviaEventoRetDet aux = new NFeEnviaEventoRet
                    .NFEEnviaEventoRetDet();
            aux.setAmbiente(ConstAmbiente.valueOfCodigo(info.getAmbiente().getCodigo()));
            aux.setChave(info.getChave());
            aux.setCodigoStatus(info.getCodigoStatus());
            aux.setCpf(info.getCpf());
            aux.setCpnj(info.getCnpj());
            // As in the EPEC mapping, this is the local time of mapping, not the registration time
            // from the reply.
            aux.setDataHoraRegistro(new Date());
            aux.setDescricaoEvento(info.getDescricaoEvento());
            aux.setEmail(info.getEmail());
            aux.setId(info.getId());
            aux.setMotivo(info.getMotivo());
            aux.setNumeroProtocolo(info.getNumeroProtocolo());
            aux.setNumeroSequencialEvento(info.getNumeroSequencialEvento());
            aux.setCodUFOrgao(info.getOrgao().getCodigo());
            aux.setTipoEvento(info.getTipoEvento());
            aux.setVersaoAplicativo(info.getVersaoAplicativo());
            ret.getDetEventos().add(aux);
        }
        return ret;
    }

    /**
     * Chooses between cancel by replacement and plain cancel. The flag is a Boolean object, so a
     * null value throws NullPointerException on unboxing before any request is made.
     */
    public static NFeEnviaEventoRet cancelarNota(
            ConfigCertificate config,
            ConstNFeVersoes versao,
            NFeCancelarNota dados,
            Boolean cancelamentoPorSubstituicao) throws Exception {
        if (cancelamentoPorSubstituicao) {
            return cancelarNotaPorSubstituicao(config, dados);
        } else {
            return cancelarNota(config, dados);
        }

    }

    /**
     * Sends a correction event with the key, the correction text and the sequence number. Only the
     * batch header is mapped; no per-event details are copied, so detEventos keeps whatever a new
     * NFeEnviaEventoRet holds.
     */
    public static NFeEnviaEventoRet corrigeNota(
            ConfigCertificate config,
            ConstNFeVersoes versao,
            NFeCorrigirNota dados) throws Exception {
        NFEnviaEventoRetorno retorno = new com.fincatto.documentofiscal.nfe400.webservices.WSFacade(toInternalConf(config)).corrigeNota(
                dados.getChave(),
                dados.getTextoCorrecao(),
                dados.getNrSequencial());
        NFeEnviaEventoRet ret = new NFeEnviaEventoRet();
        ret.setAmbiente(ConstAmbiente.valueOfCodigo(retorno.getAmbiente().getCodigo()));
        ret.setCodigoStatusReposta(retorno.getCodigoStatusReposta());
        ret.setIdLote(retorno.getIdLote());
        ret.setMotivo(retorno.getMotivo());
        ret.setOrgao(EnumConstUF.valueOfCodigoIbge(retorno.getOrgao().getCodigoIbge()));
        ret.setVersao(retorno.getVersao());
        ret.setVersaoAplicativo(retorno.getVersaoAplicativo());
        return ret;
    }

    /**
     * Sends a recipient acknowledgement event for the key with the given CNPJ and reason. As with
     * the correction, only the batch header is mapped.
     */
    public static NFeEnviaEventoRet manifestarNota(
            ConfigCertificate config,
            ConstNFeVersoes versao,
            NFeManifestarNota dados) throws Exception {
        NFEnviaEventoRetorno retorno = new com.fincatto.documentofiscal.nfe400.webservices.WSFacade(toInternalConf(config)).manifestaDestinatarioNota(
                dados.getChave(),
                NFTipoEventoManifestacaoDestinatario.valueOfCodigo(dados.getTipoEvento().getCodigo()),
                dados.getMotivo(),
                dados.getCnpj());
        NFeEnviaEventoRet ret = new NFeEnviaEventoRet();
        ret.setAmbiente(ConstAmbiente.valueOfCodigo(retorno.getAmbiente().getCodigo()));
        ret.setCodigoStatusReposta(retorno.getCodigoStatusReposta());
        ret.setIdLote(retorno.getIdLote());
        ret.setMotivo(retorno.getMotivo());
        ret.setOrgao(EnumConstUF.valueOfCodigoIbge(retorno.getOrgao().getCodigoIbge()));
        ret.setVersao(retorno.getVersao());
        ret.setVersaoAplicativo(retorno.getVersaoAplicativo());
        return ret;
    }


    /**
     * Queries the processing result of a sent lot by its receipt number. The model comes from the
     * document type code, and each protocol in the reply becomes one NFeProtocolo in the result.
     */
    public static NFeLoteConsultaRet consultarLote(
            ConfigCertificate config,
            ConstNFeVersoes versao,
            NFeConsultaLote dados) throws Exception {

        // DFModelo is looked up from the document type code, so the two enums must share codes.
        NFLoteConsultaRetorno retorno = new com.fincatto.documentofiscal.nfe400.webservices.WSFacade(toInternalConf(config)).consultaLote(
                dados.getNumeroRecibo(),
                DFModelo.valueOfCodigo(dados.getTipoDocumento().getCodigo())
        );
        NFeLoteConsultaRet ret = new NFeLoteConsultaRet();
        ret.setAmbiente(ConstAmbiente.valueOfCodigo(retorno.getAmbiente().getCodigo()));
        ret.setCodigoMessage(retorno.getCodigoMessage());
        // The receipt time is kept without its offset and read without a null check. The
        // per-protocol receipt dates below are copied unchanged.
        ret.setDataHoraRecebimento(retorno.getDataHoraRecebimento().toLocalDateTime());
        ret.setMensagem(retorno.getMensagem());
        ret.setMotivo(retorno.getMotivo());
        ret.setNumeroRecibo(retorno.getNumeroRecibo());
        ret.setStatus(retorno.getStatus());
        // The UF is mapped by IBGE code, as the authorities are elsewhere.
        ret.setUf(EnumConstUF.valueOfCodigoIbge(retorno.getUf().getCodigoIbge()));
        ret.setVersao(retorno.getVersao());
        ret.setVersaoAplicacao(retorno.getVersaoAplicacao());

        // Each protocol's fields come from its info block, except the version, which sits on the
        // protocol itself. A protocol without an info block throws here.
        retorno.getProtocolos().forEach((i) -> {
            NFeProtocolo prot = new NFeProtocolo();
            prot.setAmbiente(ConstAmbiente.valueOfCodigo(i.getProtocoloInfo().getAmbiente().getCodigo()));
            prot.setChave(i.getProtocoloInfo().getChave());
            prot.setDataRecebimento(i.getProtocoloInfo().getDataRecebimento());
            prot.setIdentificador(i.getProtocoloInfo().getIdentificador());
            prot.setMotivo(i.getProtocoloInfo().getMotivo());
            prot.setNumeroProtocolo(i.getProtocoloInfo().getNumeroProtocolo());
            prot.setStatus(i.getProtocoloInfo().getStatus());
            prot.setValidador(i.getProtocoloInfo().getValidador());
            prot.setVersao(i.getVersao());
            prot.setVersaoAplicacao(i.getProtocoloInfo().getVersaoAplicacao());
            ret.getProtocolos().add(prot);
        });

        return ret;
    }

    /**
     * Queries one note by its access key and maps its authorisation, cancellation and event
     * protocols. A reply whose status maps to REJ_FALHA_SCHEMA_XML throws an Exception with the
     * service reason. Any other status, rejections included, is returned as data.
     */
    public static ConsultaNFeRet consultarNota(
            ConfigCertificate config,
            ConstNFeVersoes versao,
            NFeConsultaNota dados) throws Exception {

        NFNotaConsultaRetorno retorno = new com.fincatto.documentofiscal.nfe400.webservices.WSFacade(toInternalConf(config)).consultaNota(
                dados.getChaveNFe()
        );

        // The numeric status goes through EnumConstNFeStatus.getByCodigo; only this one status
        // becomes an exception.
        if (EnumConstNFeStatus.getByCodigo(retorno.getStatus()) == EnumConstNFeStatus.REJ_FALHA_SCHEMA_XML) {
            throw new Exception("Houve falha ao consultar o status da NFe: " + retorno.getMotivo());
        }


        ConsultaNFeRet ret = new ConsultaNFeRet();
        ret.setAmbiente(ConstAmbiente.valueOfCodigo(retorno.getAmbiente().getCodigo()));
        ret.setChave(retorno.getChave());
        ret.setDataHoraRecibo(retorno.getDataHoraRecibo());
        ret.setMotivo(retorno.getMotivo());
        // The authorisation protocol is optional and is copied only when present. Its xml field
        // holds the library object's toString output.
        if (retorno.getProtocolo() != null) {
            ret.setProtocolo(new NFeProtocolo());
            ret.getProtocolo().setAmbiente(ConstAmbiente.valueOfCodigo(retorno.getProtocolo().getProtocoloInfo().getAmbiente().getCodigo()));
            ret.getProtocolo().setChave(retorno.getProtocolo().getProtocoloInfo().getChave());
            ret.getProtocolo().setDataRecebimento(retorno.getProtocolo().getProtocoloInfo().getDataRecebimento());
            ret.getProtocolo().setIdentificador(retorno.getProtocolo().getProtocoloInfo().getIdentificador());
            ret.getProtocolo().setMotivo(retorno.getProtocolo().getProtocoloInfo().getMotivo());
            ret.getProtocolo().setNumeroProtocolo(retorno.getProtocolo().getProtocoloInfo().getNumeroProtocolo());
            ret.getProtocolo().setStatus(retorno.getProtocolo().getProtocoloInfo().getStatus());
            ret.getProtocolo().setValidador(retorno.getProtocolo().getProtocoloInfo().getValidador());
            ret.getProtocolo().setVersao(retorno.getProtocolo().getVersao());
            ret.getProtocolo().setVersaoAplicacao(retorno.getProtocolo().getProtocoloInfo().getVersaoAplicacao());
            ret.getProtocolo().setXml(retorno.getProtocolo().toString());
        }
        // The cancellation protocol has its own info type; its status comes from getCodigoStatus
        // and its receipt time from getDatahoraRecebimento.
        if (retorno.getProtocoloCancelamento() != null) {
            ret.setProtocoloCancelamento(new NFeProtocolo());
            ret.getProtocoloCancelamento().setAmbiente(ConstAmbiente.valueOfCodigo(retorno.getProtocoloCancelamento().getInfoCancelamento().getAmbiente().getCodigo()));
            ret.getProtocoloCancelamento().setChave(retorno.getProtocoloCancelamento().getInfoCancelamento().getChave());
            ret.getProtocoloCancelamento().setDataRecebimento(retorno.getProtocoloCancelamento().getInfoCancelamento().getDatahoraRecebimento());
            ret.getProtocoloCancelamento().setIdentificador(retorno.getProtocoloCancelamento().getInfoCancelamento().getIdentificador());
            ret.getProtocoloCancelamento().setMotivo(retorno.getProtocoloCancelamento().getInfoCancelamento().getMotivo());
            ret.getProtocoloCancelamento().setNumeroProtocolo(retorno.getProtocoloCancelamento().getInfoCancelamento().getNumeroProtocolo());
            ret.getProtocoloCancelamento().setStatus(retorno.getProtocoloCancelamento().getInfoCancelamento().getCodigoStatus());
            ret.getProtocoloCancelamento().setVersao(retorno.getProtocoloCancelamento().getVersao());
            ret.getProtocoloCancelamento().setVersaoAplicacao(retorno.getProtocoloCancelamento().getInfoCancelamento().getVersaoAplicacao());
            ret.getProtocoloCancelamento().setXml(retorno.getProtocoloCancelamento().toString());
        }
        // The UF, status and version are set after the optional protocols. Nothing here depends on
        // that order.
        ret.setUf(EnumConstUF.valueOfCodigoIbge(retorno.getUf().getCodigoIbge()));
        ret.setStatus(retorno.getStatus());
        ret.setVersao(retorno.getVersao());
        ret.setVersaoAplicacao(retorno.getVersaoAplicacao());


        // The event list may be null, and each entry may lack the sent event, the event return, or
        // both. A missing part leaves that side of NFEventoInfoRet null, but the entry is still
        // added with its version.
        if (retorno.getProtocoloEvento() != null) {
            retorno.getProtocoloEvento().forEach((i) -> {
                NFEventoInfoRet prot = new NFEventoInfoRet();
                // The sent event's authority is mapped by IBGE code, like the other authority
                // fields.
                if (i.getEvento() != null) {
                    prot.setEvento(new NFEventoInfoRet.NFeEvento());
                    prot.getEvento().setAmbiente(ConstAmbiente.valueOfCodigo(i.getEvento().getInfoEvento().getAmbiente().getCodigo()));
                    prot.getEvento().setChave(i.getEvento().getInfoEvento().getChave());
                    prot.getEvento().setCnpj(i.getEvento().getInfoEvento().getCnpj());
                    prot.getEvento().setCodigoEvento(i.getEvento().getInfoEvento().getCodigoEvento());
                    prot.getEvento().setCpf(i.getEvento().getInfoEvento().getCpf());
                    prot.getEvento().setDataHoraEvento(i.getEvento().getInfoEvento().getDataHoraEvento());
                    prot.getEvento().setId(i.getEvento().getInfoEvento().getId());
                    prot.getEvento().setNumeroSequencialEvento(i.getEvento().getInfoEvento().getNumeroSequencialEvento());
                    prot.getEvento().setOrgao(EnumConstUF.valueOfCodigoIbge(i.getEvento().getInfoEvento().getOrgao().getCodigoIbge()));
                    prot.getEvento().setVersao(i.getEvento().getVersao());
                    prot.getEvento().setVersaoEvento(i.getEvento().getInfoEvento().getVersaoEvento());
                }
                if (i.getInfoEventoRetorno() != null) {
                    prot.setEventoRetorno(new NFEventoInfoRet.NFEventoRet());
                    prot.getEventoRetorno().setAmbiente(ConstAmbiente.valueOfCodigo(i.getInfoEventoRetorno().getInfoEventoRetorno().getAmbiente().getCodigo()));
                    prot.getEventoRetorno().setChave(i.getInfoEventoRetorno().getInfoEventoRetorno().getChave());
                    prot.getEventoRetorno().setCodigoStatus(i.getInfoEventoRetorno().getInfoEventoRetorno().getCodigoStatus());
                    prot.getEventoRetorno().setCpf(i.getInfoEventoRetorno().getInfoEventoRetorno().getCpf());
                    prot.getEventoRetorno().setCpnj(i.getInfoEventoRetorno().getInfoEventoRetorno().getCnpj());
                    // The registration time is kept without its offset, like the receipt
                    // timestamps in this class.
                    prot.getEventoRetorno().setDataHoraRegistro(i.getInfoEventoRetorno().getInfoEventoRetorno().getDataHoraRegistro().toLocalDateTime());
                    prot.getEventoRetorno().setDescricaoEvento(i.getInfoEventoRetorno().getInfoEventoRetorno().getDescricaoEvento());
                    prot.getEventoRetorno().setEmail(i.getInfoEventoRetorno().getInfoEventoRetorno().getEmail());
                    prot.getEventoRetorno().setId(i.getInfoEventoRetorno().getInfoEventoRetorno().getId());
                    prot.getEventoRetorno().setMotivo(i.getInfoEventoRetorno().getInfoEventoRetorno().getMotivo());
                    prot.getEventoRetorno().setNumeroProtocolo(i.getInfoEventoRetorno().getInfoEventoRetorno().getNumeroProtocolo());
                    prot.getEventoRetorno().setNumeroSequencialEvento(i.getInfoEventoRetorno().getInfoEventoRetorno().getNumeroSequencialEvento());
                    prot.getEventoRetorno().setOrgao(EnumConstUF.valueOfCodigoIbge(i.getInfoEventoRetorno().getInfoEventoRetorno().getOrgao().getCodigoIbge()));
                    prot.getEventoRetorno().setTipoEvento(i.getInfoEventoRetorno().getInfoEventoRetorno().getTipoEvento());
                    prot.getEventoRetorno().setVersaoAplicativo(i.getInfoEventoRetorno().getInfoEventoRetorno().getVersaoAplicativo());
                }
                prot.setVersao(i.getVersao());
                ret.getProtocoloEvento().add(prot);
            });
        }
        return ret;

    }

    /**
     * Voids a range of note numbers for one year, CNPJ, series and model, with a justification.
     * The fields come from the reply's data block, except the version, which comes from the outer
     * reply.
     */
    public static NFeInutilizacaoRet inutilizarNota(
            ConfigCertificate config,
            ConstNFeVersoes versao,
            NFeInutilizarNumeracao dados) throws Exception {
        NFRetornoEventoInutilizacao retorno = new com.fincatto.documentofiscal.nfe400.webservices.WSFacade(toInternalConf(config)).inutilizaNota(
                dados.getAnoInutilizacaoNumeracao(),
                dados.getCnpjEmitente(),
                dados.getSerie(),
                dados.getNumeroInicial(),
                dados.getNumeroFinal(),
                dados.getJustificativa(),
                DFModelo.valueOfCodigo(dados.getModelo().getCodigo()));
        NFeInutilizacaoRet ret = new NFeInutilizacaoRet();
        ret.setAmbiente(ConstAmbiente.valueOfCodigo(retorno.getDados().getAmbiente().getCodigo()));
        ret.setAno(retorno.getDados().getAno());
        ret.setCnpj(retorno.getDados().getCnpj());
        ret.setDatahoraRecebimento(retorno.getDados().getDatahoraRecebimento());
        ret.setIdentificador(retorno.getDados().getIdentificador());
        ret.setModeloNotaFiscal(retorno.getDados().getModeloNotaFiscal());
        ret.setMotivo(retorno.getDados().getMotivo());
        ret.setNumeroNFInicial(retorno.getDados().getNumeroNFInicial());
        ret.setNumeroNFFinal(retorno.getDados().getNumeroNFFinal());
        ret.setNumeroProtocolo(retorno.getDados().getNumeroProtocolo());
        ret.setSerie(retorno.getDados().getSerie());
        ret.setStatus(retorno.getDados().getStatus());
        ret.setUf(EnumConstUF.valueOfCodigoIbge(retorno.getDados().getUf().getCodigoIbge()));
        ret.setVersao(retorno.getVersao());
        ret.setVersaoAplicacao(retorno.getDados().getVersaoAplicacao());
        // The stored XML is the data block's toString output, not the raw service response.
        ret.setXmlRecebido(retorno.getDados().toString());
        return ret;
    }

    /**
     * Looks up a taxpayer's registration by CNPJ in the UF with the given code. The header and
     * each registration situation, with its address, are copied into NFeConsultaCadastroRet.
     */
    public static NFeConsultaCadastroRet consultaCadastro(
            ConfigCertificate config,
            ConstNFeVersoes versao,
            NFeConsultaCadastro dados) throws Exception {

        NFRetornoConsultaCadastro retorno = new com.fincatto.documentofiscal.nfe400.webservices.WSFacade(toInternalConf(config)).consultaCadastro(
                dados.getCnpj(),
                DFUnidadeFederativa.valueOfCodigo(dados.getCodigoUf())
        );

        NFeConsultaCadastroRet ret = new NFeConsultaCadastroRet();
        ret.setCnpj(retorno.getDados().getCnpj());
        // Both UFs are stored as raw IBGE codes here rather than as EnumConstUF values.
        ret.setCodigoUf(retorno.getDados().getUf().getCodigoIbge());
        ret.setCodigoUfAutorizadora(retorno.getDados().getUfAutorizadora().getCodigoIbge());
        ret.setCpf(retorno.getDados().getCpf());
        // The library dates are turned into java.util.Date through ToolDate.asDate, as are the
        // situation dates below.
        ret.setDataHoraProcessamento(ToolDate.asDate(retorno.getDados().getDataHoraProcessamento()));
        ret.setInscricaoEstadual(retorno.getDados().getInscricaoEstadual());
        ret.setMotivo(retorno.getDados().getMotivo());
        ret.setStatusResposta(retorno.getDados().getStatusResposta());
        ret.setVersaoAplicacao(retorno.getDados().getVersaoAplicacao());
        // One situation object is built for each entry in the reply, in reply order.
        for (NFRetornoConsultaCadastroSituacaoCadastral aux : retorno.getDados().getSituacaoCadastral()) {
            NFeConsultaCadastroRet
                    .NFeConsultaCadastroSitCadRet sit = new NFeConsultaCadastroRet
                    .NFeConsultaCadastroSitCadRet();
            sit.setCnaePrincipalContribuinte(aux.getCnaePrincipalContribuinte());
            sit.setCnpj(aux.getCnpj());
            // The situation UF uses getCodigo, not the IBGE code used in the header.
            sit.setCodigoUf(aux.getUf().getCodigo());
            sit.setCpf(aux.getCpf());
            sit.setDataInicioAtividade(ToolDate.asDate(aux.getDataInicioAtividade()));
            sit.setDataOcorrenciaBaixa(ToolDate.asDate(aux.getDataOcorrenciaBaixa()));
            sit.setDataUltimaModificacaoSituacaoCadastral(ToolDate.asDate(aux.getDataUltimaModificacaoSituacaoCadastral()));
            // Both contributor indicators are mapped by code to the same application enum, for
            // NF-e and for CT-e.
            sit.setIndicadorContribuinteNFe(EnumConstNFeIndicadorContribuinte.valueOfCodigo(aux.getIndicadorContribuinteNFe().getCodigo()));
            sit.setIndicaodrContribuinteCTe(EnumConstNFeIndicadorContribuinte.valueOfCodigo(aux.getIndicaodrContribuinteCTe().getCodigo()));
            sit.setInscricaoEstadual(aux.getInscricaoEstadual());
            sit.setInscricaoEstadualAtual(aux.getInscricaoEstadualAtual());
            sit.setInscricaoEstadualUnica(aux.getInscricaoEstadualUnica());
            sit.setNomeFantasia(aux.getNomeFantasia());
            sit.setRazaoSocial(aux.getRazaoSocial());
            sit.setRegimeApuracaoICMSContribuinte(aux.getRegimeApuracaoICMSContribuinte());
            // The situation code is turned into a String to look up EnumConstantsMentorStatus.
            sit.setSitContribuinteHabilitado(EnumConstantsMentorStatus.get(String.valueOf(aux.getSituacaoContribuinte().getCodigo())));
            // The situation is added to the list before its address is set. The list holds the
            // same object, so the address set below still shows in the result. The address is read
            // without a null check.
            ret.getSituacaoCadastral().add(sit);
            sit.setEndereco(new NFeConsultaCadastroRet.NFeConsultaCadastroEndRet());
            sit.getEndereco().setBairro(aux.getEndereco().getBairro());
            sit.getEndereco().setCep(aux.getEndereco().getCep());
            sit.getEndereco().setCodigoMunicipio(aux.getEndereco().getCodigoMunicipio());
            sit.getEndereco().setComplemento(aux.getEndereco().getComplemento());
            sit.getEndereco().setDescricaoMunicipio(aux.getEndereco().getDescricaoMunicipio());
            sit.getEndereco().setLogradouro(aux.getEndereco().getLogradouro());
            sit.getEndereco().setNumero(aux.getEndereco().getNumero());
        }
        return ret;
    }

    /**
     * Returns the same object cast to NFeConfig, not a copy. ConfigCertificate must therefore be
     * an NFeConfig, and every facade shares the caller's configuration object.
     */
    private static NFeConfig toInternalConf(ConfigCertificate config) {
        return config;
    }

    /**
     * Builds a standalone protNFe document from a send response. It keeps the text from the first
     * "<infProt" onward, removes every closing retEnviNFe tag, and wraps the rest in an XML
     * declaration and a protNFe root with version 4.00. Example: "<retEnviNFe>..<infProt
     * Id=\"X\">..</infProt></retEnviNFe>" becomes the declaration, then "<protNFe ...><infProt
     * Id=\"X\">..</infProt></protNFe>". replaceAll takes a regular expression, but this pattern
     * holds no special characters, so it matches literally.
     */
    private static String getXMLAutorizacao(String retorno) {
        String xml = retorno;
        int posicao = retorno.indexOf("<infProt");
        if (posicao >= 0) {
            xml = retorno.substring(posicao);
            xml = xml.replaceAll("</retEnviNFe>", "");
            StringBuilder sb = new StringBuilder();
            sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><protNFe xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"4.00\">");
            sb.append(xml);
            sb.append("</protNFe>");
            return sb.toString();
        }
        // A response without "<infProt" yields null, not the input text.
        return null;
    }

}
