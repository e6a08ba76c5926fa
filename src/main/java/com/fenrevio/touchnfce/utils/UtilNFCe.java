/*
 * Builds and maintains fiscal notes of models 65 and 55, their items and the data linked to them,
 * with shared state read from StaticObjects: the company, options, cash register, emission periods
 * and the currently open note. A new note starts in criarNFCe, which sets the defaults, then gets
 * a client or person, and then goes through setAndUpdateNaturezaOperacaoNFCe, which picks series
 * and period, draws the next number and builds the access key. Items are filled by getNewNFCeItem
 * or getNewNFCeItemRec, which copy tax settings from the fiscal model and product and then fill
 * CBS/IBS parameters. Other methods clone notes for contingency or reissue, rebuild a note against
 * current options, apply promotional prices, answer payment questions and link stock-transfer lots
 * to items. Persistence goes through the statically held services.
 */
package com.fenrevio.touchnfce.utils;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeFinalidadeEmissao;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeIndicadorPresConsumidor;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeTipoImpressao;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeTipoPagNFe;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeVersao;
import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.ExceptionImpostoIcms;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoipi.ExceptionImpostoIPI;
import com.fenrevio.basementorexceptions.exceptions.impl.impostopiscofins.ExceptionImpostoPisCofins;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorrules.exceptions.ExceptionImpostoCbsIbs;
import com.fenrevio.basementorrules.nfe.CompNFe;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.constants.EnumTipoPesqProduto;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.venda.auxmodelofiscal.AuxModeloFiscal;
import com.fenrevio.touchnfce.controller.venda.auxparamtribcbsibs.AuxParamTribCbsIbs;
import com.fenrevio.touchnfce.exceptions.ExceptionTabelaPrecosDinamica;
import com.fenrevio.touchnfce.helpers.impostos.cbs.params.SCompCBSParams;
import com.fenrevio.touchnfce.helpers.impostos.ibs.params.SCompIBSParams;
import com.fenrevio.touchnfce.helpers.preco.HelperPrecos;
import com.fenrevio.touchnfce.helpers.preco.tabpromocao.HelperPrecosTabPromocao;
import com.fenrevio.touchnfce.model.CentroEstoque;
import com.fenrevio.touchnfce.model.Cfop;
import com.fenrevio.touchnfce.model.Cidade;
import com.fenrevio.touchnfce.model.CodigoBarras;
import com.fenrevio.touchnfce.model.CondicoesPagamento;
import com.fenrevio.touchnfce.model.DadosGradeTransfCentroEstoque;
import com.fenrevio.touchnfce.model.DadosItemTransfCentroEstoque;
import com.fenrevio.touchnfce.model.DadosRecAgrNFCe;
import com.fenrevio.touchnfce.model.DadosRecAgrPedido;
import com.fenrevio.touchnfce.model.DadosTransfCentroEstoque;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.GradeCor;
import com.fenrevio.touchnfce.model.ICMSSTRetidoAntInfo;
import com.fenrevio.touchnfce.model.ModeloFiscal;
import com.fenrevio.touchnfce.model.ModeloFiscalIcms;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeCaixa;
import com.fenrevio.touchnfce.model.NFCeCancelamento;
import com.fenrevio.touchnfce.model.NFCeEnderecoEntrega;
import com.fenrevio.touchnfce.model.NFCeItem;
import com.fenrevio.touchnfce.model.NFCeItemCbs;
import com.fenrevio.touchnfce.model.NFCeItemCofins;
import com.fenrevio.touchnfce.model.NFCeItemICMS;
import com.fenrevio.touchnfce.model.NFCeItemIbs;
import com.fenrevio.touchnfce.model.NFCeItemIpi;
import com.fenrevio.touchnfce.model.NFCeItemLote;
import com.fenrevio.touchnfce.model.NFCeItemPis;
import com.fenrevio.touchnfce.model.NFCeLoteNotas;
import com.fenrevio.touchnfce.model.NFCeOpcoes;
import com.fenrevio.touchnfce.model.NFCeOpcoesTipoPagNFe;
import com.fenrevio.touchnfce.model.NFCePagamento;
import com.fenrevio.touchnfce.model.NFCePeriodoEmissao;
import com.fenrevio.touchnfce.model.NFCePessoa;
import com.fenrevio.touchnfce.model.NFCeTotalizadores;
import com.fenrevio.touchnfce.model.NFCeTransp;
import com.fenrevio.touchnfce.model.NaturezaOperacao;
import com.fenrevio.touchnfce.model.ParamTribCbsIbsClass;
import com.fenrevio.touchnfce.model.Pedido;
import com.fenrevio.touchnfce.model.PrevImpostosNCM;
import com.fenrevio.touchnfce.model.Produto;
import com.fenrevio.touchnfce.model.Representante;
import com.fenrevio.touchnfce.model.SituacaoDocumento;
import com.fenrevio.touchnfce.model.TipoEmissaoNFe;
import com.fenrevio.touchnfce.model.TipoPagamentoNFe;
import com.fenrevio.touchnfce.model.UnidadeFatCliente;
import com.fenrevio.touchnfce.model.UnidadeFederativa;
import com.fenrevio.touchnfce.model.Usuario;
import com.fenrevio.touchnfce.modeltemp.TempPesquisaProduto;
import com.fenrevio.touchnfce.properties.ConfPropertiesLoader;
import com.fenrevio.touchnfce.service.impl.ServiceICMSSTRetidoAntInfo;
import com.fenrevio.touchnfce.service.impl.ServiceNFCe;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeLoteNotas;
import com.fenrevio.touchnfce.service.impl.ServiceNaturezaOperacao;
import com.fenrevio.touchnfce.service.impl.ServicePrevImpostosNcm;
import com.fenrevio.touchnfce.service.impl.ServiceRepresentante;
import com.fenrevio.touchnfce.service.impl.ServiceSituacaoDocumento;
import com.fenrevio.touchnfce.service.impl.ServiceTabelaPrecoBaseProduto;
import com.fenrevio.touchnfce.utils.abastecimentocompanytec.UtilCentralAbastecimento;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.OptionalInt;

public class UtilNFCe {

    /**
     * These services are resolved once, when the class is initialized, so Main.getBean must be
     * able to supply them before any static method here is first called.
     */
    private static final ServiceNFCe serviceNFCe = Main.getBean(ServiceNFCe.class);
    private static final ServiceNFCeLoteNotas serviceNFCeLoteNotas = Main.getBean(ServiceNFCeLoteNotas.class);
    private static final ServiceSituacaoDocumento serviceSituacaoDocumento = Main.getBean(ServiceSituacaoDocumento.class);
    private static final ServiceRepresentante serviceRepresentante = Main.getBean(ServiceRepresentante.class);
    private static final ServicePrevImpostosNcm servicePrevImpostosNcm = Main.getBean(ServicePrevImpostosNcm.class);
    private static final ServiceNaturezaOperacao serviceNaturezaOperacao = Main.getBean(ServiceNaturezaOperacao.class);
    private static final ServiceTabelaPrecoBaseProduto serviceTabelaPrecoBaseProduto = Main.getBean(ServiceTabelaPrecoBaseProduto.class);

    /**
     * Looks up the operation nature for model 65 and builds a note for the given billing unit. If
     * more than one nature matches, the user is asked to choose one, so this call can block on a
     * dialog.
     */
    public static NFCe createNFCeModelo65(UnidadeFatCliente u) {
        return UtilNFCe.getNewNFCe(getNaturezaOperacao(EnumConstantsModeloDocFiscal.NFCE_65.getCodigo()), u);
    }

    public static NFCe createNFCeModelo65(NaturezaOperacao nat, UnidadeFatCliente u) {
        return UtilNFCe.getNewNFCe(nat, u);
    }

    /**
     * Same flow as the model 65 variant, but the nature is searched by the model 55 code.
     */
    public static NFCe createNFCeModelo55(UnidadeFatCliente u) {
        return UtilNFCe.getNewNFCe(getNaturezaOperacao(EnumConstantsModeloDocFiscal.NFE_55.getCodigo()), u);
    }

    /**
     * Uses the NFCePessoa overload of getNewNFCe, so no billing unit is set and the person is
     * stored directly on the note.
     */
    public static NFCe createNFCeModelo55(NFCePessoa u) {
        return UtilNFCe.getNewNFCe(getNaturezaOperacao(EnumConstantsModeloDocFiscal.NFE_55.getCodigo()), u);
    }

    /**
     * criarNFCe must run first because it creates the instance. setUnidadeFatCliente then stores
     * the client before setOtherProps runs, because the nature step and defineEndEntregaPosto read
     * the client to decide the consumer indicator and the delivery address.
     */
    public static NFCe getNewNFCe(NaturezaOperacao nat, final UnidadeFatCliente u) {
        NFCe vo = criarNFCe();
        UtilNFCe.setUnidadeFatCliente(u, vo);
        return setOtherProps(vo, nat);
    }

    public static NFCe getNewNFCe(final NaturezaOperacao nat, NFCePessoa u) {
        NFCe vo = criarNFCe();
        vo.setNfcePessoa(u);
        return setOtherProps(vo, nat);
    }

