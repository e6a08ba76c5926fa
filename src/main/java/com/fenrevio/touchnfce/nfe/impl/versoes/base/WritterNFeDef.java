/*
 * Translates one billing lot into the library's lot request, starting at getLoteEnvio, which calls
 * getNota for each note in the lot's order. getNota fills the note info group by group. It asks
 * the subclass, through getWriterNFeItem, for the item list, and it computes the IPI and CBS
 * presumed-credit totals by walking the same items. The only state is the lot given to the
 * constructor; this class only reads it, and each call to getLoteEnvio builds new objects. Private
 * helpers normalise values on the way: money turns null into zero, texto turns blank into null,
 * and documents are reduced to digits.
 */
package com.fenrevio.touchnfce.nfe.impl.versoes.base;

import com.fincatto.documentofiscal.DFAmbiente;
import com.fincatto.documentofiscal.DFModelo;
import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.fincatto.documentofiscal.nfe.NFTipoEmissao;
import com.fincatto.documentofiscal.nfe400.classes.NFEndereco;
import com.fincatto.documentofiscal.nfe400.classes.NFFinalidade;
import com.fincatto.documentofiscal.nfe400.classes.NFIndicadorFormaPagamento;
import com.fincatto.documentofiscal.nfe400.classes.NFModalidadeFrete;
import com.fincatto.documentofiscal.nfe400.classes.NFProcessoEmissor;
import com.fincatto.documentofiscal.nfe400.classes.NFRegimeTributario;
import com.fincatto.documentofiscal.nfe400.classes.NFTipo;
import com.fincatto.documentofiscal.nfe400.classes.NFTipoImpressao;
import com.fincatto.documentofiscal.nfe400.classes.lote.envio.NFLoteEnvio;
import com.fincatto.documentofiscal.nfe400.classes.lote.envio.NFLoteIndicadorProcessamento;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFIdentificadorLocalDestinoOperacao;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFIndicadorIEDestinatario;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFIndicadorIntermediador;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFIndicadorPresencaComprador;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFInformacaoIntermediador;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFMeioPagamento;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNota;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfo;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoAgropecuario;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoAgropecuarioDefensivo;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoCartao;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoCobranca;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoDestinatario;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoEmitente;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoFatura;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoFormaPagamento;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoIBSCBSTot;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoICMSTotal;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoIdentificacao;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoInformacoesAdicionais;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoLocal;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoPagamento;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoParcela;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoResponsavelTecnico;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoTotal;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoTransportador;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoTransporte;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoVeiculo;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoVolume;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFOperacaoConsumidorFinal;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFOperadoraCartao;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFTipoIntegracaoPagamento;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeMeioPagamento;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeTipoEmissao;
import com.fenrevio.basementorclientwebservices.UtilMethods;
import com.fenrevio.basementorclientwebservices.nfe.model.env.lotefat.NFeLoteFaturamento;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.LinkedList;
import java.util.List;

/**
 * Maps a billing lot of the web service model onto the NF-e 4.00 lot of the fincatto library: one
 * NFNota per NFeNotaFiscalPropria, with the note-level groups built here and the items delegated
 * to the version's item writer. Optional groups that the model leaves null are left out.
 */
public abstract class WritterNFeDef {

    /**
     * Fallback layout version used when neither the note nor the lot carries one; getVersao parses
     * it to 4.00.
     */
    private static final String VERSAO_LEIAUTE = "4.00";
    /**
     * Fixed recipient name written in place of the real one when the note's environment is
     * HOMOLOGACAO.
     */
    private static final String DEST_HOMOLOGACAO = "NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL";

    /**
     * Source lot, read by getLoteEnvio and by getNota for the lot-wide version fallback.
     */
    private final NFeLoteFaturamento nfeLote;

    public WritterNFeDef(NFeLoteFaturamento nfeLote) {
        // There is no null check here: a null lot only fails later, when getLoteEnvio dereferences
        // it.
        this.nfeLote = nfeLote;
    }

    /**
     * Called once per note inside getNota. The returned writer's getItens receives the whole note,
     * so it can read any note-level field.
     */
    public abstract WritterNFeItemDef getWriterNFeItem();

    /**
     * Builds the unsigned lot. The lot id is the lot identifier and the layout version falls back
     * to 4.00 when the lot carries none.
     */
    public NFLoteEnvio getLoteEnvio() {
        NFLoteEnvio lote = new NFLoteEnvio();
        // The lot identifier becomes the idLote text as it is, with no padding.
        lote.setIdLote(String.valueOf(nfeLote.getIdentificador()));
        // A lot version of "4" is written as "4.00", and a blank one falls back to VERSAO_LEIAUTE.
        lote.setVersao(getVersao(nfeLote.getVersao()).toPlainString());
        // Without a processing type, the indicator stays unset on the lot.
        if (nfeLote.getTipoProcessamento() != null) {
            lote.setIndicadorProcessamento(NFLoteIndicadorProcessamento.valueOfCodigo(nfeLote.getTipoProcessamento().getCodigo()));
        }
        List<NFNota> notas = new LinkedList<>();
        // Notes are appended in the iteration order of the model's list, so the lot keeps the
        // caller's order. An empty list yields a lot with no notes.
        for (NFeNotaFiscalPropria nf : nfeLote.getNotas()) {
            notas.add(getNota(nf));
        }
        lote.setNotas(notas);
        return lote;
    }

