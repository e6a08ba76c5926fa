/*
 * Requests that the tax authority web service void (inutilize) a single NFC-e number and records
 * the outcome on the note. inutiliza first builds or reuses the voiding record linked to the note
 * and persists it. It then builds the web-service request from that record, sends it, and copies
 * the response status, motive, protocol and returned XML onto the record. atualizaDadosRetInut
 * then copies a successful status onto the note, saves the record a second time and throws unless
 * the final status is the voided one. Because of this order, a record exists in storage before the
 * remote call, even if that call fails.
 */
package com.fenrevio.touchnfce.helpers.nfcesefaz;

import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.constants.enums.uf.EnumConstUF;
import com.fenrevio.basementorclientwebservices.nfe.model.env.inutilizarnota.NFeInutilizarNumeracao;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.inutilizacao.NFeInutilizacaoRet;
import com.fenrevio.basementorrules.inutilizacaonumeracaonfe.CompInutilizacaoNumeracaoNFe;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.InutilizacaoNumeracaoNFe;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeOpcoes;
import com.fenrevio.touchnfce.model.TipoEmissaoNFe;
import com.fenrevio.touchnfce.nfe.impl.versoes.ConfigCertificate;
import com.fenrevio.touchnfce.nfe.impl.versoes.ConstNFeVersoes;
import com.fenrevio.touchnfce.nfe.impl.versoes.UtilNfeSendWebServices;
import com.fenrevio.touchnfce.service.impl.ServiceInutilizacaoNumeracaoNFe;
import com.fenrevio.touchnfce.tasks.utils.UtilXMLFile;
import com.fenrevio.touchnfce.utils.UtilNFCe;
import com.fenrevio.touchnfce.utils.UtilNFCeSerial;

import java.util.Date;
import java.util.Objects;

class HelperNFCeSefazInu extends HelperNFCeSefazBase {

    private static String DIR_INUTILIZACAO = "inutilizacao";

    /**
     * Uses the global options from StaticObjects. It either returns the note with its voided
     * status applied or throws, so a caller never gets back a note whose voiding was rejected.
     */
    NFCe inutiliza(NFCe nfce, String justificativa) throws Exception {
        InutilizacaoNumeracaoNFe inu = criarAndEnviarInutilizacao(StaticObjects.getOpcoes(), nfce, justificativa);
        inu = atualizaDadosRetInut(inu);
        return inu.getNfce();
    }