    /**
     * Completes a freshly created note: representative, transport, totalizers and operation
     * nature, in that order. Number, series, key and emission period come from
     * setAndUpdateNaturezaOperacaoNFCe, so nat must not be null. The note passed in is changed in
     * place and also returned.
     */
    public static NFCe setOtherProps(final NFCe vo, final NaturezaOperacao nat) {

        // The result is null when the options require the seller to be informed at sale time;
        // otherwise it is the representative tied to the logged user's person.
        vo.setRepresentante(getRepresentanteToUser());

        if (vo.getObjObsGeralContrib() != null) {
            vo.setObsGeralContrib(vo.getObjObsGeralContrib().getObservacao());
        }
        if (vo.getObjObsGeralFisco() != null) {
            vo.setObsGeralFisco(vo.getObjObsGeralFisco().getObservacao());
        }

        // The freight type always comes from the global options here, unlike getNewNFCeByPedido,
        // which copies it from the order.
        NFCeTransp t = new NFCeTransp();
        t.setTipoFrete(StaticObjects.getOpcoes().getTipoFrete());
        vo.setDadosTransporte(t);

        NFCeTotalizadores totalizadores = new NFCeTotalizadores();
        // The totalizers point back to the note before they are attached, so both sides of the
        // link are set.
        totalizadores.setNFCe(vo);

        // This has to come before defineEndEntregaPosto, which returns early while the note has no
        // document model.
        setAndUpdateNaturezaOperacaoNFCe(vo, nat);

        vo.setTotalizadores(totalizadores);

        defineEndEntregaPosto(vo);

        System.err.println(vo.getDataEmissao());
        return vo;
    }

    /**
     * Every new note starts from these defaults: the "00" document situation, the current date,
     * the CSC identifier and code from the options, final consumer set to SIM, presencial
     * presence, and the current cash control and register. StaticObjects.checaExcluiNFCeTemp is
     * called before anything is built. The note is not persisted here.
     */
    private static NFCe criarNFCe() {
        StaticObjects.checaExcluiNFCeTemp();
        NFCe nfce = new NFCe();
        nfce.setSituacaoDocumento(UtilNFCe.findSituacaoDocumentoRegular());
        nfce.setEmpresa(StaticObjects.getEmpresa());
        nfce.setDataEmissao(new Date());
        nfce.setIdentificadorCSCContribuinte(StaticObjects.getOpcoes().getIdentificadorCSCContrib());
        nfce.setCodigoCSCContribuinte(StaticObjects.getOpcoes().getCodigoCSCContrib());
        nfce.setIndicadorConsumidorFinal(EnumConstantsMentorSimNao.SIM.value);
        nfce.setIndicadorPresencaConsumidor(EnumConstNFeIndicadorPresConsumidor.OPERACAO_PRESENCIAL.getValue());
        nfce.setNfCeControleCaixa(StaticObjects.getControleCaixa());
        // The random numeric code is generated by CompNFe for layout version 4.00 and later
        // becomes the last input of getChave.
        nfce.setNumeroRandomico(CompNFe.getCodNumericoAleatorio(EnumConstNFeVersao.VERSAO_4_00));
        nfce.setVersaoAplicativo(ConfPropertiesLoader.get().getVersaoApp());
        nfce.setVersaoNfe(StaticObjects.getOpcoes().getVersaoNFe());
        // The sync serial is derived from the current cash register; reissue and contingency
        // clones ask for a fresh one the same way.
        nfce.setSerialForSinc(UtilNFCeSerial.getSerial(StaticObjects.getNFCeCaixa()));
        nfce.setNfCeCaixa(StaticObjects.getNFCeCaixa());
        nfce.setObjObsGeralContrib(StaticObjects.getOpcoes().getObsContribuinte());
        nfce.setObjObsGeralFisco(StaticObjects.getOpcoes().getObsFisco());
        // The observation texts are copied from the objects just set, so the note keeps plain
        // strings alongside the references.
        if (nfce.getObjObsGeralContrib() != null) {
            nfce.setObsGeralContrib(nfce.getObjObsGeralContrib().getObservacao());
        }
        if (nfce.getObjObsGeralFisco() != null) {
            nfce.setObsGeralFisco(nfce.getObjObsGeralFisco().getObservacao());
        }
        nfce.setVersaoPdv("202511-05");
        nfce.setInformarDadosReformaTributaria(StaticObjects.getOpcoes().getInformarDadosReformaTributaria());
        return nfce;
    }

    /**
     * A null note is ignored. A null unit is still stored, which clears any previous client, and
     * the final-consumer flag is reset to SIM either way; setAndUpdateNaturezaOperacaoNFCe may
     * later replace it for model 55.
     */
    public static void setUnidadeFatCliente(final UnidadeFatCliente un, final NFCe nf) {
        if (nf == null) {
            return;
        }
        nf.setUnidadeFatCliente(un);
        nf.setIndicadorConsumidorFinal(EnumConstantsMentorSimNao.SIM.value);
        if (un != null) {
            if (un.getCliente() != null) {
                // The client's billing observation becomes the manual additional information only
                // when it has text. Empty or null observations leave any existing value as it is.
                if (ToolMethods.isStrWithData(un.getCliente().getFaturamento().getObservacaoFaturamento())) {
                    nf.setInfAdicManualNFCe(un.getCliente().getFaturamento().getObservacaoFaturamento());
                }
            }
        }
    }

    /**
     * Builds a note from an order, taking the consumer, client, representative, delivery address,
     * transport, authorized person, nature, payment terms and agronomic prescriptions from it. It
     * marks the note for manual sync and links it to the order. The representative and client may
     * come back as null; see getRepresentante and getUnidadeFatCliente.
     */
    public static NFCe getNewNFCeByPedido(Pedido vo) {
        NFCe nfce = criarNFCe();
        nfce.setSerialForSincPedido(vo.getSerialForSync());
        
        nfce.setNfCeConsumidor(vo.getNfCeConsumidor());

        //Adiciona os dados do pedido
        UtilNFCe.setUnidadeFatCliente(UtilNFCe.getUnidadeFatCliente(vo.getUnidadeFatCliente()), nfce);
        nfce.setRepresentante(getRepresentante(vo));
        // The delivery address is copied field by field into a note-owned entity, and only when
        // the order address has a city. Without a city the note has no delivery address.
        if (vo.getEnderecoEntrega() != null && vo.getEnderecoEntrega().getCidade() != null) {
            NFCeEnderecoEntrega endNota = new NFCeEnderecoEntrega();
            endNota.setBairro(vo.getEnderecoEntrega().getBairro());
            endNota.setCep(vo.getEnderecoEntrega().getCep());
            endNota.setCidade(vo.getEnderecoEntrega().getCidade());
            endNota.setComplemento(vo.getEnderecoEntrega().getComplemento());
            endNota.setCpfCnpj(vo.getEnderecoEntrega().getCpfCnpj());
            endNota.setLogradouro(vo.getEnderecoEntrega().getLogradouro());
            endNota.setNomePessoaResp(vo.getEnderecoEntrega().getNomePessoaResp());
            endNota.setNumero(vo.getEnderecoEntrega().getNumero());
            endNota.setObservacao(vo.getEnderecoEntrega().getObservacao());
            endNota.setReferencia(vo.getEnderecoEntrega().getReferencia());

            nfce.setEnderecoEntrega(endNota);
        }
        nfce.setPedido(vo);
        // The value 1 here is set back to 0 by atualizaStatusReenvioERP when a note is queued for
        // resending.
        nfce.setSincronizacaoManual((short) 1);

        NFCeTransp t = new NFCeTransp();
        t.setTipoFrete(vo.getTipoFrete());
        t.setTransportador(vo.getTransportador());
        nfce.setDadosTransporte(t);
        nfce.setPessoaAutorizada(vo.getPessoaAutorizada());

        NFCeTotalizadores totalizadores = new NFCeTotalizadores();
        totalizadores.setNFCe(nfce);

        // The nature comes from the order rather than from a lookup, so no selection dialog
        // appears on this path.
        UtilNFCe.setAndUpdateNaturezaOperacaoNFCe(nfce, vo.getNaturezaOperacao());
        nfce.setTotalizadores(totalizadores);
        nfce.setCondicoesPagamento(vo.getCondicoesPagamento());

        // Each prescription is copied into a new DadosRecAgrNFCe linked back to the note. An order
        // with no prescriptions adds nothing, but a null list would fail in the for loop.
        for (DadosRecAgrPedido r : vo.getReceitasAgronomicas()) {
            DadosRecAgrNFCe d = new DadosRecAgrNFCe();
            d.setNrReceitaAgro(r.getNrReceitaAgro());
            d.setCpfTecnicoReceita(r.getCpfTecnicoReceita());
            d.setNfce(nfce);
            nfce.getReceitasAgronomicas().add(d);
        }

        return nfce;
    }

    /**
     * The order of steps matters: the model is set first because it selects the series and the
     * period, and the number and key are computed only after both are in place. getProximoNumero
     * depends on the model and register, and getChave reads series, number, period and model.
     * Calling this again on an existing note draws a new number and rebuilds the key.
     */
    public static NFCe setAndUpdateNaturezaOperacaoNFCe(NFCe nfce, NaturezaOperacao nat) {
        //Natureza operacao
        nfce.setNaturezaOperacao(nat);
        nfce.setModeloDocFiscal(nat.getModeloDocFiscal());

        if (ToolMethods.isEquals(nat.getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFCE_65.getCodigo())) {
            // Model 65 takes the register's NFC-e series, formatted by completaZeros with width 3,
            // and the current NFC-e period. The NF-e period is cleared so getChave and
            // getTipoEmissaoNFe see exactly one period.
            nfce.setSerie(ToolString.completaZeros(StaticObjects.getNFCeCaixa().getSerieCaixaNFCe().toString(), 3, true));
            nfce.setPeriodoEmissaoNFCe(StaticObjects.getNFCePeriodoEmissao());
            nfce.setPeriodoEmissaoNFe(null);
        } else {
            // Any code other than 65 is handled as NF-e: the NF-e series and period are used and
            // the NFC-e period is cleared.
            nfce.setSerie(ToolString.completaZeros(StaticObjects.getNFCeCaixa().getSerieCaixaNFe().toString(), 3, true));
            nfce.setPeriodoEmissaoNFe(StaticObjects.getNFePeriodoEmissao());
            nfce.setPeriodoEmissaoNFCe(null);
        }
        nfce.setNumero(UtilNFCe.getProximoNumero(nfce));
        nfce.setChaveNFCe(UtilNFCe.getChave(nfce));
        nfce.setAmbiente(StaticObjects.getOpcoes().getTipoAmbiente());

        nfce.setFinalidadeEmissao(EnumConstNFeFinalidadeEmissao.NORMAL.getValueAsShort());
        nfce.setFormatoImpressao(getFormatoImpressaoDanfe(nfce));

        // The client's own consumer type replaces the SIM default only when the option is
        // affirmative, the model is 55 and a billing unit exists. NFC-e always keeps the earlier
        // value.
        if (ToolMethods.isAffirmative(StaticObjects.getOpcoes().getRespeitarTipoConsumidorCliente())
                && nfce.getModeloDocFiscal() != null
                && ToolMethods.isEquals(nfce.getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFE_55.getCodigo())
                && nfce.getUnidadeFatCliente() != null
                ) {

            nfce.setIndicadorConsumidorFinal(nfce.getUnidadeFatCliente().getCliente().getFaturamento().getTipoConsumidor());

        }

        // This covers a client whose billing data has no consumer type, so the indicator is never
        // left null.
        if (nfce.getIndicadorConsumidorFinal() == null) {
            nfce.setIndicadorConsumidorFinal(EnumConstantsMentorSimNao.SIM.value);

        }
        return nfce;
    }