    private NFNota getNota(NFeNotaFiscalPropria nf) {
        NFNotaInfo info = new NFNotaInfo();
        // The Id attribute is "NFe" followed by the access key; the library adds the prefix.
        info.setIdentificador(nf.getChaveNFe());
        // The note's own version wins, and the lot's version applies only when it is null. If both
        // are blank, the result is 4.00.
        info.setVersao(getVersao(nf.getVersaoNFe() != null ? nf.getVersaoNFe() : nfeLote.getVersao()));
        // The identification group is required: a null one makes getIdentificacao throw, and so
        // does the environment lookup below.
        info.setIdentificacao(getIdentificacao(nf.getIdentificacao()));
        info.setEmitente(getEmitente(nf.getEmitente()));
        if (nf.getInfoDestinatario() != null) {
            // The environment from the identification decides whether the recipient's real name or
            // the homologation text is written.
            info.setDestinatario(getDestinatario(nf.getInfoDestinatario(), nf.getIdentificacao().getAmbiente()));
        }
        if (nf.getEnderecoEntrega() != null) {
            // The recipient, which may be null, is passed so that the delivery group can borrow
            // its CPF or CNPJ.
            info.setEntrega(getEntrega(nf.getEnderecoEntrega(), nf.getInfoDestinatario()));
        }
        // Items come from the version's writer, not from this class.
        info.setItens(getWriterNFeItem().getItens(nf));
        // Totals are always written, so the model's total and its ICMS total must be present.
        info.setTotal(getTotal(nf));
        if (nf.getInfoTransporte() != null) {
            info.setTransporte(getTransporte(nf.getInfoTransporte()));
        }
        if (nf.getInfoCobranca() != null) {
            info.setCobranca(getCobranca(nf.getInfoCobranca()));
        }
        if (nf.getInfoPagamento() != null) {
            info.setPagamento(getPagamento(nf.getInfoPagamento()));
        }
        if (nf.getIntermediadorComercial() != null) {
            info.setInfIntermed(getIntermediador(nf.getIntermediadorComercial()));
        }
        if (nf.getInformacoesAdicionais() != null) {
            info.setInformacoesAdicionais(getInformacoesAdicionais(nf.getInformacoesAdicionais()));
        }
        // The technical responsible group is sent only when its CNPJ is configured.
        if (nf.getRespTecnico() != null && ToolMethods.isStrWithData(nf.getRespTecnico().getCnpj())) {
            info.setInformacaoResposavelTecnico(getRespTecnico(nf.getRespTecnico()));
        }
        // The agricultural group is written only when getDefensivo() has data according to
        // ToolMethods.isWithData.
        if (nf.getAgropecuario() != null && ToolMethods.isWithData(nf.getAgropecuario().getDefensivo())) {
            info.setAgropecuario(getAgropecuario(nf.getAgropecuario()));
        }
        NFNota nota = new NFNota();
        nota.setInfo(info);
        return nota;
    }

    private NFNotaInfoIdentificacao getIdentificacao(NFeNotaFiscalPropria.NFeIdentificacao id) {
        NFNotaInfoIdentificacao ide = new NFNotaInfoIdentificacao();
        // Each enumerated field crosses from the model's constants to the library's by its code,
        // through getCodigo and valueOfCodigo.
        ide.setUf(DFUnidadeFederativa.valueOfCodigo(id.getCodigoUf()));
        ide.setCodigoRandomico(id.getCodigoRandomico());
        ide.setNaturezaOperacao(clearStringXml(id.getNaturezaOperacao()));
        ide.setModelo(DFModelo.valueOfCodigo(id.getModelo().getCodigo()));
        // Parsing and reprinting drops leading zeros, so series "001" becomes "1". A non-numeric
        // series throws NumberFormatException.
        ide.setSerie(String.valueOf(Integer.parseInt(id.getSerie())));
        ide.setNumeroNota(String.valueOf(id.getNumeroNota()));
        ide.setDataHoraEmissao(id.getDataHoraEmissao());
        // The exit or entry time is optional and stays unset when null.
        if (id.getDataHoraSaidaOuEntrada() != null) {
            ide.setDataHoraSaidaOuEntrada(id.getDataHoraSaidaOuEntrada());
        }
        ide.setTipo(NFTipo.valueOfCodigo(id.getTipo().getCodigo()));
        ide.setIdentificadorLocalDestinoOperacao(NFIdentificadorLocalDestinoOperacao.valueOfCodigo(id.getIdentificadorLocalDestinoOperacao().getCodigo()));
        ide.setCodigoMunicipio(id.getCodigoMunicipio());
        ide.setTipoImpressao(NFTipoImpressao.valueOfCodigo(id.getTipoImpressao().getCodigo()));
        ide.setTipoEmissao(NFTipoEmissao.valueOfCodigo(id.getTipoEmissao().getCodigo()));
        ide.setDigitoVerificador(id.getDigitoVerificador());
        // The library environment comes from the same constant that getDestinatario tests for
        // HOMOLOGACAO.
        ide.setAmbiente(DFAmbiente.valueOfCodigo(id.getAmbiente().getCodigo()));
        ide.setFinalidade(NFFinalidade.valueOfCodigo(id.getFinalidade().getCodigo()));
        ide.setOperacaoConsumidorFinal(NFOperacaoConsumidorFinal.valueOfCodigo(id.getOperacaoConsumidorFinal().getCodigo()));
        ide.setIndicadorPresencaComprador(NFIndicadorPresencaComprador.valueOfCodigo(id.getIndicadorPresencaComprador().getCodigo()));
        if (id.getTipoIntermediador() != null) {
            ide.setIndIntermed(NFIndicadorIntermediador.valueOfCodigo(id.getTipoIntermediador().getCodigo()));
        }
        // The emitter process is fixed to CONTRIBUINTE.
        ide.setProgramaEmissor(NFProcessoEmissor.CONTRIBUINTE);
        ide.setVersaoEmissor(id.getVersaoEmissor());
        // Start time and justification of the contingency go only with a contingency emission.
        if (id.getTipoEmissao() != ConstNFeTipoEmissao.EMISSAO_NORMAL) {
            ide.setDataHoraContigencia(id.getDataHoraContigencia());
            // The justification is cleaned but neither trimmed nor limited in length.
            ide.setJustificativaEntradaContingencia(clearStringXml(id.getJustificativaEntradaContingencia()));
        }
        return ide;
    }