    private InutilizacaoNumeracaoNFe criarAndEnviarInutilizacao(NFCeOpcoes opcoes, NFCe nfce, String motivo) throws Exception {
        // The object returned by save is used from here on. The response fields set below are only
        // persisted by the second save in atualizaDadosRetInut.
        InutilizacaoNumeracaoNFe inutilizacaoNumeracaoNFe = getInutilizacao(nfce, motivo);
        inutilizacaoNumeracaoNFe = save(inutilizacaoNumeracaoNFe);
        try {
            Empresa empresa = StaticObjects.getEmpresa();
            // The certificate configuration is chosen from the company's state, the options and
            // the emission type derived from the note, not from the record's own tipoEmissaoNFe.
            ConfigCertificate config = new ConfigCertificate(empresa.getPessoa().getEndereco().getCidade().getUf(), opcoes, UtilNFCe.getTipoEmissaoNFe(nfce));
            NFeInutilizarNumeracao inu = new NFeInutilizarNumeracao();
            // The "yy" pattern keeps only the last two digits of the period's year. For example, a
            // year ending in 07 becomes the text "07" and then the integer 7.
            inu.setAnoInutilizacaoNumeracao(Integer.valueOf(ToolDate.dateToStr(inutilizacaoNumeracaoNFe.getPeriodo(), "yy")));
            inu.setCnpjEmitente(inutilizacaoNumeracaoNFe.getEmpresa().getPessoa().getComplemento().getCnpj());
            inu.setJustificativa(inutilizacaoNumeracaoNFe.getJustificativa());
            inu.setModelo(EnumConstantsModeloDocFiscal.valueOfCodigo(inutilizacaoNumeracaoNFe.getModeloDocFiscal().getCodigo()));
            // Both ends come from the same note number, so the request always covers a range of
            // one number. onlyNumbers strips anything that is not a digit from the text.
            inu.setNumeroInicial(ToolString.onlyNumbers(inutilizacaoNumeracaoNFe.getNumeroInicial().toString()));
            inu.setNumeroFinal(ToolString.onlyNumbers(inutilizacaoNumeracaoNFe.getNumeroFinal().toString()));
            inu.setSerie(Integer.valueOf(inutilizacaoNumeracaoNFe.getSerie()).toString());
            NFeInutilizacaoRet stat = UtilNfeSendWebServices.inutilizarNota(config, ConstNFeVersoes.VERSAO_20180005_1_20, inu);
            inutilizacaoNumeracaoNFe.setMotivo(stat.getMotivo());
            // The status arrives as text. If it is not numeric, Integer.valueOf throws, and the
            // catch below prints and rethrows that exception.
            inutilizacaoNumeracaoNFe.setStatus(Integer.valueOf(stat.getStatus()));
            inutilizacaoNumeracaoNFe.setNumProtocolo(stat.getNumeroProtocolo());
            // A rejection saying the range was already voided is treated as success: the motive is
            // replaced with a fixed message and the status is rewritten to INUTILIZADA, so
            // atualizaDadosRetInut accepts it.
            if (Objects.equals(inutilizacaoNumeracaoNFe.getStatus(), EnumConstNFeStatus.REJ_INUTILIZACAO_JA_EXISTENTE.getValue())) {
                inutilizacaoNumeracaoNFe.setMotivo("Inutiliza??o de n?mero homologado");
                inutilizacaoNumeracaoNFe.setStatus(EnumConstNFeStatus.INUTILIZADA.getValue());
            }
            String data = stat.getXmlRecebido();
            // The returned XML goes to a file named after the initial number plus "-inu.xml"
            // inside the "inutilizacao" directory. The same text is also kept on the record as
            // bytes in the platform default charset.
            UtilXMLFile.saveOnFile(data, DIR_INUTILIZACAO, inutilizacaoNumeracaoNFe.getNumeroInicial() + "-inu.xml");
            inutilizacaoNumeracaoNFe.setConteudoInutilizacao(data.getBytes());
            return inutilizacaoNumeracaoNFe;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    private static InutilizacaoNumeracaoNFe save(InutilizacaoNumeracaoNFe inutilizacaoNumeracaoNFe) {
        // The service is looked up from the application container on every call rather than held
        // in a field.
        ServiceInutilizacaoNumeracaoNFe service = Main.getBean(ServiceInutilizacaoNumeracaoNFe.class);
        return service.merge(inutilizacaoNumeracaoNFe);
    }

    private static InutilizacaoNumeracaoNFe getInutilizacao(NFCe nfce, String motivo) {
        // An existing record on the note is reused, so repeated attempts for the same note update
        // one record instead of creating another.
        InutilizacaoNumeracaoNFe inu = nfce.getInutilizacaoNFe();
        if (inu == null) {
            inu = new InutilizacaoNumeracaoNFe();
        }
        // The emission type comes from the NFC-e period when one is set, and otherwise from the
        // NF-e period.
        TipoEmissaoNFe tipoEmissao = nfce.getPeriodoEmissaoNFCe() != null ?
                nfce.getPeriodoEmissaoNFCe().getTipoEmissaoNfe() :
                nfce.getPeriodoEmissaoNFe().getTipoEmissaoNfe();
        // The link is set on both sides so that the note and the record refer to each other when
        // the record is saved.
        nfce.setInutilizacaoNFe(inu);
        inu.setNfce(nfce);
        // The registration date is reset to the current time on every attempt, including when an
        // existing record is reused.
        inu.setDataCadastro(new Date());
        inu.setEmpresa(nfce.getEmpresa());
        inu.setJustificativa(ToolString.clearSpecialCharacXML(motivo));
        inu.setModeloDocFiscal(nfce.getModeloDocFiscal());
        inu.setNumeroFinal(nfce.getNumero());
        inu.setNumeroInicial(nfce.getNumero());
        inu.setPeriodo(nfce.getDataEmissao());
        inu.setSerialForSinc(UtilNFCeSerial.getSerial(nfce.getNfCeCaixa()));
        inu.setSerie(nfce.getSerie());
        inu.setTipoEmissaoNFe(tipoEmissao);
        // The ID key is computed last because it reads the state, period, CNPJ, model, series and
        // number range back from the fields set just above. Reordering these steps would feed the
        // key unset values.
        inu.setChaveID(CompInutilizacaoNumeracaoNFe.getIDInutilizacao(EnumConstUF.valueOfCodigoIbge(nfce.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getCodIbge()), inu.getPeriodo(), inu.getEmpresa().getPessoa().getComplemento().getCnpj(), inu.getModeloDocFiscal().getCodigo(), inu.getSerie(), inu.getNumeroInicial(), inu.getNumeroFinal()));
        return inu;
    }

    private InutilizacaoNumeracaoNFe atualizaDadosRetInut(InutilizacaoNumeracaoNFe inutilizacaoNumeracaoNFe) throws Exception {
        if (Objects.equals(inutilizacaoNumeracaoNFe.getStatus(), EnumConstNFeStatus.INUTILIZADA.getValue())) {
            // Only a voided status is copied to the note before the base class's
            // atualizaDadosCancDenegInutNota is called. Rejected statuses leave the note
            // untouched.
            inutilizacaoNumeracaoNFe.getNfce().setStatus(inutilizacaoNumeracaoNFe.getStatus());
            inutilizacaoNumeracaoNFe.getNfce().setMotivo(inutilizacaoNumeracaoNFe.getMotivo());
            atualizaDadosCancDenegInutNota(inutilizacaoNumeracaoNFe.getNfce());
        }
        // The record is saved whatever the outcome, so a rejection's status and motive are stored
        // before the exception below is thrown.
        inutilizacaoNumeracaoNFe = save(inutilizacaoNumeracaoNFe);
        if (Objects.equals(inutilizacaoNumeracaoNFe.getStatus(), EnumConstNFeStatus.INUTILIZADA.getValue())) {
            return inutilizacaoNumeracaoNFe;
        } else {

            // The message combines the note's toString with the authority's motive, so the caller
            // sees why the voiding was refused.
            throw new Exception("Ocorreu um problema ao inutilizar a nota fiscal " + inutilizacaoNumeracaoNFe.getNfce() + "\n" + inutilizacaoNumeracaoNFe.getMotivo());
        }
    }

}