    /**
     * The emission type is taken from the NFC-e period when it is set, otherwise from the NF-e
     * period, so at least one of them must be present. The remaining inputs are the company's
     * state IBGE code, the emission date, CNPJ, model, series, number and random code, and CompNFe
     * combines them into the key.
     */
    private static String getChave(NFCe nfce) {
        TipoEmissaoNFe tipoEmissao = ((nfce.getPeriodoEmissaoNFCe() != null)
                ? nfce.getPeriodoEmissaoNFCe().getTipoEmissaoNfe()
                : nfce.getPeriodoEmissaoNFe().getTipoEmissaoNfe());
        return CompNFe.getChaveNFe(
                nfce.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getCodIbge(),
                Date.from(nfce.getDataEmissao().toInstant()),
                nfce.getEmpresa().getPessoa().getComplemento().getCnpj(),
                nfce.getModeloDocFiscal().getCodigo(),
                nfce.getSerie(),
                nfce.getNumero(),
                tipoEmissao.getCodigo().toString(),
                nfce.getNumeroRandomico().toString());
    }

    /**
     * The service picks the next number per cash register and document model, so NFC-e and NF-e
     * have separate sequences.
     */
    private static Long getProximoNumero(NFCe nfce) {
        return serviceNFCe.getProximoNumero(nfce.getNfCeCaixa(), nfce.getModeloDocFiscal());
    }

    /**
     * Returns whatever note the service reports as open for the given register, which may be null.
     */
    public static NFCe getCurrent(NFCeCaixa nfCeCaixa) {
        NFCe current = serviceNFCe.getNFCeAberta(nfCeCaixa);
        return current;
    }

    /**
     * Reconfigura os dados fiscais de um item da nota
     *
     * @param it
     * @param nfCe
     * @param gradeCor
     * @param modFiscalItem
     * @param paramTribCbsIbs
     * @param quantidade
     * @param percComissao
     * @param valorUnit
     * @param centroEstoque
     * @param codigoBarrasDigitado
     * @return
     */
    public static NFCeItem getNewNFCeItemRec(
            NFCeItem it,
            NFCe nfCe,
            GradeCor gradeCor,
            ModeloFiscal modFiscalItem,
            ParamTribCbsIbsClass paramTribCbsIbs,
            Double quantidade,
            Double percComissao,
            Double valorUnit,
            CentroEstoque centroEstoque,
            String codigoBarrasDigitado
    ) {
        // With no typed code, both barcodes are overwritten from the product's flagged entries,
        // even when those lookups return null. getNewNFCeItem skips that overwrite when either one
        // is empty.
        if ((codigoBarrasDigitado == null) || (codigoBarrasDigitado.isEmpty())) {
            it.setCodigoBarras(
                    getCodigoBarras(gradeCor.getProdutoGrade().getProduto()));
            it.setCodigoBarrasTributavel(
                    getCodigoBarrasTributavel(gradeCor.getProdutoGrade().getProduto()));

        } else {
            it.setCodigoBarras(codigoBarrasDigitado);
            it.setCodigoBarrasTributavel(codigoBarrasDigitado);
        }

        // Unlike getNewNFCeItem, this leaves the sync serial, status, item number, total values
        // and cost untouched, because the item already exists in the note.
        it.setCompoeTotal((short) 1);
        it.setCfop(getCfop(nfCe, modFiscalItem));
        it.setParamTribCbsIbsClass(paramTribCbsIbs);
        it.setInfAdicionalProd(gradeCor.getProdutoGrade().getProduto().getNomeAuxiliar());
        it.setModeloFiscal(modFiscalItem);
        it.setGradeCor(gradeCor);
        it.setProduto(gradeCor.getProdutoGrade().getProduto());
        it.setCentroEstoque(centroEstoque);
        it.setNfce(nfCe);
        it.setRepresentante(nfCe.getRepresentante());
        // Quantity is rounded to 3 decimals by ToolFormatter, and that rounded value is then
        // copied into PIS, COFINS and IPI. For example, 1.23456 is stored as about 1.235.
        it.setQuantidadeComercial(ToolFormatter.arrredondarNumero(quantidade, 3));
        // The ICMS object already on the item is reused here, so the item must already have one. A
        // rate type of 2 in the fiscal model selects the model's own rate; any other value,
        // including null, uses the product's rate.
        ModeloFiscalIcms icms = it.getModeloFiscal().getModeloFiscalIcms();
        if (icms.getTipoAliquotaIcms() != null && icms.getTipoAliquotaIcms() == 2) {
            it.getIcms().setAliquotaIcms(icms.getAliquotaIcms());
        } else {
            it.getIcms().setAliquotaIcms(it.getProduto().getAliquotaIcms());
        }
        setInfoIcmsStRetAnt(it);
        it.getIcms().setIncidenciaIcms(it.getModeloFiscal().getModeloFiscalIcms().getIncidenciaIcms());
        it.getIcms().setModalidadeIcms(it.getModeloFiscal().getModeloFiscalIcms().getModalidadeIcms());
        it.getIcms().setMotivoDesoneracaoIcms(it.getModeloFiscal().getModeloFiscalIcms().getMotivoDesoneracaoIcms());

        // PIS, COFINS and IPI are replaced by new objects, so any values they held before are
        // dropped and must be recalculated later.
        it.setPis(new NFCeItemPis());
        it.getPis().setAliquota(it.getProduto().getAliquotaPis());
        it.getPis().setIncidenciaPisCofins(it.getModeloFiscal().getModeloFiscalPisCofins().getIncidenciaPisCofins());
        it.getPis().setQuantidadeVendida(it.getQuantidadeComercial());

        it.setCofins(new NFCeItemCofins());
        it.getCofins().setAliquota(it.getProduto().getAliquotaCofins());
        it.getCofins().setIncidenciaPisCofins(it.getModeloFiscal().getModeloFiscalPisCofins().getIncidenciaPisCofins());
        it.getCofins().setQuantidadeVendida(it.getQuantidadeComercial());

        it.setIpi(new NFCeItemIpi());
        it.getIpi().setAliquota(it.getProduto().getAliquotaIpi());
        it.getIpi().setIncidenciaIpi(it.getModeloFiscal().getModeloFiscalIpi().getIncidenciaIpi());
        it.getIpi().setQuantidadeVendida(it.getQuantidadeComercial());
        // The IPI framing class comes from the fiscal model when it has one, otherwise from the
        // product.
        if (it.getModeloFiscal().getModeloFiscalIpi().getClasseEnquadramentoIpi() != null) {
            it.getIpi().setClasseEnqIpi(it.getModeloFiscal().getModeloFiscalIpi().getClasseEnquadramentoIpi());
        } else {
            it.getIpi().setClasseEnqIpi(it.getGradeCor().getProdutoGrade().getProduto().getClasseEnqIpi());
        }
        // A rate type of 0 forces a zero IPI rate and 2 takes the model's rate. Any other type
        // keeps the product rate set a few lines above.
        if (ToolMethods.isEquals(it.getModeloFiscal().getModeloFiscalIpi().getTipoAliquotaIpi(), (short) 0)) {
            it.getIpi().setAliquota(0.0);
        } else if (ToolMethods.isEquals(it.getModeloFiscal().getModeloFiscalIpi().getTipoAliquotaIpi(), (short) 2)) {
            it.getIpi().setAliquota(it.getModeloFiscal().getModeloFiscalIpi().getAliquotaIpi());
        }

        it.setPercentualComissao(percComissao);
        it.setValorUnitarioComercial(valorUnit);

        // The expected-tax percentages depend on the ICMS incidence set above, so this call must
        // stay after the ICMS fields.
        getPrevImpostos(nfCe, it);

        // CBS/IBS
        it.setCbs(new NFCeItemCbs());
        it.setIbs(new NFCeItemIbs());
        try {
            SCompCBSParams cbsParams = new SCompCBSParams();
            cbsParams.setParams(it, nfCe.getEmpresa(), nfCe.getDataEmissao(), nfCe.getNaturezaOperacao().getModeloDocFiscal());

            SCompIBSParams ibsParams = new SCompIBSParams();
            // IBS uses the city of the billing unit's person when a unit is set, otherwise the
            // company's own city.
            Cidade cidade = (nfCe.getUnidadeFatCliente() != null) ? nfCe.getUnidadeFatCliente().getPessoa().getEndereco().getCidade() : nfCe.getEmpresa().getPessoa().getEndereco().getCidade();
            ibsParams.setParams(it, nfCe.getEmpresa(), nfCe.getDataEmissao(), nfCe.getNaturezaOperacao().getModeloDocFiscal(), cidade);
        } catch (ExceptionInvalidData ex) {
            // Invalid data is only logged at ERROR level. The item is still returned, with CBS/IBS
            // possibly only partly filled.
            System.getLogger(UtilNFCe.class.getName()).log(System.Logger.Level.ERROR, (String) null, ex);
        }

        return it;

    }