    /**
     * CNPJ or CPF is chosen by the number of digits. The municipal registration goes only together
     * with the CNAE.
     */
    private NFNotaInfoEmitente getEmitente(NFeNotaFiscalPropria.NFeEmitente emitente) {
        NFNotaInfoEmitente emit = new NFNotaInfoEmitente();
        // Mask characters are removed first, so "123.456.789-01" yields 11 digits and a CPF.
        String doc = ToolString.onlyNumbers(emitente.getCnpjCpf());
        if (doc != null && doc.length() == 11) {
            emit.setCpf(doc);
        } else {
            // Every other case is written as CNPJ, including a null document and any length other
            // than 11.
            emit.setCnpj(doc);
        }
        emit.setRazaoSocial(clearStringXml(emitente.getRazaoSocial()));
        // A blank trade name becomes null.
        emit.setNomeFantasia(texto(emitente.getNomeFantasia()));
        emit.setEndereco(getEndereco(emitente.getEndereco()));
        // Only digits or ISENTO are written; see inscricaoEstadual.
        emit.setInscricaoEstadual(inscricaoEstadual(emitente.getInscricaoEstadual()));
        if (ToolMethods.isStrWithData(emitente.getClassificacaoNacionalAtividadesEconomicas())) {
            emit.setClassificacaoNacionalAtividadesEconomicas(ToolString.onlyNumbers(emitente.getClassificacaoNacionalAtividadesEconomicas()));
            emit.setInscricaoMunicipal(texto(emitente.getInscricaoMunicipal()));
        }
        // The regime code from the model is mapped by the library's valueOfCodigo.
        emit.setRegimeTributario(NFRegimeTributario.valueOfCodigo(emitente.getCodRegimeTributario()));
        return emit;
    }

    /**
     * In homologation the recipient's name must be the fixed homologation text.
     */
    private NFNotaInfoDestinatario getDestinatario(NFeNotaFiscalPropria.NFeDestinatario destinatario, ConstAmbiente ambiente) {
        NFNotaInfoDestinatario dest = new NFNotaInfoDestinatario();
        // The checks run in order: 14 digits make a CNPJ, 11 make a CPF, and otherwise the foreign
        // id is used if it is set. With none of these, no document is written.
        String doc = ToolString.onlyNumbers(destinatario.getCnpjCpf());
        if (doc != null && doc.length() == 14) {
            dest.setCnpj(doc);
        } else if (doc != null && doc.length() == 11) {
            dest.setCpf(doc);
        } else if (ToolMethods.isStrWithData(destinatario.getIdEstrangeiro())) {
            dest.setIdEstrangeiro(destinatario.getIdEstrangeiro());
        }
        if (ambiente == ConstAmbiente.HOMOLOGACAO) {
            dest.setRazaoSocial(DEST_HOMOLOGACAO);
        } else {
            dest.setRazaoSocial(texto(destinatario.getRazaoSocial()));
        }
        // The recipient address is optional; without it the address group stays unset.
        if (destinatario.getEndereco() != null) {
            dest.setEndereco(getEndereco(destinatario.getEndereco()));
        }
        // A consumer identified only by CPF/CNPJ or passport comes without an indicator: non-contributor.
        dest.setIndicadorIEDestinatario(destinatario.getIndicadorIEDestinatario() == null ? NFIndicadorIEDestinatario.NAO_CONTRIBUINTE
                : NFIndicadorIEDestinatario.valueOfCodigo(destinatario.getIndicadorIEDestinatario().getCodigo()));
        // These get the same normalisation as the emitter: blank values become null and the state
        // registration keeps only digits or ISENTO.
        dest.setInscricaoEstadual(inscricaoEstadual(destinatario.getInscricaoEstadual()));
        dest.setInscricaoMunicipal(texto(destinatario.getInscricaoMunicipal()));
        dest.setEmail(texto(destinatario.getEmail()));
        return dest;
    }