    /**
     * Fills a new item that is being added to the note: barcodes, sync serial, CFOP, product and
     * grade, stock center, status 1 and item number, plus fresh ICMS, PIS, COFINS, IPI, CBS and
     * IBS settings from the fiscal model and product. Gross and net totals both start as
     * valorTotal. The item is not added to the note's list here.
     */
    public static NFCeItem getNewNFCeItem(
            NFCeItem it,
            NFCe nfCe,
            GradeCor gradeCor,
            ModeloFiscal modFiscalItem,
            ParamTribCbsIbsClass paramTribCbsIbs,
            Double quantidade,
            Double percComissao,
            Double valorUnit,
            Double valorTotal,
            Double valorCusto,
            CentroEstoque centroEstoque,
            String codigoBarrasDigitado,
            boolean codigoPesavel
    ) {
        // For a weighable code the typed code is ignored, because it carries weight or price
        // rather than the product's code, and the product's registered barcodes are used instead.
        // Those are applied only when both the main and the taxable code have text; otherwise the
        // item keeps what it had.
        if ((codigoBarrasDigitado == null) || (codigoBarrasDigitado.isEmpty()) || (codigoPesavel)) {

            String codigoBarras = getCodigoBarras(gradeCor.getProdutoGrade().getProduto());
            String codigoBarrasTrib = getCodigoBarrasTributavel(gradeCor.getProdutoGrade().getProduto());

            if (ToolMethods.isStrWithData(codigoBarras) && ToolMethods.isStrWithData(codigoBarrasTrib)) {
                it.setCodigoBarras(codigoBarras);
                it.setCodigoBarrasTributavel(codigoBarrasTrib);
            }
        } else {
            it.setCodigoBarras(codigoBarrasDigitado);
            it.setCodigoBarrasTributavel(codigoBarrasDigitado);
        }
        // The weighable flag is only set, never cleared, so a reused item keeps a 1 from an
        // earlier call.
        if (codigoPesavel) {
            it.setCodigoBarrasPesavel((short) 1);
        }

        it.setSerialForSinc(UtilNFCeSerial.getSerial(it));
        it.setParamTribCbsIbsClass(paramTribCbsIbs);
        it.setCompoeTotal((short) 1);
        it.setCfop(getCfop(nfCe, modFiscalItem));
        it.setInfAdicionalProd(gradeCor.getProdutoGrade().getProduto().getNomeAuxiliar());
        it.setModeloFiscal(modFiscalItem);
        it.setGradeCor(gradeCor);
        it.setProduto(gradeCor.getProdutoGrade().getProduto());
        it.setCentroEstoque(centroEstoque);
        it.setNfce(nfCe);
        it.setRepresentante(nfCe.getRepresentante());
        it.setStatus((short) 1);
        it.setStatusOriginal((short) 1);
        // The item number is one above the highest number in the note. With items numbered 1, 2
        // and 5 the new item gets 6, and an empty note gives 1. The item must not yet be in the
        // list, or it would count itself.
        it.setNumeroItem(getMaxContador(nfCe) + 1);
        it.setQuantidadeComercial(ToolFormatter.arrredondarNumero(quantidade, 3));
        it.setValorTotal(valorTotal);
        it.setValorTotalBruto(valorTotal);

        // A fresh ICMS object is created here before the rate is chosen. A rate type of 2 means
        // the model's rate; anything else means the product's rate.
        it.setIcms(new NFCeItemICMS());
        ModeloFiscalIcms icms = it.getModeloFiscal().getModeloFiscalIcms();
        if (icms.getTipoAliquotaIcms() != null && icms.getTipoAliquotaIcms() == 2) {
            it.getIcms().setAliquotaIcms(icms.getAliquotaIcms());
        } else {
            it.getIcms().setAliquotaIcms(it.getProduto().getAliquotaIcms());
        }
        setInfoIcmsStRetAnt(it);
        it.getIcms().setIncidenciaIcms(it.getModeloFiscal().getModeloFiscalIcms().getIncidenciaIcms());
        it.getIcms().setModalidadeIcms(it.getModeloFiscal().getModeloFiscalIcms().getModalidadeIcms());
        it.getIcms().setMotivoDesoneracaoIcms(it.getModeloFiscal().getModeloFiscalIcms().getMotivoDesoneracaoIcms());

        it.setPis(new NFCeItemPis());
        it.getPis().setAliquota(it.getProduto().getAliquotaPis());
        it.getPis().setIncidenciaPisCofins(it.getModeloFiscal().getModeloFiscalPisCofins().getIncidenciaPisCofins());
        it.getPis().setQuantidadeVendida(it.getQuantidadeComercial());

        it.setCofins(new NFCeItemCofins());
        it.getCofins().setAliquota(it.getProduto().getAliquotaCofins());
        it.getCofins().setIncidenciaPisCofins(it.getModeloFiscal().getModeloFiscalPisCofins().getIncidenciaPisCofins());
        it.getCofins().setQuantidadeVendida(it.getQuantidadeComercial());

        it.setIpi(new NFCeItemIpi());
        it.getIpi().setAliquota(it.getProduto().getAliquotaIpi());
        it.getIpi().setIncidenciaIpi(it.getModeloFiscal().getModeloFiscalIpi().getIncidenciaIpi());
        it.getIpi().setQuantidadeVendida(it.getQuantidadeComercial());
        if (it.getModeloFiscal().getModeloFiscalIpi().getClasseEnquadramentoIpi() != null) {
            it.getIpi().setClasseEnqIpi(it.getModeloFiscal().getModeloFiscalIpi().getClasseEnquadramentoIpi());
        } else {
            it.getIpi().setClasseEnqIpi(it.getGradeCor().getProdutoGrade().getProduto().getClasseEnqIpi());
        }
        // Rate type 0 gives a zero IPI rate, 2 gives the model's rate, and any other value falls
        // back to the product's rate.
        if (ToolMethods.isEquals(it.getModeloFiscal().getModeloFiscalIpi().getTipoAliquotaIpi(), (short) 0)) {
            it.getIpi().setAliquota(0.0);
        } else if (ToolMethods.isEquals(it.getModeloFiscal().getModeloFiscalIpi().getTipoAliquotaIpi(), (short) 2)) {
            it.getIpi().setAliquota(it.getModeloFiscal().getModeloFiscalIpi().getAliquotaIpi());
        } else {
            it.getIpi().setAliquota(it.getProduto().getAliquotaIpi());
        }

        it.setPercentualComissao(percComissao);
        it.setValorUnitarioComercial(valorUnit);
        it.setValorCusto(valorCusto);

        // This must follow the ICMS setup, because getPrevImpostos reads the incidence code to
        // choose between the federal national and import rates.
        getPrevImpostos(nfCe, it);

        // CBS/IBS
        it.setCbs(new NFCeItemCbs());
        it.setIbs(new NFCeItemIbs());
        try {
            SCompCBSParams cbsParams = new SCompCBSParams();
            cbsParams.setParams(it, nfCe.getEmpresa(), nfCe.getDataEmissao(), nfCe.getNaturezaOperacao().getModeloDocFiscal());

            SCompIBSParams ibsParams = new SCompIBSParams();
            Cidade cidade = (nfCe.getUnidadeFatCliente() != null) ? nfCe.getUnidadeFatCliente().getPessoa().getEndereco().getCidade() : nfCe.getEmpresa().getPessoa().getEndereco().getCidade();
            ibsParams.setParams(it, nfCe.getEmpresa(), nfCe.getDataEmissao(), nfCe.getNaturezaOperacao().getModeloDocFiscal(), cidade);
        } catch (ExceptionInvalidData ex) {
            // A failure to build CBS/IBS parameters is logged and does not stop the item from
            // being returned.
            System.getLogger(UtilNFCe.class.getName()).log(System.Logger.Level.ERROR, (String) null, ex);
        }

        return it;

    }

    /**
     * Recomputes the promotional discount for every active item with the same product as toAdd,
     * using the promotion tier that matches the total quantity sold. The previous promotional
     * share is taken out of each item's discount before the new one is added, so calling this more
     * than once does not stack discounts.
     */
    public static void aplicarDescontoPromocionalPedido(
            NFCeItem toAdd,
            NFCe nfce) {
        // Only items already in the note's list and with status 1 are summed, so toAdd counts only
        // if it was added before this call. With two lines of 2 and 3 units, the promotion is
        // searched for 5.
        Double quantidadeTotal = nfce.getItens()
                .stream()
                .filter(i -> ToolMethods.isEquals(toAdd.getProduto(), i.getProduto())
                && ToolMethods.isEquals(i.getStatus(), (short) 1))
                .mapToDouble(i -> i.getQuantidadeComercial())
                .sum();

        final TempPesquisaProduto itemPromocional = new HelperPrecosTabPromocao()
                .getPesqTabPromocao(
                        toAdd.getProduto().getIdentificador(),
                        nfce.getEmpresa(),
                        nfce.getDataEmissao(),
                        quantidadeTotal);
        // When no promotion matches the total quantity, nothing is changed, including any
        // promotional discount already applied.
        if (itemPromocional != null) {
            for (NFCeItem it : nfce.getItens()) {
                if (ToolMethods.isEquals(it.getProduto(), toAdd.getProduto())
                        && ToolMethods.isEquals(it.getStatus(), (short) 1)) {

                    // The old promotional share is removed only when the result stays
                    // non-negative. A manual discount that was lowered afterwards therefore does
                    // not go below zero.
                    if (it.getValorDesconto() != null && it.getValorDescontoPromocional() != null) {
                        if (it.getValorDesconto() - it.getValorDescontoPromocional() >= 0) {
                            it.setValorDesconto(it.getValorDesconto() - it.getValorDescontoPromocional());
                        }
                    }
                    // Worked case: unit price 10, promotional unit price 8 and quantity 3 give a
                    // promotional discount of (10 − 8) × 3 = 6.
                    it.setValorDescontoPromocional((it.getValorUnitarioComercial() - (itemPromocional.getValorUnitario())) * it.getQuantidadeComercial());
                    it.setValorDesconto(it.getValorDesconto() + it.getValorDescontoPromocional());

                    // With the same numbers the gross value is 30, so the stored percentage is 6 /
                    // 30 × 100 = 20. A zero gross value leaves the percentage unchanged, which
                    // avoids a division by zero.
                    Double vrBruto = (it.getValorUnitarioComercial() * it.getQuantidadeComercial());
                    if (vrBruto > 0) {
                        it.setPercentualDescontoPromocional((it.getValorDescontoPromocional() / vrBruto) * 100);
                    }
                    // The commission is replaced by the promotion's commission for every matching
                    // item.
                    it.setPercentualComissao(itemPromocional.getPercComissao());
                }
            }

        }
    }

    /**
     * Both per-unit values start at 0, so an item whose model no longer asks for this information
     * loses any values it had. They are filled only when the ICMS model flag is 1 and the service
     * finds a record for the product and company.
     */
    private static void setInfoIcmsStRetAnt(NFCeItem it) {
        it.getIcms().setValorUnidIcmsSTRetAnt(0.0);
        it.getIcms().setValorUnidBCIcmsSTRetAnt(0.0);
        if (ToolMethods.isEquals(it.getModeloFiscal().getModeloFiscalIcms().getGerarInfoICMSSTRet(), (short) 1)) {
            ServiceICMSSTRetidoAntInfo service = Main.getBean(ServiceICMSSTRetidoAntInfo.class);
            ICMSSTRetidoAntInfo ret = service.getIcmsSTRetidoAntInfo(it.getProduto(), it.getEmpresa());
            if (ret != null) {
                it.getIcms().setValorUnidIcmsSTRetAnt(ret.getValorUnidadeIcmsST());
                it.getIcms().setValorUnidBCIcmsSTRetAnt(ret.getValorUnidadeBCIcmsST());
            }
        }
    }

    /**
     * Works out the expected tax percentages per sphere. The product's own values come first; any
     * missing value is taken from the NCM forecast for the company's state, and a value still
     * missing becomes 0. The total is the sum of the three, for example state 18 + municipal 2 +
     * federal 10 = 30.
     */
    private static void getPrevImpostos(final NFCe nfCe, final NFCeItem nfCeItem) {
        Produto produto = nfCeItem.getProduto();
        Double perTribFed = produto.getAliqImpEstimadaFed();
        Double perTribMun = produto.getAliqImpEstimadaMun();
        Double perTribEst = produto.getAliqImpEstimadaEst();

        PrevImpostosNCM prev = servicePrevImpostosNcm.findByNCMAndUF(
                nfCeItem.getProduto().getNcm(),
                nfCe.getEmpresa().getPessoa().getEndereco().getCidade().getUf());

        // A missing state value is filled only when a forecast row exists. Without one the value
        // stays null here and turns into 0 below.
        if (!ToolMethods.isWithData(perTribEst) && prev != null) {
            nfCeItem.setPercTributosPrevistosMun(prev.getAliquotaEstadual());
            perTribEst = prev.getAliquotaEstadual();
        }

        if (!ToolMethods.isWithData(perTribMun) && prev != null) {
            perTribMun = prev.getAliquotaMunicipal();
        }

        if (!ToolMethods.isWithData(perTribFed) && prev != null) {
            // Incidence codes starting with 0, 8, 4, 5 or 3 take getAliquotaFederalNac; every
            // other code takes getAliquotaFederalImp. The ICMS incidence must already be set on
            // the item.
            String codigoInc = nfCeItem.getIcms().getIncidenciaIcms().getCodigo();
            if (codigoInc.startsWith("0") || codigoInc.startsWith("8") || codigoInc.startsWith("4") || codigoInc.startsWith("5") || codigoInc.startsWith("3")) {
                perTribFed = prev.getAliquotaFederalNac();
            } else {
                perTribFed = prev.getAliquotaFederalImp();
            }
        }

        if (perTribEst == null) {
            perTribEst = 0.0;
        }
        if (perTribMun == null) {
            perTribMun = 0.0;
        }
        if (perTribFed == null) {
            perTribFed = 0.0;
        }

        // The total is computed after the null checks above, so the addition never unboxes a null.
        nfCeItem.setPercTributosPrevistos(perTribEst + perTribMun + perTribFed);
        nfCeItem.setPercTributosPrevistosEst(perTribEst);
        nfCeItem.setPercTributosPrevistosMun(perTribMun);
        nfCeItem.setPercTributosPrevistosFed(perTribFed);
    }

    /**
     * CFOP selection is handed to AuxModeloFiscal, which receives both the note and the item's
     * fiscal model.
     */
    private static Cfop getCfop(NFCe nfCe, ModeloFiscal modFiscalItem) {
        return new AuxModeloFiscal().getCFOP(nfCe, modFiscalItem);
    }

    /**
     * Returns the highest item number in the note, or 0 when the note has no items. All items
     * count, including inactive ones.
     */
    private static Integer getMaxContador(NFCe nfCe) {

        OptionalInt found = nfCe.getItens().stream().mapToInt((NFCeItem i) -> i.getNumeroItem()).max();

        return ((found.isPresent()) ? found.getAsInt() : 0);

    }

    /**
     * Returns the first active barcode marked as main, or null if there is none. List order
     * decides the result when several are marked.
     */
    private static String getCodigoBarras(Produto produto) {
        for (CodigoBarras cod : produto.getCodigoBarras()) {
            if (ToolMethods.isEquals(cod.getAtivo(), (short) 1)) {
                if (ToolMethods.isEquals(cod.getUsarComoCodigoPrinc(), (short) 1)) {
                    return cod.getCodigoBarras();
                }
            }
        }
        return null;
    }

    /**
     * Same search as getCodigoBarras, but on the flag that marks the main taxable code.
     */
    private static String getCodigoBarrasTributavel(Produto produto) {
        for (CodigoBarras cod : produto.getCodigoBarras()) {
            if (ToolMethods.isEquals(cod.getAtivo(), (short) 1)) {
                if (ToolMethods.isEquals(cod.getUsarComoCodPrincTrib(), (short) 1)) {
                    return cod.getCodigoBarras();
                }
            }
        }
        return null;
    }

    /**
     * Replaces a note with a contingency copy: a new period when UtilPeriodoEmissao decides one is
     * needed, a new number, key and sync serial, and a cancellation record for the previous note.
     * The items are cloned one by one and their pre-abastecimento link moves to the new items.
     * Both notes are saved, and the new one is returned as stored.
     */
    public static NFCe getNewNFCeContigencia(NFCe nfCeAnterior, Usuario usuario) throws Exception {
        NFCePeriodoEmissao aux = UtilPeriodoEmissao.checarAlterarParaContigencia(nfCeAnterior);
        
        // The batch link is cleared on the previous note itself, before cloning, so neither note
        // keeps the old batch.
        nfCeAnterior.setLoteNotas(null);
        List<NFCeItem> itens = nfCeAnterior.getItens();
        // The items are detached so the entity clone holds no items. They are cloned individually
        // below and then put back on the previous note.
        nfCeAnterior.setItens(new LinkedList<>());
        NFCe nova = (NFCe) new UtilClone().cloneEntity(nfCeAnterior, new LinkedList());
        // Only the NFC-e period is replaced, so this path expects a model 65 note.
        nova.setPeriodoEmissaoNFCe(aux);
        // The number is drawn again before the key is rebuilt, because getChave reads the number
        // and the new period.
        nova.setNumero(UtilNFCe.getProximoNumero(nova));
        nova.setChaveNFCe(UtilNFCe.getChave(nova));
        nova.setSerialForSinc(UtilNFCeSerial.getSerial(nova.getNfCeCaixa())); 
        nova.setNfceCancelamentoAnterior(UtilNFCe.getCancelamento(nfCeAnterior, "Cancelamento devido a problemas tecnicos e mudanca para contigencia.", usuario));
        for (NFCeItem item : itens) {
            NFCeItem temp = (NFCeItem) new UtilClone().cloneEntity(item, new LinkedList());
            // The link is moved rather than shared: the new item takes it and the old item loses
            // it.
            temp.setPreAbastecimento(item.getPreAbastecimento());
            item.setPreAbastecimento(null);
            temp.setNfce(nova);
            nova.getItens().add(temp);
        }
        nfCeAnterior.setItens(itens);
        // The previous note is merged first, so its items have given up their pre-abastecimento
        // (unique per item) before the new items are saved with it.
        UtilNFCe.atualizaDadosCancNota(nfCeAnterior);
        UtilNFCe.serviceNFCe.merge(nfCeAnterior);
        nova = UtilNFCe.save(nova);
        return nova;
    }

    /**
     * Salva a nota
     *
     * @param nova
     * @return
     */
    public static NFCe save(NFCe nova) {
        // When the note is the one StaticObjects holds as open, saving goes through setNfceAberta,
        // which also keeps the shared reference current. Any other note is merged directly. The
        // returned instance should be used from then on.
        if (Objects.equals(nova, StaticObjects.getNfceAberta())) {
            return StaticObjects.setNfceAberta(nova);
        }

        return UtilNFCe.serviceNFCe.merge(nova);
    }

    /**
     * Batch entities are always merged; there is no shared open-batch reference to keep in step.
     */
    public static NFCeLoteNotas save(final NFCeLoteNotas nova) {
        return UtilNFCe.serviceNFCeLoteNotas.merge(nova);
    }