    private NFEndereco getEndereco(NFeNotaFiscalPropria.NFeEndereco endereco) {
        NFEndereco end = new NFEndereco();
        // Street, district and city name are cleaned but neither trimmed nor turned to null,
        // unlike the fields passed through texto.
        end.setLogradouro(clearStringXml(endereco.getLogradouro()));
        end.setNumero(texto(endereco.getNumero()));
        end.setComplemento(texto(endereco.getComplemento()));
        end.setBairro(clearStringXml(endereco.getBairro()));
        end.setCodigoMunicipio(endereco.getCodigoMunicipio());
        end.setDescricaoMunicipio(clearStringXml(endereco.getDescricaoMunicipio()));
        end.setUf(DFUnidadeFederativa.valueOfCodigo(endereco.getCodigoUF()));
        // The CEP is reduced to digits, so "12345-678" becomes "12345678"; an empty result becomes
        // null.
        end.setCep(texto(ToolString.onlyNumbers(endereco.getCep())));
        // The country code is set only when present.
        if (ToolMethods.isStrWithData(endereco.getCodigoPais())) {
            end.setCodigoPais(endereco.getCodigoPais());
        }
        // The phone is sent only with 6 to 14 digits, as the layout demands.
        String fone = ToolString.onlyNumbers(endereco.getTelefone());
        // For example, "(11) 3333-4444" gives 10 digits and is sent, while "1234" gives 4 digits
        // and is dropped.
        if (fone != null && fone.length() >= 6 && fone.length() <= 14) {
            end.setTelefone(fone);
        }
        return end;
    }

    private NFNotaInfoLocal getEntrega(NFeNotaFiscalPropria.NFeEnderecoEntrega entrega, NFeNotaFiscalPropria.NFeDestinatario destinatario) {
        NFNotaInfoLocal local = new NFNotaInfoLocal();
        // The receiver's own document takes precedence, and it is stripped to digits before the
        // check.
        String doc = ToolString.onlyNumbers(entrega.getCnpjCpf());
        // The delivery group requires a CNPJ or CPF: without the receiver's own, the recipient's.
        if (!ToolMethods.isStrWithData(doc) && destinatario != null) {
            // For example, an empty receiver document with a recipient CPF of "123.456.789-01"
            // puts CPF 12345678901 in the delivery group.
            doc = ToolString.onlyNumbers(destinatario.getCnpjCpf());
        }
        // A document with neither 14 nor 11 digits leaves the delivery group without a CNPJ or
        // CPF.
        if (doc != null && doc.length() == 14) {
            local.setCnpj(doc);
        } else if (doc != null && doc.length() == 11) {
            local.setCpf(doc);
        }
        local.setLogradouro(clearStringXml(entrega.getLogradouro()));
        local.setNumero(texto(entrega.getNumero()));
        local.setComplemento(texto(entrega.getComplemento()));
        local.setBairro(clearStringXml(entrega.getBairro()));
        local.setCodigoMunicipio(entrega.getCodigoMunicipio());
        local.setNomeMunicipio(clearStringXml(entrega.getNomeMunicipio()));
        // Unlike getEndereco, which reads getCodigoUF, this takes the UF from getUf.
        local.setUf(DFUnidadeFederativa.valueOfCodigo(entrega.getUf()));
        local.setCep(texto(ToolString.onlyNumbers(entrega.getCep())));
        if (ToolMethods.isStrWithData(entrega.getCodigoPais())) {
            local.setCodigoPais(entrega.getCodigoPais());
        }
        return local;
    }

    /**
     * ICMS totals always; the IBS/CBS totals and vNFTot only when the note carries tax reform
     * data. The IPI total is the sum of the items' IPI, since the model has no total for it.
     */
    private NFNotaInfoTotal getTotal(NFeNotaFiscalPropria nf) {
        NFeNotaFiscalPropria.NFeNotaInfoTotal total = nf.getTotal();
        // A null ICMS total throws here, because it is dereferenced unconditionally.
        NFeNotaFiscalPropria.NFeNotaInfoTotal.NFeNotaInfoICMSTotal icms = total.getIcmsTotal();
        NFNotaInfoICMSTotal icmsTot = new NFNotaInfoICMSTotal();
        // money turns each null into zero, so every total in this group gets a value.
        icmsTot.setBaseCalculoICMS(money(icms.getBaseCalculoICMS()));
        icmsTot.setValorTotalICMS(money(icms.getValorTotalICMS()));
        icmsTot.setValorICMSDesonerado(money(icms.getValorICMSDesonerado()));
        icmsTot.setValorICMSFundoCombatePobreza(money(icms.getValorICMSFundoCombatePobreza()));
        icmsTot.setValorTotalFundoCombatePobreza(money(icms.getValorTotalFundoCombatePobreza()));
        icmsTot.setBaseCalculoICMSST(money(icms.getBaseCalculoICMSST()));
        icmsTot.setValorTotalICMSST(money(icms.getValorTotalICMSST()));
        icmsTot.setValorTotalFundoCombatePobrezaST(money(icms.getValorTotalFundoCombatePobrezaST()));
        icmsTot.setValorTotalFundoCombatePobrezaSTRetido(money(icms.getValorTotalFundoCombatePobrezaSTRetido()));
        icmsTot.setValorTotalDosProdutosServicos(money(icms.getValorTotalDosProdutosServicos()));
        icmsTot.setValorTotalFrete(money(icms.getValorTotalFrete()));
        icmsTot.setValorTotalSeguro(money(icms.getValorTotalSeguro()));
        icmsTot.setValorTotalDesconto(money(icms.getValorTotalDesconto()));
        icmsTot.setValorTotalII(money(icms.getValorTotalII()));
        icmsTot.setValorTotalIPI(money(getValorTotalIPI(nf)));
        icmsTot.setValorTotalIPIDevolvido(money(icms.getValorTotalIPIDevolvido()));
        icmsTot.setValorPIS(money(icms.getValorPIS()));
        icmsTot.setValorCOFINS(money(icms.getValorCOFINS()));
        icmsTot.setOutrasDespesasAcessorias(money(icms.getOutrasDespesasAcessorias()));
        icmsTot.setValorTotalNFe(money(icms.getValorTotalNFe()));
        icmsTot.setValorTotalTributos(money(icms.getValorTotalTributos()));
        // The single-phase fuel totals (CST 61) are written only when there is something to
        // total.
        if (icms.getValorICMSRetidoAnteriormente() != null && icms.getValorICMSRetidoAnteriormente() > 0) {
            // When the retained value is null or zero, neither the quantity nor the value is set,
            // even if a quantity is present.
            icmsTot.setQuantidadeTributadaMonofasicoRetiroAnteriormente(money(icms.getQtdeTribRetidoAnteriormente()));
            icmsTot.setValorTotalIcmsMonofasicoRetidoAnteriormente(money(icms.getValorICMSRetidoAnteriormente()));
        }
        NFNotaInfoTotal tot = new NFNotaInfoTotal();
        tot.setIcmsTotal(icmsTot);
        // Both the IBS and the CBS totals are needed; if either is missing, the whole IBS/CBS
        // group is left out.
        if (total.getIbsTotal() != null && total.getCbsTotal() != null) {
            tot.setIbscbsTot(getIbsCbsTotal(total.getIbsTotal(), total.getCbsTotal(), getValorTotalCredPresCBS(nf)));
        }
        // vNFTot is written only when the model has it; it is not computed here.
        if (total.getValorNFTot() != null) {
            tot.setVNFTot(money(total.getValorNFTot()));
        }
        return tot;
    }