    /**
     * Clona a nota para possivel reutilizacao
     *
     * @param nfCe
     * @return
     */
    private static NFCe clonarNovaNFCe(NFCe nfCe) throws Exception {
        // The clone drops every link to earlier processing: batch, invalidation, EPEC event,
        // cancellations, order, protocol and XMLs. Its situation is reset to "00", and the values
        // are recalculated before it is returned.
        NFCe ret = (NFCe) new UtilClone().cloneEntity(nfCe, new LinkedList());
        ret.setSituacaoDocumento(findSituacaoDocumentoRegular());
        ret.setLoteNotas(null);
        ret.setInutilizacaoNFe(null);
        ret.setNfceEventoEpec(null);
        ret.setNfCeCancelamento(null);
        ret.setNfceCancelamentoAnterior(null);
        ret.setPedido(null);
        ret.setNrProtocolo(null);
        ret.setXml(null);
        ret.setXmlAutorizacao(null);
        UtilNFCeCalculos.calcularValores(ret);
        return ret;
    }

    /**
     * Reuses the note's existing cancellation when it has one, so calling this again updates it
     * instead of creating a second. The date is always set to now, and the justification is passed
     * through ToolString.clearSpecialCharacXML.
     */
    public static NFCeCancelamento getCancelamento(NFCe nfce, String justificativa, Usuario usuario) {
        NFCeCancelamento canc = nfce.getNfCeCancelamento();
        if (canc == null) {
            canc = new NFCeCancelamento();

        }
        canc.setDataCancelamento(new Date());
        canc.setNfce(nfce);
        canc.setJustificativa(ToolString.clearSpecialCharacXML(justificativa));
        canc.setUsuario(usuario);
        return canc;
    }

    /**
     * Looks up the document situation with code "00"; every newly created or cloned note starts
     * with it.
     */
    private static SituacaoDocumento findSituacaoDocumentoRegular() {
        return serviceSituacaoDocumento.getFindCodigo("00");
    }

    /**
     * The order's representative is loaded again from the service by identifier, and only when the
     * identifier is greater than 0. A missing or zero identifier gives null.
     */
    private static Representante getRepresentante(Pedido vo) {
        Representante r = null;
        ServiceRepresentante serviceRep = Main.getBean(ServiceRepresentante.class);
        if (vo.getRepresentante() != null && vo.getRepresentante().getIdentificador() > 0L) {
            r = serviceRep.get(vo.getRepresentante().getIdentificador());
        }
        return r;
    }

    /**
     * After deleting, the shared open-note reference is cleared so later calls do not return the
     * deleted note.
     */
    public static void delete(NFCe nova) {
        serviceNFCe.delete(nova);
        StaticObjects.setNfceAberta(null);
        StaticObjects.getNfceAberta();
    }

    private static Representante getRepresentanteToUser() {
        if ((StaticObjects.getOpcoes().getInformarVendedorVenda() != null)
                && (StaticObjects.getOpcoes().getInformarVendedorVenda().equals((short) 1))) {
            return null;
        }
        return serviceRepresentante.getRepresentanteByPessoa(StaticObjects.getUsuario().getPessoa().getIdentificador());
    }

    /**
     * Model 65 always prints the NFC-e DANFE. For other models, option 1 selects portrait, 2
     * selects landscape, and any other value, null included, selects the simplified layout.
     */
    private static String getFormatoImpressaoDanfe(NFCe nfce) {
        if (ToolMethods.isEquals(nfce.getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFCE_65.getCodigo())) {
            return EnumConstNFeTipoImpressao.DANFE_NFCE.getCodigo();
        } else if (ToolMethods.isEquals(StaticObjects.getOpcoes().getTipoImpressaoDanfeNfe(), (short) 1)) {
            return EnumConstNFeTipoImpressao.DANFE_NORMAL_RETRATO.getCodigo();
        } else if (ToolMethods.isEquals(StaticObjects.getOpcoes().getTipoImpressaoDanfeNfe(), (short) 2)) {
            return EnumConstNFeTipoImpressao.DANFE_NORMAL_PAISAGEM.getCodigo();
        } else {
            return EnumConstNFeTipoImpressao.DANFE_SIMPLIFICADO.getCodigo();
        }
    }

    /**
     * Brings an existing note in line with the current options and register, and rebuilds each
     * item with getNewNFCeItemRec using a newly selected fiscal model and CBS/IBS parameters. It
     * then renumbers items, recalculates taxes, rebuilds the key and refreshes the shared note.
     * Prices are reloaded from the price table only when atualizarValoresProdutos is true.
     */
    public static NFCe reconstruirNFCe(NFCe nfce, Boolean atualizarValoresProdutos) throws Exception {
        //Configuracoes da nota a partir das opcoes
        nfce.setIdentificadorCSCContribuinte(StaticObjects.getOpcoes().getIdentificadorCSCContrib());
        nfce.setCodigoCSCContribuinte(StaticObjects.getOpcoes().getCodigoCSCContrib());
        nfce.setAmbiente(StaticObjects.getOpcoes().getTipoAmbiente());
        nfce.setVersaoNfe(StaticObjects.getOpcoes().getVersaoNFe());

        nfce.setPeriodoEmissaoNFCe(nfce.getPeriodoEmissaoNFCe());
        nfce.setPeriodoEmissaoNFe(nfce.getPeriodoEmissaoNFe());
        nfce.setNfCeCaixa(StaticObjects.getNFCeCaixa());
        nfce.setObjObsGeralContrib(StaticObjects.getOpcoes().getObsContribuinte());
        nfce.setObjObsGeralFisco(StaticObjects.getOpcoes().getObsFisco());
        if (nfce.getObjObsGeralContrib() != null) {
            nfce.setObsGeralContrib(nfce.getObjObsGeralContrib().getObservacao());
        }
        if (nfce.getObjObsGeralFisco() != null) {
            nfce.setObsGeralFisco(nfce.getObjObsGeralFisco().getObservacao());
        }
        // The freight type is reset from the options, so a freight type chosen on an order-based
        // note is overwritten.
        nfce.getDadosTransporte().setTipoFrete(StaticObjects.getOpcoes().getTipoFrete());

        // The size is read once before the loop, so the loop walks exactly the items present at
        // the start.
        int sizeItens = nfce.getItens().size();
        for (int indice = 0; indice < sizeItens; indice++) {
            NFCeItem i = nfce.getItens().get(indice);
            ModeloFiscal modeloFiscal = new AuxModeloFiscal().getModeloFiscalNFCe(i.getProduto(), i.getNfce().getUnidadeFatCliente(), i.getNfce().getNfcePessoa(), i.getNfce().getEnderecoEntrega(), i.getNfce().getNaturezaOperacao(), i.getNfce().getEmpresa(), true);
            // One item without a matching fiscal model aborts the whole rebuild. Items handled
            // earlier in the loop stay modified.
            if (modeloFiscal == null) {
                throw new Exception("Nenhum modelo fiscal foi encontrado!");
            }
            ParamTribCbsIbsClass paramTrib = new AuxParamTribCbsIbs().getParametrizacaoNFe(nfce, i.getProduto(), modeloFiscal);
            boolean precoCusto = false;
            // Transfer notes (flag 1) are priced at cost instead of the sale price, both when
            // reloading from the table and when keeping the stored values.
            if (ToolMethods.isEquals(nfce.getNfeTransferencia(), (short) 1)) {
                precoCusto = true;
            }

            Double valorUnitario = 0.0;
            Double percComissao = 0.0;

            if (atualizarValoresProdutos) {

                TempPesquisaProduto tempProd = findTempProdutoTabPreco(i.getProduto().getIdentificador(), nfce);
                valorUnitario = tempProd.getValorUnitario();
                if (precoCusto) {
                    valorUnitario = tempProd.getPrecoCusto();
                }
                percComissao = tempProd.getPercComissao();

            } else {

                valorUnitario = i.getValorUnitarioComercial();
                if (precoCusto) {
                    valorUnitario = i.getValorCusto();
                }
                percComissao = i.getPercentualComissao();

            }

            // The empty typed code makes getNewNFCeItemRec take barcodes from the product again.
            getNewNFCeItemRec(i, nfce, i.getGradeCor(), modeloFiscal, paramTrib, i.getQuantidadeComercial(), percComissao, valorUnitario, i.getCentroEstoque(), "");
        }

        // Only active items are renumbered, in list order. For statuses 1, 0, 1 the active items
        // become 1 and 2, and the inactive one keeps its old number.
        int cont = 1;
        for (NFCeItem i : nfce.getItens()) {
            if (ToolMethods.isEquals(i.getStatus(), (short) 1)) {
                i.setNumeroItem(cont);
                cont++;
            }
        }

        nfce.setDataUltModificacao(new Date());

        recalcularImpostosItens(nfce);
        // The key is rebuilt after the recalculation, from the note's current series, number and
        // period.
        nfce.setChaveNFCe(getChave(nfce));

        StaticObjects.refreshNFCe(nfce);

        return nfce;
    }

    /**
     * Searches the price helper by product identifier with the note's client, representative,
     * freight, nature and payment terms, and returns the first result. An empty result throws
     * IndexOutOfBoundsException from get(0).
     */
    private static TempPesquisaProduto findTempProdutoTabPreco(Long idProduto, NFCe nfCe) throws ExceptionTabelaPrecosDinamica, ExceptionAvaliadorExpressoes {
        HelperPrecos helper = Main.getBean(HelperPrecos.class);
        List<TempPesquisaProduto> prod = null;
        prod = helper.getProdutos(idProduto.toString(),
                StaticObjects.getEmpresa(),
                nfCe.getUnidadeFatCliente(),
                StaticObjects.getOpcoes(),
                nfCe.getRepresentante(),
                StaticObjects.getUsuario(),
                StaticObjects.getGrupo(),
                nfCe.getDadosTransporte().getTipoFrete(),
                nfCe.getNaturezaOperacao(),
                nfCe.getCondicoesPagamento(),
                EnumTipoPesqProduto.TIPO_PESQ_ID, null, null);
        return prod.get(0);
    }

    /**
     * Delegates to UtilNFCeCalculos.calcularValores, whose tax exceptions pass through unchanged.
     */
    private static void recalcularImpostosItens(final NFCe nfce) throws ExceptionImpostoPisCofins, ExceptionImpostoIcms, ExceptionImpostoIPI, ExceptionImpostoCbsIbs {
        UtilNFCeCalculos.calcularValores(nfce);
    }

    /**
     * Zero natures for the model code throw a RuntimeException. Exactly one is returned without
     * asking. With two or more, the user picks one through Alerts.showQuestion.
     */
    private static NaturezaOperacao getNaturezaOperacao(String codModDoc) {

        List<NaturezaOperacao> list = serviceNaturezaOperacao.getNaturezaOperacaoByModDocFiscal(codModDoc, StaticObjects.getEmpresa().getIdentificador());
        if ((list == null) || (list.isEmpty())) {
            throw new RuntimeException("Nenhuma Natureza de Opera\u00e7\u00e3o encontrada com o Modelo Doc. Fiscal: " + codModDoc);
        }
        if (list.size() == 1) {
            return list.get(0);
        }
        return Alerts.showQuestion("Selecione uma Natureza de Opera\u00e7\u00e3o", list.toArray(), NaturezaOperacao.class);

    }

    /**
     * The order's unit is kept only when it differs from the default unit in the options. The
     * default unit, or none, gives null, so the note is issued without a client.
     */
    private static UnidadeFatCliente getUnidadeFatCliente(UnidadeFatCliente undPedido) {
        if ((undPedido != null) && (!ToolMethods.isEquals(undPedido, StaticObjects.getOpcoes().getUnidadeFatCliente()))) {
            return undPedido;
        }
        return null;
    }

    /**
     * Builds a new document from an existing note: the pre-abastecimento links and payments are
     * cleared, and the date, register, cash control, number, sync serial and period are taken from
     * the current state. Send and ERP status are reset, and each item returns to its original
     * status. The key is rebuilt last because it depends on the new number and period.
     */
    public static NFCe clonarNFCeNovoDoc(NFCe selected) throws Exception {
        NFCe gerada = clonarNovaNFCe(selected);
        gerada.getItens().forEach(i -> {
            i.setPreAbastecimento(null);
        });
        gerada.setDataEmissao(new Date());
        gerada.setDataPrevSaida(gerada.getDataPrevSaida());
        gerada.getPagamentos().clear();
        gerada.setNfCeCaixa(StaticObjects.getNFCeCaixa());
        gerada.setNfCeControleCaixa(StaticObjects.getControleCaixa());
        // The number is drawn before the period is replaced. getProximoNumero depends only on the
        // register and model, so this order does not change the result.
        gerada.setNumero(UtilNFCe.getProximoNumero(gerada));
        gerada.setEnviado((short) 0);
        gerada.setStatusSincERP((short) 0);
        gerada.setIdentificadorERP(null);
        gerada.setStatus(0);
        gerada.setMotivo("Nota Nao enviada");
        gerada.setSerialForSinc(UtilNFCeSerial.getSerial(gerada.getNfCeCaixa()));
        for (NFCeItem i : gerada.getItens()) {
            // Items removed during the earlier sale come back active when their original status
            // was active. A null original status becomes 1.
            i.setStatus(i.getStatusOriginal());
            if (i.getStatus() == null) {
                i.setStatus((short) 1);
            }
        }
        // The source note decides which period is refreshed: the NFC-e period when it had one,
        // otherwise the NF-e period. The other period is left as it was copied.
        if (selected.getPeriodoEmissaoNFCe() != null) {
            gerada.setPeriodoEmissaoNFCe(StaticObjects.getNFCePeriodoEmissao());

        } else {
            gerada.setPeriodoEmissaoNFe(StaticObjects.getNFePeriodoEmissao());

        }
        gerada.setChaveNFCe(UtilNFCe.getChave(gerada));
        return gerada;
    }

    /**
     * True only for a 13-character code starting with "2". For example, "2000123001500" is true,
     * while a 12-character code or one starting with "7" is false, and null gives false.
     */
    public static boolean isCodigoPesavel(String code) {
        if ((code != null) && code.startsWith("2") && code.length() == 13) {
            return true;
        }
        return false;
    }

    /**
     * Both flags go to 0; the note is not saved here.
     */
    public static NFCe atualizaStatusReenvioERP(NFCe nfce) {
        nfce.setStatusSincERP((short) 0);
        nfce.setSincronizacaoManual((short) 0);
        return nfce;

    }

    /**
     * Same reset as atualizaStatusReenvioERP, followed by a merge, and returns the stored
     * instance.
     */
    public static NFCe salvaAtualizaStatusReenvioERP(NFCe nfce) {
        NFCe ret = serviceNFCe.merge(atualizaStatusReenvioERP(nfce));
        return ret;
    }

    /**
     * The km text is reduced by ToolString.onlyNumbers and parsed as a Long when something
     * remains; otherwise 0 is stored. Every item with a pre-abastecimento gets the same plate and
     * the filtered km text.
     */
    public static void setPlaca(NFCe nfCe, String placa, String km) {
        Long kmL = 0L;
        km = ToolString.onlyNumbers(km);
        if (ToolMethods.isStrWithData(km)) {
            kmL = Long.valueOf(km);
        }
        nfCe.setPlacaVeiculo(placa);
        nfCe.setKm(kmL);
        for (NFCeItem i : nfCe.getItens()) {
            if (i.getPreAbastecimento() != null) {
                i.getPreAbastecimento().setPlaca(placa);
                i.getPreAbastecimento().setKm(km);
            }
        }
    }

    /**
     * When ToolDate reports fewer than 60 minutes between the stored emission date and now, the
     * date moves to now. For example, a note started 20 minutes ago gets the current time, and one
     * started 2 hours ago keeps its date.
     */
    public static void ajustaDataEmissao(final NFCe nf) {
        Date data1 = nf.getDataEmissao();
        Date dataAtual = new Date();
        if (ToolDate.difBetweenDatesInMinutes(data1, dataAtual) < 60L) {
            nf.setDataEmissao(dataAtual);
        }
    }

    /**
     * True as soon as any item's product asks for an agronomic prescription; an empty note gives
     * false.
     */
    public static boolean possuiItensReceita(final NFCe nf){
        Optional<NFCeItem> found = nf.getItens().stream().filter(i -> ToolMethods.isAffirmative(i.getProduto().getEmitirReceitaAgro())).findFirst();
        return found.isPresent();
    }
    
    /**
     * Only payments whose status is affirmative count, and the loop stops at the first active
     * bank-slip payment.
     */
    public static boolean possuiPagBoleto(final NFCe nf){
        boolean isBoleto = false;
        for (NFCePagamento pag : nf.getPagamentos()){
            if (ToolMethods.isAffirmative(pag.getStatus()) 
                    && pag.getTipoPagamentoNFe().getCodigo().equals(EnumConstNFeTipoPagNFe.BOLETO_BANCARIO.getCodigo())){
                isBoleto = true;
                break;
            }
        }
        return isBoleto;
    }
    
    /**
     * Uses the payment type of the condition's payment method, so the condition must have a
     * method.
     */
    public static boolean permiteTroco(final CondicoesPagamento c, final NFCeOpcoes opcoes){
        return permiteTroco(c.getMeioPagamento().getTipoPagamentoNFe(), opcoes);
    }
    
    /**
     * Only the first configuration entry matching the payment type is consulted. Change is allowed
     * only when that entry's flag is 1, and a type with no entry gives false.
     */
    public static boolean permiteTroco(final TipoPagamentoNFe c, final NFCeOpcoes opcoes){
        Optional<NFCeOpcoesTipoPagNFe> found = opcoes.getTiposPagamentosNFe().stream().filter(i -> ToolMethods.isEquals(i.getTipoPagamentoNFe(), c)).findFirst();
        if (found.isPresent()){
            return ToolMethods.isEquals(found.get().getPermitirTroco(), (short) 1);
        }
        return false;
    }
    
    /**
     * Same lookup as permiteTroco, applied to the flag that requires customer identification.
     */
    public static boolean obrigaIdentificacao(final TipoPagamentoNFe c, final NFCeOpcoes opcoes){
        Optional<NFCeOpcoesTipoPagNFe> found = opcoes.getTiposPagamentosNFe().stream().filter(i -> ToolMethods.isEquals(i.getTipoPagamentoNFe(), c)).findFirst();
        if (found.isPresent()){
            return ToolMethods.isEquals(found.get().getExigirIdentificacao(), (short) 1);
        }
        return false;
    }

    private static void defineEndEntregaPosto(final NFCe nfCe) {
        // Em NF-e de empresa do tipo 6 para cliente de outra UF, o endereco de entrega passa a ser o da propria empresa
        Empresa empresa = nfCe.getEmpresa();
        // Each early return leaves the note unchanged: no company, an address already set, no
        // model, or a model other than 55.
        if (empresa == null) {
            return;
        }
        if (nfCe.getEnderecoEntrega() != null) {
            return;
        }
        if (nfCe.getModeloDocFiscal() == null) {
            return;
        }

        if (!ToolMethods.isEquals(nfCe.getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFE_55.getCodigo())) {
            return;
        }

        if ((empresa.getEmpresaDados().getTipoEmpresa() != null) && (ToolMethods.isEquals(String.valueOf(empresa.getEmpresaDados().getTipoEmpresa().getCodigo()), String.valueOf(6)))) {
            UnidadeFederativa ufCliente = new AuxModeloFiscal().getUFCliente(nfCe.getNfcePessoa(), nfCe.getUnidadeFatCliente());
            // When the client's state matches the company's, the note keeps no delivery address.
            if (ToolMethods.isEquals(ufCliente, empresa.getPessoa().getEndereco().getCidade().getUf())) {
                return;
            }
            NFCeEnderecoEntrega end = new NFCeEnderecoEntrega();
            end.setBairro(empresa.getPessoa().getEndereco().getBairro());
            end.setCidade(empresa.getPessoa().getEndereco().getCidade());
            end.setComplemento(empresa.getPessoa().getEndereco().getComplemento());
            end.setLogradouro(empresa.getPessoa().getEndereco().getLogradouro());
            end.setNumero(empresa.getPessoa().getEndereco().getNumero());
            end.setCep(empresa.getPessoa().getEndereco().getCep());
            // The responsible name and document come from the billing unit first, otherwise from
            // the NFCePessoa. With neither, the address is stored without them.
            if (nfCe.getUnidadeFatCliente() != null) {
                end.setNomePessoaResp(nfCe.getUnidadeFatCliente().getPessoa().getNome());
                end.setCpfCnpj(nfCe.getUnidadeFatCliente().getPessoa().getComplemento().getCnpj());
            } else if (nfCe.getNfcePessoa() != null) {
                end.setNomePessoaResp(nfCe.getNfcePessoa().getNome());
                end.setCpfCnpj(nfCe.getNfcePessoa().getCpfCnpj());
            }

            nfCe.setEnderecoEntrega(end);
        }
    }