    private Double getValorTotalIPI(NFeNotaFiscalPropria nf) {
        // For example, items with IPI 1.50 and 2.25, plus one item not flagged SIM, give 3.75. A
        // note with no qualifying item gives 0.0.
        double ret = 0.0;
        for (NFeNotaFiscalPropriaItem item : nf.getItens()) {
            NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto imp = item.getImposto();
            // An item counts only with the SIM flag and a non-null taxed value all the way down;
            // any missing piece adds nothing.
            if (imp != null && imp.getItemSujIpi() == EnumConstantsMentorSimNao.SIM
                    && imp.getIpi() != null && imp.getIpi().getTributado() != null
                    && imp.getIpi().getTributado().getValorTributo() != null) {
                ret += imp.getIpi().getTributado().getValorTributo();
            }
        }
        return ret;
    }

    /**
     * The sum of the CBS presumed credit the items write (WritterNFeItemDef: subject to IBS/CBS,
     * taxation required and the presumed-credit group set), since the total model has no field for it.
     */
    private Double getValorTotalCredPresCBS(NFeNotaFiscalPropria nf) {
        // For example, two qualifying items with credits of 0.40 and 0.60 give 1.00. An item whose
        // taxation is not required adds nothing, even if it has a credit value.
        double ret = 0.0;
        for (NFeNotaFiscalPropriaItem item : nf.getItens()) {
            NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto imp = item.getImposto();
            if (imp != null && imp.getItemSujIbsCbs() == EnumConstantsMentorSimNao.SIM
                    && imp.getIbs() != null && imp.getCbs() != null
                    && ToolMethods.isAffirmative(imp.getIbs().getExigeTributacao())
                    && ToolMethods.isAffirmative(imp.getIbs().getIndicadorTribCreditoPresumido())
                    && imp.getCbs().getValorCredPresCBS() != null) {
                ret += imp.getCbs().getValorCredPresCBS();
            }
        }
        return ret;
    }