    /**
     * A null note or a non-affirmative transfer flag gives false.
     */
    public static boolean isNotaTransferencia(NFCe vo) {
        if ((vo != null) && ToolMethods.isAffirmative(vo.getNfeTransferencia())) {
            return true;
        }
        return false;
    }

    /**
     * Chooses the emission type for the note's model. The note's own type is kept when it matches
     * the current period's type, or, for NF-e only, when its code is 3, 6 or 7; otherwise the
     * current period's type is used. A null note, a missing period for the model, or no resulting
     * type throws a RuntimeException.
     */
    public static TipoEmissaoNFe getTipoEmissaoNFe(NFCe nfCe) {
        TipoEmissaoNFe tipoEmissao = null;
        if (nfCe == null) {
            throw new RuntimeException("Erro de programa\u00e7\u00e3o. Nenhuma nota encontra se aberta para carregar o tipo de emiss\u00e3o!");
        }
        // Only code 55 goes down the NF-e branch; every other model code is checked as NFC-e.
        if (ToolMethods.isEquals(nfCe.getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFE_55.getCodigo())) {
            if (nfCe.getPeriodoEmissaoNFe() == null) {
                throw new RuntimeException("Erro de programa\u00e7\u00e3o. Modelo Doc Fiscal 55 e sem Periodo de Emiss\u00e3o NF-e informado na nota!");
            }
            if (ToolMethods.isEquals(nfCe.getPeriodoEmissaoNFe().getTipoEmissaoNfe(), StaticObjects.getNFePeriodoEmissao().getTipoEmissaoNfe())) {
                tipoEmissao = nfCe.getPeriodoEmissaoNFe().getTipoEmissaoNfe();
            } else if (ToolMethods.isEquals(nfCe.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo(), (short) 3)
                    || ToolMethods.isEquals(nfCe.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo(), (short) 6)
                    || ToolMethods.isEquals(nfCe.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo(), (short) 7)) {
                tipoEmissao = nfCe.getPeriodoEmissaoNFe().getTipoEmissaoNfe();
            } else {
                tipoEmissao = StaticObjects.getNFePeriodoEmissao().getTipoEmissaoNfe();
            }
        } else {
            if (nfCe.getPeriodoEmissaoNFCe() == null) {
                throw new RuntimeException("Erro de programa\u00e7\u00e3o. Modelo Doc Fiscal 65 e sem Periodo de Emiss\u00e3o NFC-e informado na nota!");
            }
            if (ToolMethods.isEquals(nfCe.getPeriodoEmissaoNFCe().getTipoEmissaoNfe(), StaticObjects.getNFCePeriodoEmissao().getTipoEmissaoNfe())) {
                tipoEmissao = nfCe.getPeriodoEmissaoNFCe().getTipoEmissaoNfe();
            } else {
                tipoEmissao = StaticObjects.getNFCePeriodoEmissao().getTipoEmissaoNfe();
            }
        }
        if (tipoEmissao == null) {
            throw new RuntimeException("Erro de programa\u00e7\u00e3o. Nenhum Tipo de Emiss\u00e3o foi encontrado!");
        }
        return tipoEmissao;
    }

    /**
     * A null status, or a code EnumConstNFeStatus does not know, gives false. Only statuses it
     * classifies as authorized or contingency allow printing.
     */
    public static boolean isStatusValidoImpressao(NFCe currentNfce) {
        if (currentNfce.getStatus() == null) {
            return false;
        }
        EnumConstNFeStatus status = EnumConstNFeStatus.getByCodigo(currentNfce.getStatus());
        if ((status != null) && EnumConstNFeStatus.isStatusAutorizadaOuContigencia(status)) {
            return true;
        }
        return false;
    }

    /**
     * Passes empty plate and km to UtilCentralAbastecimento for the note's pre-abastecimentos.
     * getNewNFCeContigencia calls this on the previous note before merging it.
     */
    public static void atualizaDadosCancNota(NFCe nfce) {
            UtilCentralAbastecimento.get().setPlacaAndKMNFCePreAbastecimento(nfce, "", "");
    }

    /**
     * Groups the transfer grades of all transfers by GradeCor and links lots to the note items.
     * putInternalInfRastreioLote replaces each item's lot list, so it is called once with the
     * grades of every transfer.
     */
    public static void putInformacoesRastreioLote(Pedido pedido, NFCe nfce) {
        // A null order, a null note or a note without items ends the call before any lot list is
        // touched.
        if (ToolMethods.isNull(pedido) 
                || ToolMethods.isNull(nfce) 
                || !ToolMethods.isWithData(nfce.getItens())) {
            return;
        }
        
        if (ToolMethods.isWithData(pedido.getTransferenciasEstoque())) {
            // Grades are grouped by GradeCor through HashMap, so grades from different transfers
            // land in one list only when their GradeCor objects are equal by equals and hashCode.
            Map<GradeCor, List<DadosGradeTransfCentroEstoque>> transferencias = new HashMap<>();
            for (DadosTransfCentroEstoque transf : pedido.getTransferenciasEstoque()) {
                if (ToolMethods.isWithData(transf.getItens())) {
                    for (DadosItemTransfCentroEstoque transfItem : transf.getItens()) {
                        if (ToolMethods.isWithData(transfItem.getGrades())) {
                            for (DadosGradeTransfCentroEstoque transfGrade : transfItem.getGrades()) {
                                if (transferencias.containsKey(transfGrade.getGradeCor())) {
                                    transferencias.get(transfGrade.getGradeCor()).add(transfGrade);
                                } else {
                                    List<DadosGradeTransfCentroEstoque> data = new ArrayList<>();
                                    data.add(transfGrade);
                                    transferencias.put(transfGrade.getGradeCor(), data);
                                }
                            }
                        }
                    }
                }
                
            }
            // When no transfer has any grade, the items keep their current lot lists.
            if (!transferencias.isEmpty()) {
                putInternalInfRastreioLote(nfce, transferencias);
            }
        }
        
    }

    /**
     * Replaces every item's lot list, giving an empty list to items with no matching grade. Lots
     * are consumed in list order and their quantities are lowered in place, so a lot used up by
     * one item is skipped by the next item with the same GradeCor.
     */
    public static void putInternalInfRastreioLote(final NFCe nfce, final Map<GradeCor, List<DadosGradeTransfCentroEstoque>> transferencias) {
        for (NFCeItem nfItem : nfce.getItens()) {
            List<DadosGradeTransfCentroEstoque> dadosTransf = transferencias.get(nfItem.getGradeCor());
            List<NFCeItemLote> itensRastreio = new ArrayList<>();
            
            if (ToolMethods.isNotNull(dadosTransf)) {
                // Worked case: an item of 5 with lots of 3 and 4 takes all 3 from the first lot,
                // leaving 2 pending. It then takes 2 from the second lot, which is left with 2.
                Double quantidadePendente = nfItem.getQuantidadeComercial();
                for (DadosGradeTransfCentroEstoque i : dadosTransf) {
                    // Lots already used up, by an earlier item or with an empty starting quantity,
                    // are skipped.
                    if (ToolMethods.isEquals(i.getQuantidade(), 0.0)) {
                        continue;
                    }
                    NFCeItemLote lote = new NFCeItemLote();
                    lote.setCodigoAgregacao(i.getCodigoAgregacao());
                    lote.setDataFabricacao(i.getDataFabricacao());
                    lote.setDataValidade(i.getDataValidade());
                    lote.setNumeroLote(i.getNumeroLote());
                    lote.setItem(nfItem);

                    // Baixa toda
                    if (ToolMethods.isEquals(i.getQuantidade(), quantidadePendente)) {
                        quantidadePendente = 0.0;
                        lote.setQuantidade(i.getQuantidade());
                        i.setQuantidade(0.0);
                        itensRastreio.add(lote);
                        break;
                    } 

                    // Baixa parcial (o lote tem mais que o pendente e fica com saldo)
                    else if (i.getQuantidade() > quantidadePendente) {
                        lote.setQuantidade(quantidadePendente);
                        i.setQuantidade(i.getQuantidade() - quantidadePendente);
                        quantidadePendente = 0.0;
                        itensRastreio.add(lote);
                        break;
                    } 

                    // Baixa parcial (precisa amarrar mais de um lote)
                    else {
                        // When the lots together hold less than the item's quantity, the item ends
                        // with lots that cover only part of it, and no error is raised.
                        quantidadePendente = quantidadePendente - i.getQuantidade();
                        lote.setQuantidade(i.getQuantidade());
                        i.setQuantidade(0.0); // Consome todo o lote
                        itensRastreio.add(lote);
                        if (ToolMethods.isEquals(quantidadePendente <= 0)) {
                            break;
                        }
                    }
                }
            }

            // The list is set even when it is empty, so lots from an earlier call are dropped.
            nfItem.setLotes(itensRastreio);

        }
    }



}