    /**
     * The CBS presumed credit is the items' sum. The items write a zero IBS presumed credit and no
     * suspended-condition credit, so those totals are zero.
     */
    private NFNotaInfoIBSCBSTot getIbsCbsTotal(NFeNotaFiscalPropria.NFeNotaInfoTotal.NFeNotaInfoIBSTotal ibs,
            NFeNotaFiscalPropria.NFeNotaInfoTotal.NFeNotaInfoCBSTotal cbs, Double credPresCBS) {
        NFNotaInfoIBSCBSTot tot = new NFNotaInfoIBSCBSTot();
        // The common base for both taxes comes from the IBS total only.
        tot.setVBCIBSCBS(money(ibs.getBaseCalculo()));

        NFNotaInfoIBSCBSTot.GIBS gibs = new NFNotaInfoIBSCBSTot.GIBS();
        NFNotaInfoIBSCBSTot.GIBS.GIBSUF gibsuf = new NFNotaInfoIBSCBSTot.GIBS.GIBSUF();
        NFNotaInfoIBSCBSTot.GIBS.GIBSMun gibsmun = new NFNotaInfoIBSCBSTot.GIBS.GIBSMun();
        // A missing UF or municipal subgroup is written as zeros, so its tags still carry values.
        if (ibs.getIbsUF() != null) {
            gibsuf.setVDif(money(ibs.getIbsUF().getTotalDiferimentoUF()));
            gibsuf.setVDevTrib(money(ibs.getIbsUF().getTotalDevTribUF()));
            gibsuf.setVIBSUF(money(ibs.getIbsUF().getTotalIBSUF()));
        } else {
            gibsuf.setVDif(money(0.0));
            gibsuf.setVDevTrib(money(0.0));
            gibsuf.setVIBSUF(money(0.0));
        }
        if (ibs.getIbsMun() != null) {
            gibsmun.setVDif(money(ibs.getIbsMun().getTotalDiferimentoMun()));
            gibsmun.setVDevTrib(money(ibs.getIbsMun().getTotalDevTribMun()));
            gibsmun.setVIBSMun(money(ibs.getIbsMun().getTotalIBSMun()));
        } else {
            gibsmun.setVDif(money(0.0));
            gibsmun.setVDevTrib(money(0.0));
            gibsmun.setVIBSMun(money(0.0));
        }
        gibs.setGIBSUF(gibsuf);
        gibs.setGIBSMun(gibsmun);
        // vIBS is taken from the model's total, not summed from the two subgroups above.
        gibs.setVIBS(money(ibs.getTotalIBS()));
        gibs.setVCredPres(money(0.0));
        gibs.setVCredPresCondSus(money(0.0));
        tot.setGIBS(gibs);

        NFNotaInfoIBSCBSTot.GCBS gcbs = new NFNotaInfoIBSCBSTot.GCBS();
        // CBS has no subgroups, so deferral, returned tax and total come straight from the model.
        gcbs.setVDif(money(cbs.getTotalDiferimentoCBS()));
        gcbs.setVDevTrib(money(cbs.getTotalDevCBS()));
        gcbs.setVCBS(money(cbs.getTotalCBS()));
        // credPresCBS is the item sum from getValorTotalCredPresCBS; a null would become zero in
        // money.
        gcbs.setVCredPres(money(credPresCBS));
        gcbs.setVCredPresCondSus(money(0.0));
        tot.setGCBS(gcbs);
        return tot;
    }

    /**
     * Only the freight modality is always written; carrier, vehicle and volumes when the model has
     * them.
     */
    private NFNotaInfoTransporte getTransporte(NFeNotaFiscalPropria.NFeNotaInfoTransporte transporte) {
        NFNotaInfoTransporte transp = new NFNotaInfoTransporte();
        // The freight modality is required; a null modality throws here.
        transp.setModalidadeFrete(NFModalidadeFrete.valueOfCodigo(transporte.getModalidadeFrete().getCodigo()));
        if (transporte.getTransportador() != null) {
            NFeNotaFiscalPropria.NFeNotaInfoTransporte.NFeInfoTransportador t = transporte.getTransportador();
            NFNotaInfoTransportador transportador = new NFNotaInfoTransportador();
            // 11 digits make a CPF, any other non-empty digit string makes a CNPJ, and a blank
            // document makes neither.
            String doc = ToolString.onlyNumbers(t.getCnpjCpf());
            if (doc != null && doc.length() == 11) {
                transportador.setCpf(doc);
            } else if (ToolMethods.isStrWithData(doc)) {
                transportador.setCnpj(doc);
            }
            transportador.setRazaoSocial(texto(t.getRazaoSocial()));
            transportador.setInscricaoEstadual(inscricaoEstadual(t.getInscricaoEstadual()));
            transportador.setEnderecoComplemento(texto(t.getEnderecoComplemento()));
            transportador.setNomeMunicipio(texto(t.getNomeMunicipio()));
            // The carrier's UF is set only when it is given.
            if (ToolMethods.isStrWithData(t.getUf())) {
                transportador.setUf(DFUnidadeFederativa.valueOfCodigo(t.getUf()));
            }
            transp.setTransportador(transportador);
        }
        if (transporte.getVeiculo() != null) {
            NFNotaInfoVeiculo veiculo = new NFNotaInfoVeiculo();
            // The plate keeps only letters and digits, in upper case, so "abc-1d23" becomes
            // "ABC1D23". A null plate throws.
            veiculo.setPlacaVeiculo(transporte.getVeiculo().getPlacaVeiculo().replaceAll("[^A-Za-z0-9]", "").toUpperCase());
            if (ToolMethods.isStrWithData(transporte.getVeiculo().getUf())) {
                veiculo.setUf(DFUnidadeFederativa.valueOfCodigo(transporte.getVeiculo().getUf()));
            }
            veiculo.setRegistroNacionalTransportadorCarga(texto(transporte.getVeiculo().getRegistroNacionalTransportadorCarga()));
            transp.setVeiculo(veiculo);
        }
        // Volumes are written only when the list has data, and each keeps its position.
        if (ToolMethods.isWithData(transporte.getVolumes())) {
            List<NFNotaInfoVolume> volumes = new LinkedList<>();
            for (NFeNotaFiscalPropria.NFeNotaInfoTransporte.NFeNotaInfoVolume v : transporte.getVolumes()) {
                NFNotaInfoVolume vol = new NFNotaInfoVolume();
                // A null quantity leaves the count unset instead of writing zero.
                if (v.getQuantidadeVolumesTransportados() != null) {
                    vol.setQuantidadeVolumesTransportados(BigInteger.valueOf(v.getQuantidadeVolumesTransportados()));
                }
                vol.setEspecieVolumesTransportados(texto(v.getEspecieVolumesTransportados()));
                vol.setMarca(texto(v.getMarca()));
                vol.setNumeracaoVolumesTransportados(texto(v.getNumeracaoVolumesTransportados()));
                // Weights have three decimals in the layout.
                vol.setPesoLiquido(toBig(v.getPesoLiquido(), 3));
                vol.setPesoBruto(toBig(v.getPesoBruto(), 3));
                volumes.add(vol);
            }
            transp.setVolumes(volumes);
        }
        return transp;
    }

    private NFNotaInfoCobranca getCobranca(NFeNotaFiscalPropria.NFNotaInfoCobranca cobranca) {
        NFNotaInfoCobranca cob = new NFNotaInfoCobranca();
        // The invoice subgroup is optional, and its number is copied without cleaning.
        if (cobranca.getInfoFatura() != null) {
            NFNotaInfoFatura fat = new NFNotaInfoFatura();
            fat.setNumeroFatura(cobranca.getInfoFatura().getNumeroFatura());
            fat.setValorOriginalFatura(money(cobranca.getInfoFatura().getValorOriginalFatura()));
            fat.setValorDesconto(money(cobranca.getInfoFatura().getValorDesconto()));
            fat.setValorLiquidoFatura(money(cobranca.getInfoFatura().getValorLiquidoFatura()));
            cob.setFatura(fat);
        }
        // Installments keep the model's order; an empty list leaves them unset.
        if (ToolMethods.isWithData(cobranca.getParcelas())) {
            List<NFNotaInfoParcela> parcelas = new LinkedList<>();
            for (NFeNotaFiscalPropria.NFNotaInfoParcela p : cobranca.getParcelas()) {
                NFNotaInfoParcela parc = new NFNotaInfoParcela();
                parc.setNumeroParcela(p.getNumeroParcela());
                parc.setDataVencimento(p.getDataVencimento());
                parc.setValorParcela(money(p.getValorParcela()));
                parcelas.add(parc);
            }
            cob.setParcelas(parcelas);
        }
        return cob;
    }

    private NFNotaInfoPagamento getPagamento(NFeNotaFiscalPropria.NFeNotaInfoPagamento pagamento) {
        NFNotaInfoPagamento pag = new NFNotaInfoPagamento();
        List<NFNotaInfoFormaPagamento> formas = new LinkedList<>();
        // Each payment form maps to one detail entry in the same order. The list itself must not
        // be null, or the loop throws.
        for (NFeNotaFiscalPropria.NFeNotaInfoPagamento.NFeNotaInfoFormaPagamento f : pagamento.getDetalhamentoFormasPagamento()) {
            NFNotaInfoFormaPagamento forma = new NFNotaInfoFormaPagamento();
            if (f.getIndicadorFormaPagamento() != null) {
                // The payment indicator is optional.
                forma.setIndicadorFormaPagamento(NFIndicadorFormaPagamento.valueOfCodigo(f.getIndicadorFormaPagamento().getCodigo()));
            }
            // The means of payment is required; a null one throws here.
            forma.setMeioPagamento(NFMeioPagamento.valueOfCodigo(f.getMeioPagamento().getCodigo()));
            // "Other" means of payment must be described (xPag).
            if (f.getMeioPagamento() == ConstNFeMeioPagamento.OUTRO) {
                forma.setDescricaoMeioPagamento("OUTROS");
            }
            forma.setValorPagamento(money(f.getValorPagamento()));
            if (f.getCartao() != null) {
                forma.setCartao(getCartao(f.getCartao()));
            }
            formas.add(forma);
        }
        pag.setDetalhamentoFormasPagamento(formas);
        // Change is written only when the model has it, never as an added zero.
        if (pagamento.getValorTroco() != null) {
            pag.setValorTroco(money(pagamento.getValorTroco()));
        }
        return pag;
    }

    /**
     * Without an integration type the payment is reported as not integrated (tpIntegra 2). Brands
     * the library does not list are sent as "others".
     */
    private NFNotaInfoCartao getCartao(NFeNotaFiscalPropria.NFeNotaInfoPagamento.NFeNotaInfoFormaPagamento.NFeNotaInfoCartao cartao) {
        NFNotaInfoCartao card = new NFNotaInfoCartao();
        if (cartao.getTipoIntegracao() != null) {
            card.setTipoIntegracao(NFTipoIntegracaoPagamento.valueOfCodigo(cartao.getTipoIntegracao().getCodigo()));
        } else {
            card.setTipoIntegracao(NFTipoIntegracaoPagamento.SEPARADO);
        }
        // The card CNPJ is written only when present, reduced to digits.
        if (ToolMethods.isStrWithData(cartao.getCnpj())) {
            card.setCnpj(ToolString.onlyNumbers(cartao.getCnpj()));
        }
        if (cartao.getOperadoraCartao() != null) {
            NFOperadoraCartao operadora = NFOperadoraCartao.valueOfCodigo(cartao.getOperadoraCartao().getCodigo());
            card.setOperadoraCartao(operadora != null ? operadora : NFOperadoraCartao.OUTROS);
        }
        // A blank authorization number becomes null.
        card.setNumeroAutorizacaoOperacaoCartao(texto(cartao.getNumeroAutorizacaoOperacaoCartao()));
        return card;
    }

    private NFInformacaoIntermediador getIntermediador(NFeNotaFiscalPropria.NFIntermediadorComercial intermediador) {
        NFInformacaoIntermediador inf = new NFInformacaoIntermediador();
        // The intermediary CNPJ is reduced to digits, and its identifier is copied unchanged.
        inf.setCnpj(ToolString.onlyNumbers(intermediador.getCnpj()));
        inf.setIdCadIntTran(intermediador.getIdentificadorIntermediador());
        return inf;
    }

    /**
     * Texts are cut to the layout limits: 2000 characters for the tax authority, 5000 for the
     * taxpayer.
     */
    private NFNotaInfoInformacoesAdicionais getInformacoesAdicionais(NFeNotaFiscalPropria.NFeNotaInfoInformacoesAdicionais informacoes) {
        NFNotaInfoInformacoesAdicionais inf = new NFNotaInfoInformacoesAdicionais();
        // texto runs first, so the cut counts characters after trimming and cleaning; a
        // 2500-character text keeps its first 2000.
        inf.setInformacoesAdicionaisInteresseFisco(limita(texto(informacoes.getInformacoesAdicionaisInteresseFisco()), 2000));
        inf.setInformacoesComplementaresInteresseContribuinte(limita(texto(informacoes.getInformacoesComplementaresInteresseContribuinte()), 5000));
        return inf;
    }

    private NFNotaInfoResponsavelTecnico getRespTecnico(NFeNotaFiscalPropria.NFeNotaInfoRespTecnico respTecnico) {
        NFNotaInfoResponsavelTecnico resp = new NFNotaInfoResponsavelTecnico();
        // CNPJ and phone are reduced to digits; a phone with no digits ends as null through texto.
        resp.setCnpj(ToolString.onlyNumbers(respTecnico.getCnpj()));
        resp.setContatoNome(texto(respTecnico.getContatoNome()));
        resp.setEmail(texto(respTecnico.getEmail()));
        resp.setTelefone(texto(ToolString.onlyNumbers(respTecnico.getTelefone())));
        return resp;
    }

    private NFNotaInfoAgropecuario getAgropecuario(NFeNotaFiscalPropria.NFeNotaAgropecuario agropecuario) {
        NFNotaInfoAgropecuario agro = new NFNotaInfoAgropecuario();
        List<NFNotaInfoAgropecuarioDefensivo> defensivos = new LinkedList<>();
        // Each entry of getDefensivo keeps its receituario number as it is and its CPF as digits.
        for (NFeNotaFiscalPropria.NFeNotaAgropecuario.NFeNotaAgropecuarioDefensivo d : agropecuario.getDefensivo()) {
            NFNotaInfoAgropecuarioDefensivo def = new NFNotaInfoAgropecuarioDefensivo();
            def.setNumeroReceituario(d.getNrReceituario());
            def.setCPFRespTec(ToolString.onlyNumbers(d.getCpfRespTec()));
            defensivos.add(def);
        }
        agro.setDefensivos(defensivos);
        return agro;
    }

    /**
     * "4.00", "4.0" or "4" all give 4.00.
     */
    private BigDecimal getVersao(String versao) {
        // A non-numeric version such as "4.x" throws NumberFormatException, and "4.005" rounds
        // HALF_UP to 4.01.
        String v = ToolMethods.isStrWithData(versao) ? versao.trim() : VERSAO_LEIAUTE;
        return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Null counts as zero, since every total in the ICMS group is required.
     */
    private BigDecimal money(Double vlr) {
        // UtilMethods.formatMoney produces the final value; only the null-to-zero step is decided
        // here.
        return UtilMethods.formatMoney(vlr == null ? 0.0 : vlr);
    }

    private BigDecimal toBig(Double vlr, int casasDec) {
        // Unlike money, null stays null, so an absent weight is not turned into 0.000.
        if (vlr == null) {
            return null;
        }
        // HALF_EVEN with 3 decimals turns 12.3456 into 12.346 and 1.2345 into 1.234.
        return BigDecimal.valueOf(vlr).setScale(casasDec, RoundingMode.HALF_EVEN);
    }

    /**
     * Blank text becomes null so optional tags are left out; other text is cleaned of characters
     * the XML cannot carry.
     */
    private String texto(String str) {
        if (!ToolMethods.isStrWithData(str)) {
            return null;
        }
        // Trimming comes before cleaning, so surrounding spaces never reach the XML.
        return clearStringXml(str.trim());
    }

    private String clearStringXml(final String str) {
        // Only null passes through untouched. Blank or untrimmed text is still cleaned and kept,
        // unlike in texto.
        if (str == null) {
            return null;
        }
        return ToolString.clearSpecialCharacXML(str);
    }

    /**
     * State registrations go as digits only, except the literal ISENTO.
     */
    private String inscricaoEstadual(String ie) {
        if (!ToolMethods.isStrWithData(ie)) {
            // Blank input returns null, not ISENTO.
            return null;
        }
        // " isento " also matches, because the value is trimmed and compared ignoring case, and it
        // is written in upper case.
        if (ie.trim().equalsIgnoreCase("ISENTO")) {
            return "ISENTO";
        }
        return texto(ToolString.onlyNumbers(ie));
    }

    private String limita(String str, int tamanho) {
        // Null and text within the limit are returned unchanged; longer text keeps its first
        // tamanho characters.
        if (str == null || str.length() <= tamanho) {
            return str;
        }
        return str.substring(0, tamanho);
    }
}
