/*
 * Converts a lot of point-of-sale fiscal notes (NFCeLoteNotas with its NFCe graph) into the
 * NFeLoteFaturamento and NFeNotaFiscalPropria request objects of the web-service client library.
 * criarNotaEnvio walks the lot and calls criarNota once per note, and criarNota fills each section
 * of the request from a dedicated builder: emitter, recipient, identification, payment, billing,
 * transport, totals, items, additional information and so on. Item taxes are built by dispatching
 * on incidence codes to one ICMS, PIS, COFINS and IPI group per item. Many branches depend on
 * whether the document model is 55 or 65 and on the note's reforma tributária flag. The only
 * instance state is the NFCeOpcoes given at construction, but the conversion also writes into the
 * source graph: it sorts each note's item list and stores a computed valorPartida on fuel items.
 */
package com.fenrevio.touchnfce.nfe;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstContrEstadoIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstNFeIncidenciaIcms;
import com.fenrevio.basementor.constants.enums.impostos.ipi.EnumConstNFeIncidenciaIpi;
import com.fenrevio.basementor.constants.enums.impostos.piscofins.EnumConstNFeIncidenciaCofins;
import com.fenrevio.basementor.constants.enums.impostos.piscofins.EnumConstNFeIncidenciaPis;
import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.basementor.constants.enums.nfe.ConstantsNFeResponsavelTecnico;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeTipoPagNFe;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFTipoProcessamento;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeFinalidade;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeIdentificacaoLocalDestOperacao;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeIndicadorFormaPag;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeIndicadorIEDest;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeIndicadorPresenca;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeIntermediadorComerical;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeMeioPagamento;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeModalidadeFrete;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeOperacaoConsumidorFinal;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeOperadoraCartao;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeOrigemProcedencia;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeProdutoCompoeValorNota;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeTipoEmissao;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeTipoEntSai;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeTipoImpressao;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeTipoIntegracaoPagamento;
import com.fenrevio.basementorclientwebservices.nfe.model.env.lotefat.NFeLoteFaturamento;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementortools.tools.textdynamic.ToolTextDynamic;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.controller.venda.auxmodelofiscal.AuxModeloFiscal;
import com.fenrevio.touchnfce.model.Cfop;
import com.fenrevio.touchnfce.model.Complemento;
import com.fenrevio.touchnfce.model.DadosRecAgrNFCe;
import com.fenrevio.touchnfce.model.EmailPessoa;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.Endereco;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeEnderecoEntrega;
import com.fenrevio.touchnfce.model.NFCeItem;
import com.fenrevio.touchnfce.model.NFCeItemICMS;
import com.fenrevio.touchnfce.model.NFCeLoteNotas;
import com.fenrevio.touchnfce.model.NFCeOpcoes;
import com.fenrevio.touchnfce.model.NFCePagamento;
import com.fenrevio.touchnfce.model.NFCePessoa;
import com.fenrevio.touchnfce.model.NFCeTitulo;
import com.fenrevio.touchnfce.model.NFCeTotalizadores;
import com.fenrevio.touchnfce.model.NFCeVolume;
import com.fenrevio.touchnfce.model.ObjectObsDinamica;
import com.fenrevio.touchnfce.model.TipoEmissaoNFe;
import com.fenrevio.touchnfce.model.Transportador;
import com.fenrevio.touchnfce.model.UnidadeFatCliente;
import com.fenrevio.touchnfce.model.UnidadeFederativa;
import com.fenrevio.touchnfce.service.impl.ServiceObjectObsDinamica;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * Keeps no state between calls other than opcoesNFCe, so one instance can convert any number of
 * lots one after another.
 */
public class AuxEnviaNota {

    /**
     * Read only by getProdutoItem to choose between the product's auxiliary code and its
     * identifier. It is never null-checked, so it must be set before any note with items is
     * converted.
     */
    private NFCeOpcoes opcoesNFCe;

    public AuxEnviaNota(NFCeOpcoes opcoesNFCe) {
        this.opcoesNFCe = opcoesNFCe;
    }

    /**
     * Only the identifier and version are copied from the source lot, and processing is always
     * requested as synchronous, whatever the number of notes. Notes are added in the order of
     * loteNotas.getNotas(). An exception while converting any single note propagates out of this
     * method, so no partial lot is ever returned.
     */
    public NFeLoteFaturamento criarNotaEnvio(NFCeLoteNotas loteNotas) {
        NFeLoteFaturamento lote = new NFeLoteFaturamento();
        lote.setIdentificador(loteNotas.getIdentificador());
        lote.setTipoProcessamento(ConstNFTipoProcessamento.PROCESSAMENTO_SINCRONO);
        lote.setVersao(loteNotas.getVersaoNFe().getCodigo());
        for (NFCe nf : loteNotas.getNotas()) {
            lote.getNotas().add(criarNota(nf));
        }
        return lote;
    }

    /**
     * Each section is delegated to one builder. Several of them may set null: recipient, billing,
     * agricultural group, additional information and intermediary. The delivery address is set
     * only when present. ordenaListItens sorts the note's own item list in place before getItens
     * filters it, so after this call the source NFCe keeps its items in numeroItem order. The
     * access key is not computed here; it is copied from the already calculated chaveNFCe.
     */
    private NFeNotaFiscalPropria criarNota(NFCe nfce) {
        NFeNotaFiscalPropria nf = new NFeNotaFiscalPropria();
        nf.setEmitente(getEmitente(nfce.getEmpresa()));
        if (nfce.getEnderecoEntrega() != null) {
            nf.setEnderecoEntrega(getEnderecoEntrega(nfce.getEnderecoEntrega()));
        }
        nf.setVersaoNFe(nfce.getVersaoNfe().getCodigo());
        nf.setIdentificador(nfce.getIdentificador());
        nf.setIdentificacao(getIdentificacao(nfce));
        nf.setInfoDestinatario(getDestinatario(nfce, nfce.getUnidadeFatCliente()));
        nf.setInfoPagamento(getInfoPagamento(nfce));
        nf.setInfoCobranca(getInfoCobranca(nfce));
        nf.setInfoTransporte(getInfoTransporte(nfce));
        nf.setTotal(getTotal(nfce.getTotalizadores()));
        nf.setItens(getItens(ordenaListItens(nfce.getItens())));
        nf.setChaveNFe(nfce.getChaveNFCe());
        nf.setRespTecnico(getRespTecnico(nfce));
        nf.setAgropecuario(getAgropecuario(nfce));
        nf.setInformacoesAdicionais(getInfoAdicionais(nfce));
        nf.setIntermediadorComercial(getIntermediador(nfce));
        return nf;
    }

    /**
     * Returns null when the note has no commercial intermediary. Otherwise the CNPJ is read
     * through pessoa and complemento, which must both be present, and the identifier is copied as
     * stored.
     */
    private NFeNotaFiscalPropria.NFIntermediadorComercial getIntermediador(NFCe nfce) {
        if (nfce.getIntermediadorComercial() == null) {
            return null;
        }
        NFeNotaFiscalPropria.NFIntermediadorComercial aux = new NFeNotaFiscalPropria.NFIntermediadorComercial();
        aux.setCnpj(nfce.getIntermediadorComercial().getPessoa().getComplemento().getCnpj());
        aux.setIdentificadorIntermediador(nfce.getIntermediadorComercial().getIdentificacaoIntermediador());
        return aux;
    }

    /**
     * Every note receives the same technical-responsible data, taken from the
     * ConstantsNFeResponsavelTecnico constants. The nfce argument is not read.
     */
    private NFeNotaFiscalPropria.NFeNotaInfoRespTecnico getRespTecnico(NFCe nfce) {
        NFeNotaFiscalPropria.NFeNotaInfoRespTecnico respTecnico = new NFeNotaFiscalPropria.NFeNotaInfoRespTecnico();
        respTecnico.setCnpj(ConstantsNFeResponsavelTecnico.CNPJ);
        respTecnico.setContatoNome(ConstantsNFeResponsavelTecnico.CONTATO);
        respTecnico.setEmail(ConstantsNFeResponsavelTecnico.EMAIL);
        respTecnico.setTelefone(ConstantsNFeResponsavelTecnico.TELEFONE);
        return respTecnico;
    }

    /**
     * The agricultural group is built only for model 55 notes that have receitas agronômicas. A
     * receita becomes a defensivo entry only when its number is non-null and positive and the
     * technician CPF has text. For example, two receitas where one has number 0 yield a single
     * defensivo. When no receita qualifies, the method returns null rather than an empty group.
     */
    private NFeNotaFiscalPropria.NFeNotaAgropecuario getAgropecuario(NFCe nfce) {
        if (ToolMethods.isEquals(nfce.getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFE_55.getCodigo())) {
            if (ToolMethods.isWithData(nfce.getReceitasAgronomicas())) {
                NFeNotaFiscalPropria.NFeNotaAgropecuario agro = new NFeNotaFiscalPropria.NFeNotaAgropecuario();
                for (DadosRecAgrNFCe r : nfce.getReceitasAgronomicas()) {
                    NFeNotaFiscalPropria.NFeNotaAgropecuario.NFeNotaAgropecuarioDefensivo def;
                    if ((r.getNrReceitaAgro() != null) && (r.getNrReceitaAgro() > 0) && ToolMethods.isStrWithData(r.getCpfTecnicoReceita())) {
                        def = new NFeNotaFiscalPropria.NFeNotaAgropecuario.NFeNotaAgropecuarioDefensivo();
                        def.setNrReceituario(r.getNrReceitaAgro().toString());
                        def.setCpfRespTec(r.getCpfTecnicoReceita());
                        agro.getDefensivo().add(def);
                    }
                }
                if (ToolMethods.isWithData(agro.getDefensivo())) {
                    return agro;
                }
            }
        }
        return null;
    }

    /**
     * Only payments with status 1 are converted, in the order of nfce.getPagamentos(). Change
     * (troco) is summed across those payments. For example, active payments with troco 5.0 and 0.0
     * give a note troco of 5.0. A payment of type SEM_PAGAMENTO is sent with value 0 and marks the
     * whole note so that no troco value is set at all.
     */
    private NFeNotaFiscalPropria.NFeNotaInfoPagamento getInfoPagamento(NFCe nfce) {
        NFeNotaFiscalPropria.NFeNotaInfoPagamento infoPag = new NFeNotaFiscalPropria.NFeNotaInfoPagamento();
        Double valorTroco = (double) 0;
        List<NFeNotaFiscalPropria.NFeNotaInfoPagamento.NFeNotaInfoFormaPagamento> ret = new LinkedList<>();
        Boolean trocoZerado = false;
        for (NFCePagamento pag : nfce.getPagamentos()) {
            if (pag.getStatus() == 1) {
                NFeNotaFiscalPropria.NFeNotaInfoPagamento.NFeNotaInfoFormaPagamento meio = new NFeNotaFiscalPropria.NFeNotaInfoPagamento.NFeNotaInfoFormaPagamento();
                valorTroco += pag.getValorTroco();
                NFeNotaFiscalPropria.NFeNotaInfoPagamento.NFeNotaInfoFormaPagamento inf = new NFeNotaFiscalPropria.NFeNotaInfoPagamento.NFeNotaInfoFormaPagamento();
                // The condition's tpCondicao is turned into a string and looked up as an indicator
                // code. When the payment has no condition, or the condition has no type, the
                // payment is sent as A_VISTA.
                if ((pag.getCondicoesPagamento() != null) && pag.getCondicoesPagamento().getTpCondicao() != null) {
                    inf.setIndicadorFormaPagamento(ConstNFeIndicadorFormaPag.valueOfCodigo(pag.getCondicoesPagamento().getTpCondicao().toString()));
                } else {
                    inf.setIndicadorFormaPagamento(ConstNFeIndicadorFormaPag.A_VISTA);
                }
                inf.setMeioPagamento(ConstNFeMeioPagamento.valueOfCodigo(pag.getTipoPagamentoNFe().getCodigo()));
                inf.setValorPagamento(pag.getValor());
                if (ToolMethods.isEquals(pag.getTipoPagamentoNFe().getCodigo(), EnumConstNFeTipoPagNFe.SEM_PAGAMENTO.getCodigo())) {
                    inf.setValorPagamento((double) 0);
                    trocoZerado = true;
                }
                // The card subgroup is created only when the payment type's cartaoDebCred equals
                // 1. Inside it, each field is optional and filled independently: brand when a
                // bandeira exists, integration type when set, authorization number when non-empty,
                // and acquirer CNPJ when a credenciadora is linked.
                if (pag.getTipoPagamentoNFe().getCartaoDebCred().equals((short) 1)) {
                    inf.setCartao(new NFeNotaFiscalPropria.NFeNotaInfoPagamento.NFeNotaInfoFormaPagamento.NFeNotaInfoCartao());
                    if (pag.getBandeiraCartaoNFe() != null) {
                        inf.getCartao().setOperadoraCartao(ConstNFeOperadoraCartao.valueOfCodigo(pag.getBandeiraCartaoNFe().getCodigo()));
                    }
                    if (pag.getTipoIntegracao() != null) {
                        inf.getCartao().setTipoIntegracao(ConstNFeTipoIntegracaoPagamento.valueOfCodigo(pag.getTipoIntegracao().toString()));
                    }
                    if ((pag.getNrAutorizacao() != null) && !(pag.getNrAutorizacao().isEmpty())) {
                        inf.getCartao().setNumeroAutorizacaoOperacaoCartao(pag.getNrAutorizacao());
                    }
                    if (pag.getCredenciadoraCreditoDebito() != null) {
                        inf.getCartao().setCnpj(pag.getCredenciadoraCreditoDebito().getComplemento().getCnpj());
                    }
                }
                ret.add(inf);
            }
        }
        infoPag.setDetalhamentoFormasPagamento(ret);
        // When a SEM_PAGAMENTO payment was seen, valorTroco stays unset rather than being set to
        // zero, even if other active payments carried troco.
        if (!trocoZerado) {
            infoPag.setValorTroco(valorTroco);
        }
        return infoPag;
    }

    /**
     * The freight modality is looked up from the string form of fretePorConta. When that code
     * equals 9, only the modality is sent and the transporter, vehicle and volume groups are
     * skipped. Otherwise each of the three groups is added independently, depending on its own
     * data.
     */
    private NFeNotaFiscalPropria.NFeNotaInfoTransporte getInfoTransporte(NFCe nfce) {
        NFeNotaFiscalPropria.NFeNotaInfoTransporte ret = new NFeNotaFiscalPropria.NFeNotaInfoTransporte();
        ret.setModalidadeFrete(ConstNFeModalidadeFrete.valueOfCodigo(nfce.getDadosTransporte().getTipoFrete().getFretePorConta().toString()));

        if (!ToolMethods.isEquals(nfce.getDadosTransporte().getTipoFrete().getFretePorConta(), (short) 9)) {
            if (nfce.getDadosTransporte() != null && nfce.getDadosTransporte().getTransportador() != null) {
                Transportador transportador = nfce.getDadosTransporte().getTransportador();
                ret.setTransportador(new NFeNotaFiscalPropria.NFeNotaInfoTransporte.NFeInfoTransportador());
                ret.getTransportador().setCnpjCpf(transportador.getPessoa().getComplemento().getCnpj());
                // The transporter address complement joins logradouro, then ",numero" and
                // ",bairro" when those are non-null. For example, "Rua A", 120 and "Centro" give
                // "Rua A,120,Centro". The result is then cut to its first 60 characters, so a
                // 75-character address keeps only the first 60.
                StringBuilder sb = new StringBuilder();
                sb.append(transportador.getPessoa().getEndereco().getLogradouro());
                if (transportador.getPessoa().getEndereco().getNumero() != null) {
                    sb.append(",").append(transportador.getPessoa().getEndereco().getNumero());
                }
                if (transportador.getPessoa().getEndereco().getBairro() != null) {
                    sb.append(",").append(transportador.getPessoa().getEndereco().getBairro());
                }

                if (sb.length() > 60) {
                    sb = new StringBuilder(sb.substring(0, 60));
                }
                ret.getTransportador().setEnderecoComplemento(sb.toString());
                ret.getTransportador().setInscricaoEstadual(transportador.getPessoa().getComplemento().getInscEst());
                ret.getTransportador().setNomeMunicipio(transportador.getPessoa().getEndereco().getCidade().getDescricao());
                ret.getTransportador().setRazaoSocial(transportador.getPessoa().getNome());
                ret.getTransportador().setUf(transportador.getPessoa().getEndereco().getCidade().getUf().getSigla());
            }

            // The vehicle group is added only when the plate has text. The ANTT registration is
            // copied as is, and the vehicle UF is sent as its IBGE code only when a UF is set.
            if (nfce.getDadosTransporte() != null && ToolMethods.isStrWithData(nfce.getDadosTransporte().getPlacaVeiculo())) {
                NFeNotaFiscalPropria.NFeNotaInfoTransporte.NFeNotaInfoVeiculo veiculo = new NFeNotaFiscalPropria.NFeNotaInfoTransporte.NFeNotaInfoVeiculo();
                veiculo.setPlacaVeiculo(nfce.getDadosTransporte().getPlacaVeiculo());
                veiculo.setRegistroNacionalTransportadorCarga(nfce.getDadosTransporte().getRegistroANTTVeiculo());
                if (nfce.getDadosTransporte().getUfVeiculo() != null) {
                    veiculo.setUf(nfce.getDadosTransporte().getUfVeiculo().getCodIbge());
                }
                ret.setVeiculo(veiculo);

            }

            // One volume entry is created per NFCeVolume, in list order. The quantity goes through
            // longValue, which drops any fraction, so 2.7 becomes 2. The species (espécie) is the
            // packaging name when an embalagem is linked.
            if (ToolMethods.isWithData(nfce.getVolumes())) {
                List<NFeNotaFiscalPropria.NFeNotaInfoTransporte.NFeNotaInfoVolume> aux = new LinkedList<>();
                for (NFCeVolume vol : nfce.getVolumes()) {
                    NFeNotaFiscalPropria.NFeNotaInfoTransporte.NFeNotaInfoVolume v = new NFeNotaFiscalPropria.NFeNotaInfoTransporte.NFeNotaInfoVolume();
                    v.setMarca(vol.getMarca());
                    v.setPesoBruto(vol.getPesoBruto());
                    v.setPesoLiquido(vol.getPesoLiquido());
                    v.setNumeracaoVolumesTransportados(String.valueOf(vol.getNumeroVolume()));
                    if (vol.getQuantidade() != null) {
                        v.setQuantidadeVolumesTransportados(vol.getQuantidade().longValue());
                    }
                    if (vol.getEmbalagem() != null) {
                        v.setEspecieVolumesTransportados(vol.getEmbalagem().getNome());
                    }
                    aux.add(v);
                }
                ret.setVolumes(aux);
            }
        }

        return ret;
    }

    /**
     * Only items with status 1 are sent. numeroItem is copied from the item, not renumbered, so
     * skipping inactive items leaves gaps: items 1, 2 and 3 with item 2 inactive are sent as 1 and
     * 3. The input is expected to be sorted already, which criarNota ensures. valorTotalItemDoc is
     * added only when the note's reforma tributária flag is affirmative.
     */
    private List<NFeNotaFiscalPropriaItem> getItens(List<NFCeItem> itens) {
        List<NFeNotaFiscalPropriaItem> ret = new LinkedList<>();
        for (NFCeItem it : itens) {
            if (it.getStatus() == 1) {
                NFeNotaFiscalPropriaItem i = new NFeNotaFiscalPropriaItem();
                i.setImposto(getImpostoItem(it));
                i.setNumeroItem(it.getNumeroItem());
                i.setInformacoesAdicionais(it.getInfAdicionalProd());
                i.setProduto(getProdutoItem(it));
                if (ToolMethods.isAffirmative(it.getNfce().getInformarDadosReformaTributaria())) {
                    i.setValorTotalItemDoc(it.getValorTotalItemDoc());
                }
                ret.add(i);
            }
        }
        return ret;
    }

    /**
     * The item tax constructor takes nine SIM/NAO flags by position. Only the first one varies,
     * coming from getItemSujeitoIPI; the rest are fixed. The groups are then built in the order
     * COFINS, ICMS, PIS and IPI, and any of them throwing aborts the whole note. The IPI group is
     * null for every note that is not model 55.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto getImpostoItem(NFCeItem it) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto imp = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto(
                getItemSujeitoIPI(it),
                EnumConstantsMentorSimNao.SIM,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.SIM,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.SIM,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.SIM);
        imp.setCofins(getCofins(it));
        imp.setIcms(getIcms(it));
        imp.setPis(getPis(it));
        imp.setIpi(getIpi(it));
        imp.setValorTotalTributos(it.getValorTotalTributos());
        // IBS and CBS groups are attached only when the note's reforma tributária flag is
        // affirmative, matching the condition used for the item total in getItens and for the
        // totals in getTotal.
        if (ToolMethods.isAffirmative(it.getNfce().getInformarDadosReformaTributaria())) {
            imp.setIbs(getIbs(it));
            imp.setCbs(getCbs(it));
        }
        return imp;
    }

    /**
     * Always returns a non-null group. When the item has no IBS data, the group is empty but is
     * still attached by getImpostoItem. The incidence and classification codes are copied only
     * when present. The four indicator flags come from the classification object, not from item
     * values, so they stay unset without a classification.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIBS getIbs(NFCeItem it) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIBS ibs = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIBS();

        if (ToolMethods.isNotNull(it.getIbs())) {
            ibs.setAliquotaDiferimentoIBSMun(it.getIbs().getAliquotaDiferimentoIBSMun());
            ibs.setAliquotaDiferimentoIBSUF(it.getIbs().getAliquotaDiferimentoIBSUF());
            ibs.setAliquotaEfetivaIBSMun(it.getIbs().getAliquotaEfetivaIBSMun());
            ibs.setAliquotaEfetivaIBSUF(it.getIbs().getAliquotaEfetivaIBSUF());
            ibs.setAliquotaIBSMun(it.getIbs().getAliquotaIBSMun());
            ibs.setAliquotaIBSUF(it.getIbs().getAliquotaIBSUF());
            if (ToolMethods.isNotNull(it.getIbs().getIncidenciaTributaria())) {
                ibs.setIncidenciaTributaria(it.getIbs().getIncidenciaTributaria().getCodigo());
            }
            if (ToolMethods.isNotNull(it.getIbs().getIncidenciaTributariaClass())) {
                ibs.setIncidenciaTributariaClass(it.getIbs().getIncidenciaTributariaClass().getCodigo());
            }
            ibs.setPercRedAliquotaIBSMun(it.getIbs().getPercRedAliquotaIBSMun());
            ibs.setPercRedAliquotaIBSUF(it.getIbs().getPercRedAliquotaIBSUF());
            ibs.setPercRedBC(it.getIbs().getPercRedBC());
            ibs.setValorBaseCalcIBS(it.getIbs().getValorBaseCalcIBS());
            ibs.setValorDevolucaoIBSMun(it.getIbs().getValorDevolucaoIBSMun());
            ibs.setValorDevolucaoIBSUF(it.getIbs().getValorDevolucaoIBSUF());
            ibs.setValorDiferimentoIBSMun(it.getIbs().getValorDiferimentoIBSMun());
            ibs.setValorDiferimentoIBSUF(it.getIbs().getValorDiferimentoIBSUF());
            ibs.setValorIBSMun(it.getIbs().getValorIBSMun());
            ibs.setValorIBSUF(it.getIbs().getValorIBSUF());
            if (ToolMethods.isNotNull(it.getIbs().getIncidenciaTributariaClass())) {
                ibs.setExigeTributacao(it.getIbs().getIncidenciaTributariaClass().getCalcularCbsIbs());
                ibs.setIndicadorTribRegular(it.getIbs().getIncidenciaTributariaClass().getIndGrupoTribReg());
                ibs.setIndicadorTribCreditoPresumido(it.getIbs().getIncidenciaTributariaClass().getIndGrupoTribCredPresumido());
                ibs.setIndicadorTribEstornoCredito(it.getIbs().getIncidenciaTributariaClass().getIndGrupoTribEstCredito());
            }
        }

        return ibs;
    }

    /**
     * Mirrors getIbs for CBS: it returns an empty group when the item has no CBS data, copies
     * codes only when present, and takes the four indicator flags from the incidence
     * classification.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoCBS getCbs(NFCeItem it) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoCBS cbs = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoCBS();

        if (ToolMethods.isNotNull(it.getCbs())) {
            cbs.setAliquotaCBS(it.getCbs().getAliquotaCBS());
            cbs.setAliquotaCredPresumidoCBS(it.getCbs().getAliquotaCredPresumidoCBS());
            cbs.setAliquotaEfetivaCBS(it.getCbs().getAliquotaEfetivaCBS());
            cbs.setAliquotaDiferimentoCBS(it.getCbs().getAliquotaDiferimentoCBS());
            cbs.setBaseCalculoCBS(it.getCbs().getBaseCalculoCBS());
            if (ToolMethods.isNotNull(it.getCbs().getIncidenciaTributaria())) {
                cbs.setIncidenciaTributaria(it.getCbs().getIncidenciaTributaria().getCodigo());
            }
            if (ToolMethods.isNotNull(it.getCbs().getIncidenciaTributariaClass())) {
                cbs.setIncidenciaTributariaClass(it.getCbs().getIncidenciaTributariaClass().getCodigo());
            }
            cbs.setPercRedAliquotaCBS(it.getCbs().getPercRedAliquotaCBS());
            cbs.setPercRedBC(it.getCbs().getPercRedBC());
            cbs.setValorCBS(it.getCbs().getValorCBS());
            cbs.setValorCredPresCBS(it.getCbs().getValorCredPresCBS());
            cbs.setValorDevCBS(it.getCbs().getValorDevCBS());
            cbs.setValorDiferimentoCBS(it.getCbs().getValorDiferimentoCBS());
            if (ToolMethods.isNotNull(it.getCbs().getIncidenciaTributariaClass())) {
                cbs.setExigeTributacao(it.getCbs().getIncidenciaTributariaClass().getCalcularCbsIbs());
                cbs.setIndicadorTribRegular(it.getCbs().getIncidenciaTributariaClass().getIndGrupoTribReg());
                cbs.setIndicadorTribCreditoPresumido(it.getCbs().getIncidenciaTributariaClass().getIndGrupoTribCredPresumido());
                cbs.setIndicadorTribEstornoCredito(it.getCbs().getIncidenciaTributariaClass().getIndGrupoTribEstCredito());
            }
        }

        return cbs;
    }

    /**
     * The stored incidence code holds the origin in its first character and the CST in the rest.
     * For example, "060" splits into origin "0" and CST "60". Every group builder below repeats
     * that split. Each branch fills exactly one group: ISENTA, NAO_TRIBUTADO and SUSPENSAO share
     * the ICMS40 builder, and four Simples cases share the SN102 builder. Any other incidence
     * throws a RuntimeException.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS getIcms(NFCeItem it) {
        String codCST = it.getIcms().getIncidenciaIcms().getCodigo().substring(1);
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS icms = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS(codCST);
        EnumConstNFeIncidenciaIcms inc = EnumConstNFeIncidenciaIcms.valueOfCodigo(codCST);
        switch (inc) {
            case TRIBUTACAO_INTEGRALMENTE:
                icms.setIcms00(getTribItegralmente00(it.getIcms()));
                break;
            case COM_REDUCAO_BASE_CALCULO:
                icms.setIcms20(getIcmsRed(it.getIcms()));
                break;
            case ISENTA:
                icms.setIcms40(getTribIsento40_41_50(it.getIcms()));
                break;
            case NAO_TRIBUTADO:
                icms.setIcms40(getTribIsento40_41_50(it.getIcms()));
                break;
            case SUSPENSAO:
                icms.setIcms40(getTribIsento40_41_50(it.getIcms()));
                break;
            case DIFERIMENTO:
                icms.setIcms51(getIcmsDif51(it.getIcms()));
                break;
            // The ICMSST group is used only when the product has an ANP classification whose code
            // is in isValidCodigoANP and the note is model 55. Every other case, including every
            // model 65 note, gets the ICMS60 group instead.
            case ICMS_COBRADO_ANTERIORMENTE_POR_SUBSTITUICAO_TRIBUTARIA:
                if (it.getProduto().getClassificacaoProdutoANP() != null && isValidCodigoANP(it.getProduto().getClassificacaoProdutoANP().getCodigo())
                        && ToolMethods.isEquals(it.getNfce().getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFE_55.getCodigo())) {
                    icms.setIcmsst(getIcmsST(it.getIcms()));
                } else {
                    icms.setIcms60(getIcmsCobAnt(it.getIcms()));
                }
                break;
            case TRIBUTACAO_MONOFASICA_COMBUSTIVEIS_COBRADO_ANTERIORMENTE:
                icms.setIcms61(getIcmsCombCobAnt(it.getIcms()));
                break;
            case OUTROS:
                icms.setIcms90(getIcms90(it.getIcms()));
                break;
            case SIMPLES_TRIBUTADA_SEM_PERMISSAO_CREDITO:
                icms.setIcmssn102(getIcmsSimples102_103_300_400(it.getIcms()));
                break;
            case SIMPLES_ISENCAO_ICMS_FAIXA_RECEITA_BRUTA:
                icms.setIcmssn102(getIcmsSimples102_103_300_400(it.getIcms()));
                break;
            case SIMPLES_IMUNE:
                icms.setIcmssn102(getIcmsSimples102_103_300_400(it.getIcms()));
                break;
            case SIMPLES_NAO_TRIBUTADA:
                icms.setIcmssn102(getIcmsSimples102_103_300_400(it.getIcms()));
                break;
            case SIMPLES_ICMS_COBRADO_ANTERIORMENTE_POR_SUBSTITUICAO_TRIBUTARIA_SUBSIDIO_OU_POR_ANTECIPACAO:
                icms.setIcmssn500(getIcmsSimplesCobAnt(it.getIcms()));
                break;
            case SIMPLES_OUTROS:
                icms.setIcmssn900(getIcmsSimples900(it.getIcms()));
                break;
            default:
                throw new RuntimeException("Incidencia NFCeItemICMS nao contemplada/aceita para nfce.");
        }
        return icms;
    }

    /**
     * Reached only from the substitution-charged branch of getIcms for listed ANP products on
     * model 55. Origin and CST come from the same first-character split as in the other ICMS
     * builders.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSST getIcmsST(NFCeItemICMS icms) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSST ret = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSST();
        ret.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(icms.getIncidenciaIcms().getCodigo().substring(0, 1)));
        ret.setCodSituacaoTributariaCST(icms.getIncidenciaIcms().getCodigo().substring(1));
        ret.setValorBCICMSSTRetidoUFRemetente(icms.getValorBcCalculoIcmsStRetido());
        ret.setValorBCICMSSTUFDestino(0.00);
        // The destination base and value are always sent as 0.00. The retained base and value
        // are taken from the item's retained ST fields.
        ret.setValorICMSSTRetidoUFRemetente(icms.getValorIcmsStRetido());
        ret.setValorICMSSTUFDestino(0.00);
        return ret;
    }

    /**
     * Membership is an exact String.equals test against a fixed list of codes, with no trimming or
     * normalisation, so a code with surrounding spaces does not match. A null argument throws
     * NullPointerException on the first comparison, so callers must pass a non-null code.
     */
    public boolean isValidCodigoANP(String codANP) {
        return codANP.equals("210203001") || codANP.equals("320101001") || codANP.equals("320101002") ||
                codANP.equals("320102002") || codANP.equals("320102001") || codANP.equals("320102003") ||
                codANP.equals("820101032") || codANP.equals("820101027") || codANP.equals("820101004") ||
                codANP.equals("820101005") || codANP.equals("820101022") || codANP.equals("820101031") ||
                codANP.equals("820101030") || codANP.equals("820101018") || codANP.equals("820101020") ||
                codANP.equals("820101021") || codANP.equals("420105001") || codANP.equals("420101005") ||
                codANP.equals("420101004") || codANP.equals("420102005") || codANP.equals("820101003") ||
                codANP.equals("820101012") || codANP.equals("420106002") || codANP.equals("830101001") ||
                codANP.equals("420202001") || codANP.equals("420301001") || codANP.equals("510101002") ||
                codANP.equals("510102002") || codANP.equals("510201001") || codANP.equals("510201003") ||
                codANP.equals("510301003") || codANP.equals("510103001") || codANP.equals("510301001") ||
                codANP.equals("820101026") || codANP.equals("320102005") || codANP.equals("320201001") ||
                codANP.equals("320103001") || codANP.equals("220102001") || codANP.equals("320301001") ||
                codANP.equals("320103002") || codANP.equals("820101019") || codANP.equals("820101014") ||
                codANP.equals("820101006") || codANP.equals("820101016") || codANP.equals("820101015") ||
                codANP.equals("820101025") || codANP.equals("820101017") || codANP.equals("820101013") ||
                codANP.equals("420102004") || codANP.equals("420104001") || codANP.equals("820101033") ||
                codANP.equals("820101034") || codANP.equals("420106001") || codANP.equals("820101011") ||
                codANP.equals("510102001") || codANP.equals("420301002") || codANP.equals("410103001") ||
                codANP.equals("410101001") || codANP.equals("410102001") || codANP.equals("430101004") ||  codANP.equals("510101001");
    }

    /**
     * The Simples 900 group carries only origin and CST; no base, rate or value field is filled
     * from the item.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN900 getIcmsSimples900(NFCeItemICMS icms) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN900 ret = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN900();
        ret.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(icms.getIncidenciaIcms().getCodigo().substring(0, 1)));
        ret.setCodSituacaoTributariaCST(icms.getIncidenciaIcms().getCodigo().substring(1));
        return ret;
    }

    /**
     * Only the retained ST base and value come from the item. The effective-rate and poverty-fund
     * fields are always sent as 0.00, whatever the item holds.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN500 getIcmsSimplesCobAnt(NFCeItemICMS icms) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN500 ret = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN500();
        ret.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(icms.getIncidenciaIcms().getCodigo().substring(0, 1)));
        ret.setCodSituacaoTributariaCST(icms.getIncidenciaIcms().getCodigo().substring(1));
        ret.setValorBCICMSSTRetido(icms.getValorBcCalculoIcmsStRetido());
        ret.setValorICMSSTRetido(icms.getValorIcmsStRetido());

        ret.setPercentualAliquotaICMSEfetiva(0.00);
        ret.setPercentualFundoCombatePobrezaRetidoST(0.00);
        ret.setPercentualICMSSTRetido(0.00);
        ret.setPercentualReducaoBCEfetiva(0.00);
        ret.setValorBCEfetiva(0.00);
        ret.setValorBCFundoCombatePobrezaRetidoST(0.00);
        ret.setValorFundoCombatePobrezaRetidoST(0.00);
        ret.setValorICMSEfetivo(0.00);
        return ret;
    }

    /**
     * Shared by the four Simples incidences routed here from getIcms; the group carries only
     * origin and CST.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN102 getIcmsSimples102_103_300_400(NFCeItemICMS icms) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN102 ret = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN102();
        ret.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(icms.getIncidenciaIcms().getCodigo().substring(0, 1)));
        ret.setCodSituacaoTributariaCST(icms.getIncidenciaIcms().getCodigo().substring(1));
        return ret;
    }

    /**
     * Same shape as the SN500 group plus the consumer-final ST rate. The retained base and value
     * are copied, and every effective and poverty-fund field is fixed at 0.00.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS60 getIcmsCobAnt(NFCeItemICMS icms) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS60 ret = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS60();
        ret.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(icms.getIncidenciaIcms().getCodigo().substring(0, 1)));
        ret.setCodSituacaoTributariaCST(icms.getIncidenciaIcms().getCodigo().substring(1));
        ret.setValorBCICMSSTRetido(icms.getValorBcCalculoIcmsStRetido());
        ret.setValorICMSSTRetido(icms.getValorIcmsStRetido());

        ret.setPercentualAliquotaICMSEfetiva(0.00);
        ret.setPercentualAliquotaICMSSTConsumidorFinal(0.00);
        ret.setPercentualFundoCombatePobrezaRetidoST(0.00);
        ret.setPercentualReducaoBCEfetiva(0.00);
        ret.setValorBCEfetiva(0.00);
        ret.setValorBCFundoCombatePobrezaRetidoST(0.00);
        ret.setValorFundoCombatePobrezaRetidoST(0.00);
        ret.setValorICMSEfetivo(0.00);

        return ret;
    }

    /**
     * The monophasic fuel group copies the quantity, the ad rem rate and the retained ICMS value
     * from the item's mono fields. The matching note totals come from the totalizadores in
     * getTotal, not from summing these groups.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS61 getIcmsCombCobAnt(NFCeItemICMS icms) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS61 ret = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS61();
        ret.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(icms.getIncidenciaIcms().getCodigo().substring(0, 1)));
        ret.setCodSituacaoTributariaCST(icms.getIncidenciaIcms().getCodigo().substring(1));
        ret.setQtdeTribRetidoAnteriormente(icms.getQtdeBCIcmsMonoRetAnt());
        ret.setAliquotaAdRemRetidoAnteriormente(icms.getAliquotaAdRemIcmsRetAnt());
        ret.setValorICMSRetidoAnteriormente(icms.getValorIcmsMonoRetAnt());
        return ret;
    }

    /**
     * Modalidade is dereferenced without a null check, so deferred items must have one.
     * valorICMSOperacao is computed here from base and rate, while valorICMS and the deferred
     * amount are copied as stored. For example, base 200 at rate 12 gives an operation ICMS of
     * 24.0, whatever stored value the item carries.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS51 getIcmsDif51(NFCeItemICMS icms) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS51 ret = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS51();

        ret.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(icms.getIncidenciaIcms().getCodigo().substring(0, 1)));
        ret.setCodSituacaoTributariaCST(icms.getIncidenciaIcms().getCodigo().substring(1));
        ret.setCodModalidadeBCICMS(icms.getModalidadeIcms().getCodigo());
        ret.setPercentualReducaoBC(icms.getPercRedBCIcms());

        ret.setValorBCICMS(icms.getValorIcmsTributado());
        ret.setPercentualICMS(icms.getAliquotaIcms());
        ret.setValorICMSOperacao(getCalculoIcmsOperacao(icms));
        ret.setValorICMS(icms.getValorIcms());

        ret.setPercentualDiferimento(icms.getPercDiferimento());
        ret.setValorICMSDiferimento(icms.getValorIcmsDiferimento());

        ret.setPercentualFundoCombatePobreza(icms.getAliquotaIcmsFundoCombPobreza());
        ret.setValorBCFundoCombatePobreza(icms.getValorBcCalculoIcmsFundoCombPobreza());
        ret.setValorFundoCombatePobreza(icms.getValorIcmsFundoCombPobreza());

        return ret;
    }

    /**
     * The reduced-base group requires a non-null modalidade. The base sent is the item's
     * valorIcmsTributado as stored, with no reduction applied here. The desonerated value is
     * always copied, but its reason code only when a motivo is set.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS20 getIcmsRed(NFCeItemICMS icms) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS20 ret = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS20();

        ret.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(icms.getIncidenciaIcms().getCodigo().substring(0, 1)));
        ret.setCodSituacaoTributariaCST(icms.getIncidenciaIcms().getCodigo().substring(1));
        ret.setCodModalidadeBCICMS(icms.getModalidadeIcms().getCodigo());
        ret.setPercentualReducaoBC(icms.getPercRedBCIcms());

        ret.setValorBCICMS(icms.getValorIcmsTributado());
        ret.setPercentualAliquota(icms.getAliquotaIcms());
        ret.setValorTributo(icms.getValorIcms());

        ret.setPercentualFundoCombatePobreza(icms.getAliquotaIcmsFundoCombPobreza());
        ret.setValorBCFundoCombatePobreza(icms.getValorBcCalculoIcmsFundoCombPobreza());
        ret.setValorFundoCombatePobreza(icms.getValorIcmsFundoCombPobreza());
        ret.setValorICMSDesoneracao(icms.getValorIcmsDesonerado());
        if (icms.getMotivoDesoneracaoIcms() != null) {
            ret.setCodigoDesoneracaoIcms(icms.getMotivoDesoneracaoIcms().getCodigo());
        }
        return ret;
    }

    /**
     * Shared by the exempt, non-taxed and suspended incidences. The desonerated value is copied as
     * stored, and the reason code is added only when a motivo exists.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS40 getTribIsento40_41_50(NFCeItemICMS icms) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS40 ret = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS40();

        ret.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(icms.getIncidenciaIcms().getCodigo().substring(0, 1)));
        ret.setCodSituacaoTributariaCST(icms.getIncidenciaIcms().getCodigo().substring(1));
        ret.setValorICMSDesoneracao(icms.getValorIcmsDesonerado());
        if (icms.getMotivoDesoneracaoIcms() != null) {
            ret.setCodMotivoDesoneracaoICMS(icms.getMotivoDesoneracaoIcms().getCodigo());
        }

        return ret;
    }

    /**
     * The fully taxed group requires a non-null modalidade. It carries the poverty-fund rate and
     * value but, unlike the reduced-base and deferred groups, no poverty-fund base.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS00 getTribItegralmente00(NFCeItemICMS icms) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS00 ret = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS00();

        ret.setCodModalidadeBCICMS(icms.getModalidadeIcms().getCodigo());

        ret.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(icms.getIncidenciaIcms().getCodigo().substring(0, 1)));
        ret.setCodSituacaoTributariaCST(icms.getIncidenciaIcms().getCodigo().substring(1));

        ret.setValorBaseCalculo(icms.getValorIcmsTributado());
        ret.setPercentualAliquota(icms.getAliquotaIcms());
        ret.setValorTributo(icms.getValorIcms());

        ret.setPercentualFundoCombatePobreza(icms.getAliquotaIcmsFundoCombPobreza());
        ret.setValorFundoCombatePobreza(icms.getValorIcmsFundoCombPobreza());
        return ret;
    }

    /**
     * The item's PIS/COFINS incidence code is looked up as a COFINS incidence and tested against
     * four lists in a fixed order: rate-based, quantity-based, non-taxable, then other. The first
     * match decides the only subgroup filled. An incidence in none of the lists throws a
     * RuntimeException naming it, which aborts the whole note.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS getCofins(NFCeItem it) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS cof = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS();
        EnumConstNFeIncidenciaCofins inc = EnumConstNFeIncidenciaCofins.valueOfCodigo(it.getCofins().getIncidenciaPisCofins().getCodigo());
        if (contains(inc, EnumConstNFeIncidenciaCofins.getTributaveisAliqNFe())) {
            cof.setAliquota(new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS.NFeNotaInfoItemImpostoCOFINSAliquota());
            cof.getAliquota().setCodSituacaoTributariaCST(inc.getCodigo());
            cof.getAliquota().setPercentualAliquota(it.getCofins().getAliquota());
            cof.getAliquota().setValorBaseCalculo(it.getCofins().getValorBaseCalculo());
            cof.getAliquota().setValorTributo(it.getCofins().getValor());
        } else if (contains(inc, EnumConstNFeIncidenciaCofins.getTributaveisQuantidadeNFe())) {
            cof.setQuantidade(new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS.NFeNotaInfoItemImpostoCOFINSQuantidade());
            cof.getQuantidade().setCodSituacaoTributariaCST(inc.getCodigo());
            cof.getQuantidade().setQuantidadeVendida(it.getCofins().getQuantidadeVendida());
            cof.getQuantidade().setValorAliquota(it.getCofins().getAliquotaQuantidade());
            cof.getQuantidade().setValorTributo(it.getCofins().getValor());
        } else if (contains(inc, EnumConstNFeIncidenciaCofins.getNaoTributaveisNFe())) {
            cof.setNaoTributavel(new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS.NFeNotaInfoItemImpostoCOFINSNaoTributavel());
            cof.getNaoTributavel().setCodSituacaoTributariaCST(inc.getCodigo());
        } else if (contains(inc, EnumConstNFeIncidenciaCofins.getOutrasNFe())) {
            cof.setOutrasOperacoes(new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS.NFeNotaInfoItemImpostoCOFINSOutrasOperacoes());
            cof.getOutrasOperacoes().setCodSituacaoTributariaCST(inc.getCodigo());
            cof.getOutrasOperacoes().setPercentualAliquota(it.getCofins().getAliquota());
            cof.getOutrasOperacoes().setQuantidadeVendida(it.getCofins().getQuantidadeVendida());
            cof.getOutrasOperacoes().setValorAliquota(it.getCofins().getAliquotaQuantidade());
            cof.getOutrasOperacoes().setValorBaseCalculo(it.getCofins().getValorBaseCalculo());
            cof.getOutrasOperacoes().setValorTributo(it.getCofins().getValor());
        } else {
            throw new RuntimeException("Incidencida de NFCeItemCofins nao contemplada pela NFe:" + inc);
        }
        return cof;
    }

    /**
     * Follows the same list order, single-subgroup rule and failure on unmatched incidence as
     * getCofins, using the PIS lists and the item's PIS data.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS getPis(NFCeItem it) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS pis = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS();
        EnumConstNFeIncidenciaPis inc = EnumConstNFeIncidenciaPis.valueOfCodigo(it.getPis().getIncidenciaPisCofins().getCodigo());
        if (contains(inc, EnumConstNFeIncidenciaPis.getTributaveisAliqNFe())) {
            pis.setAliquota(new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS.NFeNotaInfoItemImpostoPISAliquota());
            pis.getAliquota().setCodSituacaoTributariaCST(inc.getCodigo());
            pis.getAliquota().setPercentualAliquota(it.getPis().getAliquota());
            pis.getAliquota().setValorBaseCalculo(it.getPis().getValorBaseCalculo());
            pis.getAliquota().setValorTributo(it.getPis().getValor());
        } else if (contains(inc, EnumConstNFeIncidenciaPis.getTributaveisQuantidadeNFe())) {
            pis.setQuantidade(new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS.NFeNotaInfoItemImpostoPISQuantidade());
            pis.getQuantidade().setCodSituacaoTributariaCST(inc.getCodigo());
            pis.getQuantidade().setQuantidadeVendida(it.getPis().getQuantidadeVendida());
            pis.getQuantidade().setValorAliquota(it.getPis().getAliquotaQuantidade());
            pis.getQuantidade().setValorTributo(it.getPis().getValor());
        } else if (contains(inc, EnumConstNFeIncidenciaPis.getNaoTributaveisNFe())) {
            pis.setNaoTributado(new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS.NFeNotaInfoItemImpostoPISNaoTributado());
            pis.getNaoTributado().setCodSituacaoTributariaCST(inc.getCodigo());
        } else if (contains(inc, EnumConstNFeIncidenciaPis.getOutrasNFe())) {
            pis.setOutrasOperacoes(new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS.NFeNotaInfoItemImpostoPISOutrasOperacoes());
            pis.getOutrasOperacoes().setCodSituacaoTributariaCST(inc.getCodigo());
            pis.getOutrasOperacoes().setPercentualAliquota(it.getPis().getAliquota());
            pis.getOutrasOperacoes().setQuantidadeVendida(it.getPis().getQuantidadeVendida());
            pis.getOutrasOperacoes().setValorAliquota(it.getPis().getAliquotaQuantidade());
            pis.getOutrasOperacoes().setValorBaseCalculo(it.getPis().getValorBaseCalculo());
            pis.getOutrasOperacoes().setValorTributo(it.getPis().getValor());
        } else {
            throw new RuntimeException("Incidencida de NFCeItemPis nao contemplada pela NFe:" + inc);
        }
        return pis;
    }

    /**
     * IPI is built only for model 55 notes; other models get null, consistent with the NAO flag
     * from getItemSujeitoIPI. The CST and enquadramento code are always set. An incidence in
     * neither list therefore yields a group with only those two fields. The taxed value adds the
     * commerce and industry parts, so 1.50 plus 2.25 is sent as 3.75.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIPI getIpi(NFCeItem it) {
        if (ToolMethods.isEquals(it.getNfce().getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFE_55.getCodigo())) {
            EnumConstNFeIncidenciaIpi inc = EnumConstNFeIncidenciaIpi.valueOfCodigo(it.getIpi().getIncidenciaIpi().getCodigo());
            NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIPI ipi = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIPI(it.getIpi().getIncidenciaIpi().getCodigo());
            ipi.setCodigoCSTIPI(it.getIpi().getIncidenciaIpi().getCodigo());
            ipi.setCodigoEnquadramento(it.getIpi().getClasseEnqIpi().getCodigo());
            if (contains(inc, EnumConstNFeIncidenciaIpi.getTributaveisAliqNFe())) {
                ipi.setTributado(new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIPI.NFeNotaInfoItemImpostoIPITributado());
                ipi.getTributado().setPercentualAliquota(it.getIpi().getAliquota());
                ipi.getTributado().setValorBaseCalculo(it.getIpi().getValorIpiTributado());
                ipi.getTributado().setValorTributo(it.getIpi().getValorIpiComercio() + it.getIpi().getValorIpiIndustria());
                ipi.getTributado().setSituacaoTributariaCST(it.getIpi().getIncidenciaIpi().getCodigo());
            } else if (contains(inc, EnumConstNFeIncidenciaIpi.getNaoTributaveisAliqNFe())) {
                ipi.setNaoTributado(new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIPI.NFeNotaInfoItemImpostoIPINaoTributado());
                ipi.getNaoTributado().setSituacaoTributariaCST(it.getIpi().getIncidenciaIpi().getCodigo());
            }
            return ipi;
        }
        return null;
    }

    /**
     * Relies on List.contains, which uses equals; for enum constants that is an identity test.
     */
    private boolean contains(Object input, List<?> data) {
        return data.contains(input);
    }

    /**
     * The product code is the auxiliary code only when usarCodAuxiliar equals 1 and that code has
     * text; in every other case it is the product identifier as a string. Null or empty barcodes
     * are replaced by the literal "SEM GTIN", while a string of spaces is kept as given.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto getProdutoItem(NFCeItem it) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto pr = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto();
        pr.setCfop(it.getCfop().getCodigo());
        if (opcoesNFCe.getUsarCodAuxiliar() == 1) {
            if (ToolMethods.isStrWithData(it.getProduto().getCodigoAuxiliar())) {
                pr.setCodigo(it.getProduto().getCodigoAuxiliar());
            } else {
                pr.setCodigo(it.getProduto().getIdentificador().toString());
            }
        } else {
            pr.setCodigo(it.getProduto().getIdentificador().toString());
        }
        if ((it.getCodigoBarras() != null) && !it.getCodigoBarras().isEmpty()) {
            pr.setCodigoDeBarras(it.getCodigoBarras());
        } else {
            pr.setCodigoDeBarras("SEM GTIN");
        }
        if ((it.getCodigoBarrasTributavel() != null) && !it.getCodigoBarrasTributavel().isEmpty()) {
            pr.setCodigoDeBarrasTributavel(it.getCodigoBarrasTributavel());
        } else {
            pr.setCodigoDeBarrasTributavel("SEM GTIN");
        }
        // Only a compoeTotal value of 1 marks the item as adding to the note total; any other
        // value sends NAO.
        if (it.getCompoeTotal() == 1) {
            pr.setCompoeValorNota(ConstNFeProdutoCompoeValorNota.SIM);
        } else {
            pr.setCompoeValorNota(ConstNFeProdutoCompoeValorNota.NAO);
        }
        pr.setDescricao(it.getProduto().getNome());
        pr.setNcm(it.getProduto().getNcm().getCodigo());
        pr.setUnidadeComercial(it.getProduto().getUnidadeMedida().getSigla());
        pr.setUnidadeTributavel(it.getUnidadeMedidaTrib().getSigla());
        // Quantities are rounded to three decimals. When the unit commercial value is not
        // positive, the total gross value is sent as the quantity instead. For example, unit value
        // 0 with valorTotalBruto 12.5 gives quantity 12.5. The taxable quantity follows the same
        // rule with its own unit value.
        if (it.getValorUnitarioComercial() > 0) {
            pr.setQuantidadeComercial(ToolFormatter.arrredondarNumero(it.getQuantidadeComercial(), 3));
        } else {
            pr.setQuantidadeComercial(ToolFormatter.arrredondarNumero(it.getValorTotalBruto(), 3));
        }
        if (it.getValorUnitarioTributario() > 0) {
            pr.setQuantidadeTributavel(ToolFormatter.arrredondarNumero(it.getQuantidadeTributaria(), 3));
        } else {
            pr.setQuantidadeTributavel(ToolFormatter.arrredondarNumero(it.getValorTotalBruto(), 3));
        }
        pr.setValorUnitario(it.getValorUnitarioComercial());
        pr.setValorUnitarioTributavel(it.getValorUnitarioTributario());
        pr.setValorFrete(it.getValorFrete());
        pr.setValorSeguro(it.getValorSeguro());
        pr.setValorDesconto(it.getValorDesconto());
        pr.setValorOutrasDespesasAcessorias(it.getValorDespesasAcessorias());
        pr.setValorTotalBruto(it.getValorTotalBruto());
        pr.setNumeroPedidoCliente(it.getNumeroPedidoCliente());
        pr.setNumeroPedidoItemCliente(it.getNumeroPedidoItemCliente());
        // The CEST code is sent only when the product has one linked.
        if (it.getProduto().getCest() != null) {
            pr.setCodigoEspecificadorSituacaoTributaria(it.getProduto().getCest().getCodigo());
        }
        // The fuel group is attempted only for products with an ANP classification. getCombustivel
        // can still return null when the CFOP is not one that getUfConsumoComb recognises.
        if (it.getProduto().getClassificacaoProdutoANP() != null) {
            pr.setCombustivel(getCombustivel(it));
        }
        // The medicine group is attempted only on model 55, and getMedicamento returns null
        // without an ANVISA code. Traceability entries are built only when that group exists, so
        // they never appear on model 65 items.
        if (ToolMethods
                .isEquals(it.getNfce().getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFE_55.getCodigo())) {
            pr.setMedicamento(getMedicamento(it));
        }
        if (pr.getMedicamento() != null) {
            pr.setRastros(getRastros(it));
        }
        return pr;
    }


    /**
     * Totals are copied field by field from NFCeTotalizadores and are not recomputed from items,
     * so they must already agree with the sent items. With the reforma tributária flag, IBS and
     * CBS total groups are added. Their devolução and diferimento totals are fixed at 0.0, and
     * valorNFTot comes from valorTotalDoc. The flag is read through the back-reference
     * totalizadores.getNFCe(), which must be set.
     */
    private NFeNotaFiscalPropria.NFeNotaInfoTotal getTotal(NFCeTotalizadores totalizadores) {
        NFeNotaFiscalPropria.NFeNotaInfoTotal tot = new NFeNotaFiscalPropria.NFeNotaInfoTotal();
        tot.setIcmsTotal(new NFeNotaFiscalPropria.NFeNotaInfoTotal.NFeNotaInfoICMSTotal());
        tot.getIcmsTotal().setBaseCalculoICMS(totalizadores.getBaseCalculoICMS());
        tot.getIcmsTotal().setValorTotalICMS(totalizadores.getValorTotalICMS());
        tot.getIcmsTotal().setValorICMSDesonerado(totalizadores.getValorICMSDesonerado());
        tot.getIcmsTotal().setValorICMSFundoCombatePobreza(totalizadores.getValorICMSFundoCombatePobreza());
        tot.getIcmsTotal().setValorTotalFundoCombatePobreza(totalizadores.getValorTotalFundoCombatePobreza());
        tot.getIcmsTotal().setBaseCalculoICMSST(totalizadores.getBaseCalculoICMSST());
        tot.getIcmsTotal().setValorTotalICMSST(totalizadores.getValorTotalICMSST());
        tot.getIcmsTotal().setValorTotalFundoCombatePobrezaST(totalizadores.getValorTotalFundoCombatePobrezaST());
        tot.getIcmsTotal().setValorTotalFundoCombatePobrezaSTRetido(totalizadores.getValorTotalFundoCombatePobrezaSTRetido());
        tot.getIcmsTotal().setValorTotalDosProdutosServicos(totalizadores.getValorTotalDosProdutosServicos());
        tot.getIcmsTotal().setValorTotalFrete(totalizadores.getValorTotalFrete());
        tot.getIcmsTotal().setValorTotalSeguro(totalizadores.getValorTotalSeguro());
        tot.getIcmsTotal().setValorTotalDesconto(totalizadores.getValorTotalDesconto());
        tot.getIcmsTotal().setValorTotalII(totalizadores.getValorTotalII());
        tot.getIcmsTotal().setValorTotalIPIDevolvido(totalizadores.getValorTotalIPIDevolvido());
        tot.getIcmsTotal().setValorPIS(totalizadores.getValorTotalPIS());
        tot.getIcmsTotal().setValorCOFINS(totalizadores.getValorTotalCOFINS());
        tot.getIcmsTotal().setOutrasDespesasAcessorias(totalizadores.getValorTotalDespAcessorias());
        tot.getIcmsTotal().setValorTotalNFe(totalizadores.getValorTotalNFe());
        tot.getIcmsTotal().setValorTotalTributos(totalizadores.getValorTotalTributos());
        tot.getIcmsTotal().setQtdeTribRetidoAnteriormente(totalizadores.getQtdeTotalBCIcmsMonoRetAnt());
        tot.getIcmsTotal().setValorICMSRetidoAnteriormente(totalizadores.getValorTotalIcmsMonoRetAnt());
        if (ToolMethods.isAffirmative(totalizadores.getNFCe().getInformarDadosReformaTributaria())) {
            tot.setIbsTotal(new NFeNotaFiscalPropria.NFeNotaInfoTotal.NFeNotaInfoIBSTotal());
            tot.getIbsTotal().setBaseCalculo(totalizadores.getBaseCalculoCbsIbs());
            tot.getIbsTotal().setTotalIBS(totalizadores.getValorTotalIbs());
            tot.getIbsTotal().setIbsMun(new NFeNotaFiscalPropria.NFeNotaInfoTotal.NFeNotaInfoIBSTotalMun());
            tot.getIbsTotal().getIbsMun().setTotalIBSMun(totalizadores.getValorTotalIbsMun());
            tot.getIbsTotal().getIbsMun().setTotalDevTribMun(0.0);
            tot.getIbsTotal().getIbsMun().setTotalDiferimentoMun(0.0);
            tot.getIbsTotal().setIbsUF(new NFeNotaFiscalPropria.NFeNotaInfoTotal.NFeNotaInfoIBSTotalUF());
            tot.getIbsTotal().getIbsUF().setTotalIBSUF(totalizadores.getValorTotalIbsUF());
            tot.getIbsTotal().getIbsUF().setTotalDevTribUF(0.0);
            tot.getIbsTotal().getIbsUF().setTotalDiferimentoUF(0.0);
            tot.setCbsTotal(new NFeNotaFiscalPropria.NFeNotaInfoTotal.NFeNotaInfoCBSTotal());
            // The CBS base, like the IBS base, uses the dedicated CBS/IBS base.
            tot.getCbsTotal().setBaseCalculo(totalizadores.getBaseCalculoCbsIbs());
            tot.getCbsTotal().setTotalCBS(totalizadores.getValorTotalCbs());
            tot.getCbsTotal().setTotalDevCBS(0.0);
            tot.getCbsTotal().setTotalDiferimentoCBS(0.0);
            tot.setValorNFTot(totalizadores.getValorTotalDoc());
        }
        return tot;
    }

    /**
     * Three recipient sources are checked in order: billing unit, NFCe person, then consumer. The
     * first non-null one decides, and the others are ignored. The method returns null when none
     * exists, or when the consumer has neither a document nor a passport. criarNota passes
     * nfce.getUnidadeFatCliente() as the second argument, so both references used below point to
     * the same unit.
     */
    private NFeNotaFiscalPropria.NFeDestinatario getDestinatario(NFCe nfce, UnidadeFatCliente unidadeFatCliente) {
        if (nfce.getUnidadeFatCliente() != null) {
            NFeNotaFiscalPropria.NFeDestinatario dest = new NFeNotaFiscalPropria.NFeDestinatario();
            dest.setCnpjCpf(nfce.getUnidadeFatCliente().getPessoa().getComplemento().getCnpj());
            dest.setEmail(getEmail(nfce));
            // The address comes from the billing unit's own person, but the phone comes from the
            // complemento of the unit's cliente person, which is a different object.
            dest.setEndereco(getEndereco(unidadeFatCliente.getPessoa().getEndereco(), getTelefone(nfce.getUnidadeFatCliente().getCliente().getPessoa().getComplemento())));
            if ((unidadeFatCliente.getPessoa().getComplemento().getPassaporte() != null) && !unidadeFatCliente.getPessoa().getComplemento().getPassaporte().isEmpty()) {
                dest.setIdEstrangeiro(unidadeFatCliente.getPessoa().getComplemento().getPassaporte());
            }
            // Model 65 always sends NAO_CONTRIBUINTE with no state registration. For other models,
            // the indicator follows contribuinteEstado compared with the CONTRIBUINTE and ISENTO
            // enum ids; any other value falls back to NAO_CONTRIBUINTE.
            if (ToolMethods.isEquals(nfce.getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFCE_65.getCodigo())) {
                dest.setIndicadorIEDestinatario(ConstNFeIndicadorIEDest.NAO_CONTRIBUINTE);
            } else {
                if (nfce.getUnidadeFatCliente().getPessoa().getComplemento().getContribuinteEstado().equals(EnumConstContrEstadoIcms.CONTRIBUINTE.getEnumId())) {
                    dest.setIndicadorIEDestinatario(ConstNFeIndicadorIEDest.CONTRIBUINTE_ICMS);
                } else if (nfce.getUnidadeFatCliente().getPessoa().getComplemento().getContribuinteEstado().equals(EnumConstContrEstadoIcms.ISENTO.getEnumId())) {
                    dest.setIndicadorIEDestinatario(ConstNFeIndicadorIEDest.CONTRIBUINTE_ISENTO_INSCRICAO_CONTRIBUINTES_ICMS);
                } else {
                    dest.setIndicadorIEDestinatario(ConstNFeIndicadorIEDest.NAO_CONTRIBUINTE);
                }

                // The state registration is written for contributors and non-contributors only
                // when it has text after trimming. For example, a non-contributor with IE "123"
                // still sends it, while an exempt recipient never sends one.
                if ((dest.getIndicadorIEDestinatario().equals(ConstNFeIndicadorIEDest.CONTRIBUINTE_ICMS)
                        || dest.getIndicadorIEDestinatario().equals(ConstNFeIndicadorIEDest.NAO_CONTRIBUINTE))
                        && nfce.getUnidadeFatCliente().getPessoa().getComplemento().getInscEst() != null && nfce.getUnidadeFatCliente().getPessoa().getComplemento().getInscEst().trim().length() > 0) {
                    dest.setInscricaoEstadual(nfce.getUnidadeFatCliente().getPessoa().getComplemento().getInscEst());
                }
            }

            dest.setInscricaoMunicipal(unidadeFatCliente.getPessoa().getComplemento().getInscMunicipal());
            dest.setRazaoSocial(nfce.getUnidadeFatCliente().getPessoa().getNome());
            return dest;
        } else if (nfce.getNfcePessoa() != null) {
            NFeNotaFiscalPropria.NFeDestinatario dest = new NFeNotaFiscalPropria.NFeDestinatario();
            dest.setCnpjCpf(nfce.getNfcePessoa().getCpfCnpj());
            dest.setEndereco(getEnderecoNFCePessoa(nfce.getNfcePessoa()));
            if ((nfce.getNfcePessoa().getPassaporte() != null) && !nfce.getNfcePessoa().getPassaporte().isEmpty()) {
                dest.setIdEstrangeiro(nfce.getNfcePessoa().getPassaporte());
            }

            if (ToolMethods.isEquals(nfce.getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFCE_65.getCodigo())) {
                dest.setIndicadorIEDestinatario(ConstNFeIndicadorIEDest.NAO_CONTRIBUINTE);
            } else {
                if ((nfce.getNfcePessoa().getInscricaoEstadual() != null) && !nfce.getNfcePessoa().getInscricaoEstadual().isEmpty()) {
                    if (nfce.getNfcePessoa().getInscricaoEstadual().equalsIgnoreCase("ISENTO")) {
                        dest.setIndicadorIEDestinatario(ConstNFeIndicadorIEDest.CONTRIBUINTE_ISENTO_INSCRICAO_CONTRIBUINTES_ICMS);
                    } else {
                        dest.setIndicadorIEDestinatario(ConstNFeIndicadorIEDest.CONTRIBUINTE_ICMS);
                        dest.setInscricaoEstadual(nfce.getNfcePessoa().getInscricaoEstadual());
                    }
                } else {
                    dest.setIndicadorIEDestinatario(ConstNFeIndicadorIEDest.NAO_CONTRIBUINTE);
                }
            }

            dest.setInscricaoMunicipal(nfce.getNfcePessoa().getInscricaoMunicipal());
            dest.setRazaoSocial(nfce.getNfcePessoa().getNome());

            if ((nfce.getNfcePessoa().getEmail() != null) && !nfce.getNfcePessoa().getEmail().isEmpty()) {
                dest.setEmail(nfce.getNfcePessoa().getEmail());
            }
            return dest;
        } else if (nfce.getNfCeConsumidor() != null) {

            boolean setDest = false;
            NFeNotaFiscalPropria.NFeDestinatario dest = new NFeNotaFiscalPropria.NFeDestinatario();

            if (nfce.getNfCeConsumidor().getCpfCnpj() != null && nfce.getNfCeConsumidor().getCpfCnpj().length() > 0) {
                dest.setCnpjCpf(nfce.getNfCeConsumidor().getCpfCnpj());
                setDest = true;
            } else if (nfce.getNfCeConsumidor().getPassaporte() != null && nfce.getNfCeConsumidor().getPassaporte().length() > 0) {
                dest.setIdEstrangeiro(nfce.getNfCeConsumidor().getPassaporte());
                setDest = true;
            }
            if (nfce.getNfCeConsumidor().getEmail() != null && nfce.getNfCeConsumidor().getEmail().length() > 0) {
                dest.setEmail(nfce.getNfCeConsumidor().getEmail());
            }
            if (nfce.getNfCeConsumidor().getNome() != null && nfce.getNfCeConsumidor().getNome().length() > 0) {
                dest.setRazaoSocial(nfce.getNfCeConsumidor().getNome());
            }

            if (!setDest) {
                return null;
            }

            return dest;
        }

        return null;
    }

    /**
     * Scans the emails of the billing unit's cliente person in list order and returns the first
     * one that is both active (1) and flagged to receive NF-e data (1). It returns null when there
     * is no billing unit or no email qualifies.
     */
    private String getEmail(NFCe nfce) {
        if (nfce.getUnidadeFatCliente() != null) {
            for (EmailPessoa em : nfce.getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getEmails()) {
                if ((em.getAtivo() != null) && (em.getAtivo() == 1)) {
                    if ((em.getEnviarDadosNfe() != null) && (em.getEnviarDadosNfe() == 1)) {
                        return em.getEmail();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Ambiente is looked up from the string form of the numeric code. The UF and municipality
     * codes come from the company's address. The random code is padded with zeros to eight
     * characters, and the emission date is converted in the JVM's default time zone.
     */
    private NFeNotaFiscalPropria.NFeIdentificacao getIdentificacao(NFCe nfce) {
        NFeNotaFiscalPropria.NFeIdentificacao id = new NFeNotaFiscalPropria.NFeIdentificacao();
        id.setAmbiente(ConstAmbiente.valueOfCodigo(String.valueOf(nfce.getAmbiente())));
        id.setCodigoUf(nfce.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getCodIbge());
        id.setCodigoRandomico(ToolFormatter.completaZerosEsquerda(String.valueOf(nfce.getNumeroRandomico()), 8));
        id.setNaturezaOperacao(nfce.getNaturezaOperacao().getDescricao());
        id.setModelo(EnumConstModDocFiscal.get(nfce.getModeloDocFiscal().getCodigo()));
        id.setSerie(nfce.getSerie());
        id.setNumeroNota(nfce.getNumero());
        id.setDataHoraEmissao(ZonedDateTime.ofInstant(nfce.getDataEmissao().toInstant(), ZoneId.systemDefault()));
        // The exit date is set only for model 55 with a dataPrevSaida; getDataSaida decides
        // whether the emission timestamp or the planned exit date is used.
        if (ToolMethods.isEquals(nfce.getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFE_55.getCodigo())) {
            if (nfce.getDataPrevSaida() != null) {
                id.setDataHoraSaidaOuEntrada(ZonedDateTime.ofInstant(getDataSaida(nfce).toInstant(), ZoneId.systemDefault()));
            }
        }
        // These three values are fixed for every note: exit (saída), normal purpose and
        // final-consumer operation.
        id.setTipo(ConstNFeTipoEntSai.SAIDA);
        id.setIdentificadorLocalDestinoOperacao(getIdentificadorDestOperacao(nfce));
        id.setCodigoMunicipio(nfce.getEmpresa().getPessoa().getEndereco().getCidade().getCodIbgeCompleto());
        id.setTipoImpressao(ConstNFeTipoImpressao.valueOfCodigo(nfce.getFormatoImpressao().toString()));
        id.setDigitoVerificador(nfce.getDigitoVerificador());
        id.setFinalidade(ConstNFeFinalidade.NORMAL);
        id.setOperacaoConsumidorFinal(ConstNFeOperacaoConsumidorFinal.SIM);
        id.setIndicadorPresencaComprador(ConstNFeIndicadorPresenca.valueOfCodigo(nfce.getIndicadorPresencaConsumidor().toString()));
        // The emission type comes from the NFCe emission period when one is set, otherwise from
        // the NFe period, so at least one of the two must be present.
        TipoEmissaoNFe tipoEmissao = (nfce.getPeriodoEmissaoNFCe() != null) ? nfce.getPeriodoEmissaoNFCe().getTipoEmissaoNfe() : nfce.getPeriodoEmissaoNFe().getTipoEmissaoNfe();

        // Code 1 is normal emission, and 4, 9, 6 and 7 map to the contingency types shown. Any
        // other code throws. For contingency, the start date and justification come from the
        // period that matches the model: model 55 reads the NFe period even when the type came
        // from the NFCe period. The justification goes through clearInvalidUTF8Char first.
        if (ToolMethods.isEquals(tipoEmissao.getCodigo(), (short) 1)) {
            id.setTipoEmissao(ConstNFeTipoEmissao.EMISSAO_NORMAL);
        } else {
            if (ToolMethods.isEquals(tipoEmissao.getCodigo(), (short) 4)) {
                id.setTipoEmissao(ConstNFeTipoEmissao.CONTINGENCIA_DPEC);
            } else if (ToolMethods.isEquals(tipoEmissao.getCodigo(), (short) 9)) {
                id.setTipoEmissao(ConstNFeTipoEmissao.CONTIGENCIA_OFFLINE);
            } else if (ToolMethods.isEquals(tipoEmissao.getCodigo(), (short) 6)) {
                id.setTipoEmissao(ConstNFeTipoEmissao.CONTINGENCIA_SVCAN);
            } else if (ToolMethods.isEquals(tipoEmissao.getCodigo(), (short) 7)) {
                id.setTipoEmissao(ConstNFeTipoEmissao.CONTINGENCIA_SVCRS);
            } else {
                throw new RuntimeException("Tipo de contigencia ainda nao mapeada");
            }

            if (ToolMethods.isEquals(nfce.getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFE_55.getCodigo())) {
                id.setDataHoraContigencia(ZonedDateTime.ofInstant(nfce.getPeriodoEmissaoNFe().getDataInicial().toInstant(), ZoneId.systemDefault()));
                id.setJustificativaEntradaContingencia(ToolString.clearInvalidUTF8Char(nfce.getPeriodoEmissaoNFe().getDescricao()));
            } else {
                id.setDataHoraContigencia(ZonedDateTime.ofInstant(nfce.getPeriodoEmissaoNFCe().getDataInicial().toInstant(), ZoneId.systemDefault()));
                id.setJustificativaEntradaContingencia(ToolString.clearInvalidUTF8Char(nfce.getPeriodoEmissaoNFCe().getDescricao()));
            }

        }
        id.setVersaoEmissor(nfce.getVersaoAplicativo());
        // The intermediary type is looked up from String.valueOf of the stored value, so a null
        // value is looked up as the text "null".
        id.setTipoIntermediador(ConstNFeIntermediadorComerical.valueOfCodigo(String.valueOf(nfce.getTipoIntermediadorComercial())));
        return id;
    }

    /**
     * Without a billing unit, or on model 65, the operation is internal. Otherwise the client UF
     * from AuxModeloFiscal.getUFPrestServico is compared with the company's UF. For example, "EX"
     * gives an operation with the exterior, "SP" against "SP" gives internal, and "RJ" against
     * "SP" gives interstate.
     */
    private ConstNFeIdentificacaoLocalDestOperacao getIdentificadorDestOperacao(NFCe nfce) {
        if (nfce.getUnidadeFatCliente() == null || ToolMethods.isEquals(nfce.getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFCE_65.getCodigo())) {
            return ConstNFeIdentificacaoLocalDestOperacao.OPERACAO_INTERNA;
        }
        UnidadeFederativa ufCli = new AuxModeloFiscal().getUFPrestServico(nfce);
        UnidadeFederativa ufEmp = nfce.getEmpresa().getPessoa().getEndereco().getCidade().getUf();
        String ufCliente = ufCli.getSigla();
        String ufEmpresa = ufEmp.getSigla();
        if (ToolMethods.isEquals(ufCliente, "EX")) {
            return ConstNFeIdentificacaoLocalDestOperacao.OPERACAO_COM_EXTERIOR;
        } else if (ToolMethods.isEquals(ufCliente, ufEmpresa)) {
            return ConstNFeIdentificacaoLocalDestOperacao.OPERACAO_INTERNA;
        } else {
            return ConstNFeIdentificacaoLocalDestOperacao.OPERACAO_INTERESTADUAL;
        }
    }

    /**
     * The UF and country are sent as IBGE codes reached through cidade, uf and pais, which must
     * all be linked; the delivery address carries no phone.
     */
    private NFeNotaFiscalPropria.NFeEnderecoEntrega getEnderecoEntrega(NFCeEnderecoEntrega endEntrega) {
        NFeNotaFiscalPropria.NFeEnderecoEntrega end = new NFeNotaFiscalPropria.NFeEnderecoEntrega();
        end.setBairro(endEntrega.getBairro());
        end.setCnpjCpf(endEntrega.getCpfCnpj());
        end.setCodigoMunicipio(endEntrega.getCidade().getCodIbgeCompleto());
        end.setUf(endEntrega.getCidade().getUf().getCodIbge());
        end.setCodigoPais(endEntrega.getCidade().getUf().getPais().getCodIbge());
        end.setCep(endEntrega.getCep());
        end.setComplemento(endEntrega.getComplemento());
        end.setNomeMunicipio(endEntrega.getCidade().getDescricao());
        end.setLogradouro(endEntrega.getLogradouro());
        end.setNumero(endEntrega.getNumero());
        return end;
    }

    /**
     * The CNAE and the municipal registration are set together and only when a CNAE is linked. The
     * tax regime code is sent as a string, and the phone is the first filled number chosen by
     * getTelefone.
     */
    private NFeNotaFiscalPropria.NFeEmitente getEmitente(Empresa empresa) {
        NFeNotaFiscalPropria.NFeEmitente emit = new NFeNotaFiscalPropria.NFeEmitente();
        if (empresa.getEmpresaDados().getCnae() != null) {
            emit.setClassificacaoNacionalAtividadesEconomicas(empresa.getEmpresaDados().getCnae().getCodigo());
            emit.setInscricaoMunicipal(empresa.getPessoa().getComplemento().getInscMunicipal());
        }
        emit.setCnpjCpf(empresa.getPessoa().getComplemento().getCnpj());
        emit.setCodRegimeTributario(String.valueOf(empresa.getEmpresaDados().getRegimeTributario().getCodigo()));
        emit.setEndereco(getEndereco(empresa.getPessoa().getEndereco(), getTelefone(empresa.getPessoa().getComplemento())));
        emit.setInscricaoEstadual(empresa.getPessoa().getComplemento().getInscEst());
        emit.setNomeFantasia(empresa.getPessoa().getNomeFantasia());
        emit.setRazaoSocial(empresa.getPessoa().getNome());
        return emit;
    }

    /**
     * Tries fone1, fone2, cel1 and cel2 in that order and returns the first with at least one
     * character. For example, an empty fone1 and a filled fone2 give fone2. The result is null
     * when all four are empty.
     */
    private String getTelefone(Complemento complemento) {
        if (isInf(complemento.getFone1())) {
            return complemento.getFone1();
        } else if (isInf(complemento.getFone2())) {
            return complemento.getFone2();
        } else if (isInf(complemento.getCel1())) {
            return complemento.getCel1();
        } else if (isInf(complemento.getCel2())) {
            return complemento.getCel2();
        } else {
            return null;
        }
    }

    /**
     * Any non-null string with length above zero counts as filled, including one made only of
     * spaces.
     */
    private boolean isInf(String text) {
        return text != null && text.length() > 0;
    }

    /**
     * Shared by the emitter and the billing-unit recipient. The municipality is the full IBGE
     * code, and the UF and country codes come through the cidade, uf and pais chain, which must be
     * complete.
     */
    private NFeNotaFiscalPropria.NFeEndereco getEndereco(Endereco endereco, String telefone) {
        NFeNotaFiscalPropria.NFeEndereco end = new NFeNotaFiscalPropria.NFeEndereco();
        end.setBairro(endereco.getBairro());
        end.setCep(endereco.getCep());
        end.setCodigoMunicipio(endereco.getCidade().getCodIbgeCompleto());
        end.setCodigoPais(endereco.getCidade().getUf().getPais().getCodIbge());
        end.setCodigoUF(endereco.getCidade().getUf().getCodIbge());
        end.setComplemento(endereco.getComplemento());
        end.setDescricaoMunicipio(endereco.getCidade().getDescricao());
        end.setLogradouro(endereco.getLogradouro());
        end.setNumero(endereco.getNumero());
        end.setTelefone(telefone);
        return end;
    }

    /**
     * Same mapping as getEndereco, but from the flat fields of NFCePessoa; only fone1 is used as
     * the phone, and only when non-empty.
     */
    private NFeNotaFiscalPropria.NFeEndereco getEnderecoNFCePessoa(NFCePessoa nfcePessoa) {
        NFeNotaFiscalPropria.NFeEndereco end = new NFeNotaFiscalPropria.NFeEndereco();
        end.setBairro(nfcePessoa.getBairro());
        end.setCep(nfcePessoa.getCep());
        end.setCodigoMunicipio(nfcePessoa.getCidade().getCodIbgeCompleto());
        end.setCodigoPais(nfcePessoa.getCidade().getUf().getPais().getCodIbge());
        end.setCodigoUF(nfcePessoa.getCidade().getUf().getCodIbge());
        end.setComplemento(nfcePessoa.getComplemento());
        end.setDescricaoMunicipio(nfcePessoa.getCidade().getDescricao());
        end.setLogradouro(nfcePessoa.getLogradouro());
        end.setNumero(nfcePessoa.getNumero());

        if ((nfcePessoa.getFone1() != null) && !nfcePessoa.getFone1().isEmpty()) {
            end.setTelefone(nfcePessoa.getFone1());
        }
        return end;
    }

    /**
     * Returns SIM exactly when the note is model 55, the same condition under which getIpi builds
     * a group.
     */
    private EnumConstantsMentorSimNao getItemSujeitoIPI(NFCeItem it) {
        if (ToolMethods.isEquals(it.getNfce().getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFE_55.getCodigo())) {
            return EnumConstantsMentorSimNao.SIM;
        }
        return EnumConstantsMentorSimNao.NAO;
    }

    /**
     * ICMS of the operation (vICMSOp): base times the rate, which is stored as a percentage.
     */
    private Double getCalculoIcmsOperacao(NFCeItemICMS icms) {
        // For example, base 250.00 at rate 18 gives 45.0. The arithmetic is plain Double with no
        // rounding, and a null base or rate throws NullPointerException on unboxing.
        return icms.getValorIcmsTributado() * icms.getAliquotaIcms() / 100;
    }


    /**
     * The consumption UF is the recipient's or the company's UF (from getUF), but only when the
     * item's CFOP is recognised by getUfConsumoComb; otherwise no fuel group is built and null is
     * returned.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoCombustivel getCombustivel(NFCeItem it) {
        String uf = getUfConsumoComb(it.getCfop(), getUF(it));
        if (uf != null) {
            NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoCombustivel c = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoCombustivel();
            c.setCodigoProdutoANP(it.getProduto().getClassificacaoProdutoANP().getCodigo());
            c.setDescricaoProdutoANP(it.getProduto().getClassificacaoProdutoANP().getDescricao());
            c.setUf(uf);

            // Once any of the three gas percentages is positive, all three are copied, including
            // ones that are null or zero.
            if (((it.getProduto().getPercGLP() != null) && ((it.getProduto().getPercGLP() > 0))) ||
                    ((it.getProduto().getPercGNI() != null) && (it.getProduto().getPercGNI() > 0)) ||
                    ((it.getProduto().getPercGNN() != null) && (it.getProduto().getPercGNN() > 0))) {
                c.setPercentualGLPDerivadoPetroleo(it.getProduto().getPercGLP());
                c.setPercentualGasNaturalImportado(it.getProduto().getPercGNI());
                c.setPercentualGasNaturalNacional(it.getProduto().getPercGNN());
                if (it.getProduto().getClassificacaoProdutoANP() != null) {
                    // valorPartida is the item total minus its ICMS, divided by quantity times
                    // unit weight. For example, total 110, ICMS 10, quantity 2 and weight 13 give
                    // 100 / 26 ≈ 3.846. It is also written back into the NFCeItem, so the source
                    // item changes as a side effect. A zero or null ICMS counts as 0.
                    if ((it.getProduto().getPesoUnitario() > 0) && (it.getQuantidadeComercial() > 0)) {
                        Double valorIcms = ((it.getIcms().getValorIcms() != null) && (it.getIcms().getValorIcms() != 0)) ? it.getIcms().getValorIcms() : 0;
                        it.setValorPartida((it.getValorTotal() - valorIcms) / (it.getQuantidadeComercial() * it.getProduto().getPesoUnitario()));
                        c.setValorPartida((it.getValorTotal() - valorIcms) / (it.getQuantidadeComercial() * it.getProduto().getPesoUnitario()));
                    }
                }
            }

            // Pump meter readings (encerrante) are attached only for codes in
            // informarEncerranteByCodigoANP on model 65 notes. getEncerrantes may still return
            // null when the item has no pre-abastecimento.
            if (informarEncerranteByCodigoANP(it.getProduto().getClassificacaoProdutoANP().getCodigo()) &&
                    ToolMethods.isEquals(it.getNfce().getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFCE_65.getCodigo())) {
                c.setEncerrante(getEncerrantes(it));
            }

            // The biodiesel mix index is sent only when it is present and positive.
            if (it.getProduto().getPercIndiceMisturaBioDiesel() != null && it.getProduto().getPercIndiceMisturaBioDiesel() > 0.0d) {
                c.setPercentualIndiceMisturaBio(it.getProduto().getPercIndiceMisturaBioDiesel());
            }

            return c;
        }
        return null;
    }

    /**
     * An exact String.equals test against a fixed list of codes, separate from the list in
     * isValidCodigoANP, though some codes appear in both. A null argument throws
     * NullPointerException.
     */
    public boolean informarEncerranteByCodigoANP(String codigoANP) {
        return codigoANP.equals("810101002") || codigoANP.equals("810101001") || codigoANP.equals("220101005") ||
                codigoANP.equals("220101006") || codigoANP.equals("320103001") || codigoANP.equals("320102002") ||
                codigoANP.equals("320102001") || codigoANP.equals("320102003") || codigoANP.equals("820101033") ||
                codigoANP.equals("820101034") || codigoANP.equals("420106001") || codigoANP.equals("820101011") ||
                codigoANP.equals("820101003") || codigoANP.equals("820101013") || codigoANP.equals("820101012") ||
                codigoANP.equals("420106002") || codigoANP.equals("420301004");
    }

    // Retorna a UF de consumo apenas quando o CFOP e de operacao com combustivel
    public String getUfConsumoComb(Cfop cf, UnidadeFederativa uf) {
        // The CFOP is compared as a dotted string such as "5.656", so the undotted "5656" or a
        // code with spaces does not match. A null CFOP returns null. When a code matches, uf must
        // be non-null because its sigla is read.
        if (cf != null) {
            String cfop = cf.getCodigo();
            if (cfop.equals("1.651") || cfop.equals("1.652") || cfop.equals("1.653") || cfop.equals("1.658") ||
                    cfop.equals("1.659") || cfop.equals("1.660") || cfop.equals("1.661") || cfop.equals("1.662") ||
                    cfop.equals("1.663") || cfop.equals("1.664") ||

                    cfop.equals("2.651") || cfop.equals("2.652") || cfop.equals("2.653") || cfop.equals("2.658") ||
                    cfop.equals("2.659") || cfop.equals("2.660") || cfop.equals("2.661") || cfop.equals("2.662") ||
                    cfop.equals("2.663") || cfop.equals("2.664") ||

                    cfop.equals("3.651") || cfop.equals("3.652") || cfop.equals("3.653") ||

                    cfop.equals("5.651") || cfop.equals("5.652") || cfop.equals("5.653") || cfop.equals("5.654") ||
                    cfop.equals("5.655") || cfop.equals("5.656") || cfop.equals("5.657") || cfop.equals("5.658") ||
                    cfop.equals("5.659") || cfop.equals("5.660") || cfop.equals("5.661") || cfop.equals("5.662") ||
                    cfop.equals("5.663") || cfop.equals("5.664") || cfop.equals("5.665") || cfop.equals("5.666") ||
                    cfop.equals("5.667") ||

                    cfop.equals("6.651") || cfop.equals("6.652") || cfop.equals("6.653") || cfop.equals("6.654") ||
                    cfop.equals("6.655") || cfop.equals("6.656") || cfop.equals("6.657") || cfop.equals("6.658") ||
                    cfop.equals("6.659") || cfop.equals("6.660") || cfop.equals("6.661") || cfop.equals("6.662") ||
                    cfop.equals("6.663") || cfop.equals("6.664") || cfop.equals("6.665") || cfop.equals("6.666") ||
                    cfop.equals("6.667") ||

                    cfop.equals("7.651") || cfop.equals("7.654") || cfop.equals("7.667")) {
                return uf.getSigla();
            }
        }
        return null;
    }

    /**
     * Prefers the billing unit's address UF and falls back to the company's UF when the note has
     * no billing unit.
     */
    private UnidadeFederativa getUF(NFCeItem it) {
        UnidadeFederativa uf = null;
        if (it.getNfce().getUnidadeFatCliente() != null) {
            uf = it.getNfce().getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf();
        } else {
            uf = it.getNfce().getEmpresa().getPessoa().getEndereco().getCidade().getUf();
        }
        return uf;
    }

    /**
     * Billing is never sent for model 65. For other models it is built only when at least one
     * payment, of any status, has titles; otherwise the method returns null.
     */
    private NFeNotaFiscalPropria.NFNotaInfoCobranca getInfoCobranca(NFCe nf) {
        if (Objects.equals(nf.getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFCE_65.getCodigo())) {
            return null;
        }
        boolean possuiTitulos = false;
        if ((nf.getPagamentos() != null) && !nf.getPagamentos().isEmpty()) {
            for (NFCePagamento p : nf.getPagamentos()) {
                if ((p.getTitulos() != null) && !p.getTitulos().isEmpty()) {
                    possuiTitulos = true;
                    break;
                }
            }
        }

        if (!possuiTitulos) {
            return null;
        }

        NFeNotaFiscalPropria.NFNotaInfoCobranca c = new NFeNotaFiscalPropria.NFNotaInfoCobranca();
        Integer cont = 1;
        Double vlrLiqFatura = (double) 0;
        // Only payments whose type has exibirTitulos 1 and whose status is 1 contribute
        // installments. The counter is shared across payments, so two such payments with two and
        // one titles produce installments 1, 2 and 3. Each number is zero-padded to three
        // characters through completaZeros.
        for (NFCePagamento p : nf.getPagamentos()) {
            if (ToolMethods.isEquals(p.getTipoPagamentoNFe().getExibirTitulos(), (short) 1)
                    && ToolMethods.isEquals(p.getStatus(), (short) 1)) {
                for (NFCeTitulo t : p.getTitulos()) {
                    NFeNotaFiscalPropria.NFNotaInfoParcela infParc = new NFeNotaFiscalPropria.NFNotaInfoParcela();
                    infParc.setDataVencimento(LocalDateTime.ofInstant(Instant.ofEpochMilli(t.getDataVencimento().getTime()), ZoneId.systemDefault()).toLocalDate());
                    infParc.setValorParcela(t.getValor());
                    infParc.setNumeroParcela(ToolString.completaZeros(cont.toString(), 3, true));
                    c.getParcelas().add(infParc);
                    cont++;
                    vlrLiqFatura += t.getValor();
                }
            }
        }
        // The invoice group is added only when the installment sum is positive. A note whose
        // titles all sit on non-displayed payments therefore returns a billing object with no
        // installments and no invoice.
        if (vlrLiqFatura > 0) {
            c.setInfoFatura(getInfoFatura(vlrLiqFatura, nf));
        }

        return c;
    }

    /**
     * The invoice number comes from the note number passed through ToolString.refina. The discount
     * is always 0, so the original and net values are both the installment sum: titles of 50 and
     * 30 give 80 in both fields.
     */
    private NFeNotaFiscalPropria.NFNotaInfoFatura getInfoFatura(Double vlrLiqFatura, NFCe nfce) {
        NFeNotaFiscalPropria.NFNotaInfoFatura f = new NFeNotaFiscalPropria.NFNotaInfoFatura();
        f.setNumeroFatura(ToolString.refina(nfce.getNumero().toString()));
        f.setValorDesconto((double) 0);
        f.setValorOriginalFatura(vlrLiqFatura);
        f.setValorLiquidoFatura(vlrLiqFatura);
        return f;
    }

    /**
     * Returns null without a pre-abastecimento. Tank and pump numbers are sent as strings, and the
     * linked bico, its tank and its pump must all be present.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoCombustivel.NFeNotaInfoItemProdutoCombustivelEncerrante getEncerrantes(NFCeItem it) {
        if (it.getPreAbastecimento() == null) {
            return null;
        }
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoCombustivel.NFeNotaInfoItemProdutoCombustivelEncerrante enc =
                new NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoCombustivel.NFeNotaInfoItemProdutoCombustivelEncerrante();
        enc.setNumeroTanque(it.getPreAbastecimento().getBico().getTanqueCombustivel().getNumeroTanque().toString());
        enc.setNumeroBico(it.getPreAbastecimento().getBico().getCodigo());
        enc.setNumeroBomba(it.getPreAbastecimento().getBico().getBombaCombustivel().getNumeroBomba().toString());
        // The initial reading is derived rather than stored: a final reading of 1500.250 after
        // dispensing 40.000 gives 1460.250.
        enc.setValorEncerramentoInicial(it.getPreAbastecimento().getValorEncerrante() - it.getPreAbastecimento().getQuantidade());
        enc.setValorEncerramentoFinal(it.getPreAbastecimento().getValorEncerrante());
        return enc;
    }

    /**
     * Each observation text starts with the note's general observation and then appends each
     * listed observation's content with no separator, skipping null contents. Both texts go
     * through buildOBS for dynamic substitution.
     */
    private NFeNotaFiscalPropria.NFeNotaInfoInformacoesAdicionais getInfoAdicionais(NFCe nfce) {
        NFeNotaFiscalPropria.NFeNotaInfoInformacoesAdicionais info = new NFeNotaFiscalPropria.NFeNotaInfoInformacoesAdicionais();
        StringBuilder obsFisco = new StringBuilder();
        StringBuilder obsContrib = new StringBuilder();

        if (nfce.getObsGeralContrib() != null) {
            obsContrib.append(nfce.getObsGeralContrib());
        }
        if (nfce.getObsGeralFisco() != null) {
            obsFisco.append(nfce.getObsGeralFisco());
        }
        nfce.getObsFisco().forEach(i -> {
            if (i.getConteudo() != null) {
                obsFisco.append(i.getConteudo());
            }
        });
        nfce.getObsContribuinte().forEach(i -> {
            if (i.getConteudo() != null) {
                obsContrib.append(i.getConteudo());
            }
        });

        info.setInformacoesComplementaresInteresseContribuinte(buildOBS(obsContrib.toString(), nfce));
        info.setInformacoesAdicionaisInteresseFisco(buildOBS(obsFisco.toString(), nfce));

        // The emptiness test uses the raw concatenated texts, not the built ones. The section is
        // dropped only when both are empty, so a single filled text keeps the group with an empty
        // other field.
        if (!(ToolMethods.isStrWithData(obsContrib.toString())) && !(ToolMethods.isStrWithData(obsFisco.toString()))) {
            return null;
        }

        return info;
    }

    /**
     * Non-empty text is expanded by ToolTextDynamic.build against the note, with
     * HelperSubOSFinderImpl resolving referenced sub-observations. A template failure prints the
     * stack trace and is rethrown as a RuntimeException with the original message, aborting the
     * note. Null or empty text returns "" without calling the builder.
     */
    private static String buildOBS(String obsFat, NFCe nfce) {
        HelperSubOSFinderImpl helper = new HelperSubOSFinderImpl();
        if (obsFat != null && !obsFat.isEmpty()) {
            try {
                return ToolTextDynamic.build(nfce, obsFat, helper);
            } catch (ExceptionInvalidData | ExceptionReflection e) {
                e.printStackTrace();
                throw new RuntimeException(e.getMessage());
            }
        }
        return "";
    }

    /**
     * When the planned exit falls on the same calendar day as emission, the emission timestamp is
     * used, so its time of day is kept. Otherwise the planned exit date is used as stored.
     */
    private Date getDataSaida(NFCe nfce) {
        if (ToolDate.dataSemHora(nfce.getDataEmissao()).equals(ToolDate.dataSemHora(nfce.getDataPrevSaida()))) {
            return nfce.getDataEmissao();
        }
        return nfce.getDataPrevSaida();
    }

    /**
     * The medicine group exists only when the product has an ANVISA code with text. The maximum
     * consumer price is copied from valorMaximoConsumo as stored, even when null.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoMedicamento getMedicamento(NFCeItem it) {
        if (ToolMethods.isStrWithData(it.getProduto().getCodAnvisa())) {
            NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoMedicamento med = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoMedicamento();
            med.setPrecoMaximoConsumidor(it.getProduto().getValorMaximoConsumo());
            if (!ToolMethods.isNull(it.getProduto().getCodAnvisa())) {
                med.setCodigoProdutoAnvisa(it.getProduto().getCodAnvisa());
            }
            return med;
        }
        return null;
    }

    /**
     * Produces one traceability entry per item lot when lots exist. Otherwise it produces a single
     * entry from the item's own lot fields, with the commercial quantity and no aggregation code.
     */
    private List<NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoRastreabilidade> getRastros(NFCeItem it) {
        List<NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoRastreabilidade> ret = new ArrayList<>();
        if (ToolMethods.isWithData(it.getLotes())) {
            it.getLotes().forEach((lt) -> ret.add(getSingleRastro(lt.getNumeroLote(), lt.getDataFabricacao(), lt.getDataValidade(), lt.getQuantidade(), lt.getCodigoAgregacao())));
        } else {
            ret.add(getSingleRastro(it.getNrLoteFabricacao(), it.getDataFabricacao(), it.getDataValidade(), it.getQuantidadeComercial(), null));
        }
        return ret;
    }

    /**
     * Missing data gets fixed defaults: lot "UNICO", aggregation code "-", and dates relative to
     * the current moment in the JVM's default zone.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoRastreabilidade getSingleRastro(String numeroLote, Date dataFabricacao, Date dataValidade, Double quantidade, String codigoAgregacao) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoRastreabilidade r = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoRastreabilidade();
        if (ToolMethods.isStrWithData(numeroLote)) {
            r.setNumeroLote(numeroLote);
        } else {
            r.setNumeroLote("UNICO");
        }

        if (dataFabricacao != null) {
            r.setDataFabricacao(LocalDateTime.ofInstant(Instant.ofEpochMilli(dataFabricacao.getTime()), ZoneId.systemDefault()).toLocalDate());
        } else {
            // The default manufacturing date is 30 days before now and the default expiry 365 days
            // after now. A conversion on 10 March would thus send 8 February and 10 March of the
            // following year (9 March if a 29 February falls in between).
            Date dataFab = ToolDate.previousDays(new Date(), 30);
            r.setDataFabricacao(LocalDateTime.ofInstant(Instant.ofEpochMilli(dataFab.getTime()), ZoneId.systemDefault()).toLocalDate());
        }

        if (dataValidade != null) {
            r.setDataValidade(LocalDateTime.ofInstant(Instant.ofEpochMilli(dataValidade.getTime()), ZoneId.systemDefault()).toLocalDate());
        } else {
            Date dataVal = ToolDate.nextDays(new Date(), 365);
            r.setDataValidade(LocalDateTime.ofInstant(Instant.ofEpochMilli(dataVal.getTime()), ZoneId.systemDefault()).toLocalDate());
        }
        r.setQuantidadeLote(quantidade);
        r.setCodigoAgregacao((ToolMethods.isNull(codigoAgregacao)) ? "-" : codigoAgregacao);
        return r;
    }

    /**
     * Unlike the fully taxed, reduced-base and deferred builders, this one tolerates a null
     * modalidade. The base, rate, value and desonerated amount are copied as stored, and the
     * reason code is added only when a motivo exists.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS90 getIcms90(NFCeItemICMS icms) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS90 ret = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS90();

        ret.setOrigem(ConstNFeOrigemProcedencia.valueOfCodigo(icms.getIncidenciaIcms().getCodigo().substring(0, 1)));
        ret.setCodSituacaoTributariaCST(icms.getIncidenciaIcms().getCodigo().substring(1));
        ret.setValorTributo(icms.getValorIcms());

        if (icms.getModalidadeIcms() != null) {
            ret.setCodModalidadeBCICMS(icms.getModalidadeIcms().getCodigo());
        }
        ret.setPercentualReducaoBC(icms.getPercRedBCIcms());

        ret.setValorBC(icms.getValorIcmsTributado());
        ret.setPercentualAliquota(icms.getAliquotaIcms());
        ret.setValorICMSDesoneracao(icms.getValorIcmsDesonerado());
        if (icms.getMotivoDesoneracaoIcms() != null) {
            ret.setCodigoDesoneracaoIcms(icms.getMotivoDesoneracaoIcms().getCodigo());
        }
        // Both poverty-fund percentages are always sent as 0.0, whatever the item holds.
        ret.setPercentualFundoCombatePobreza(0.0);
        ret.setPercentualFundoCombatePobrezaST(0.0);
        return ret;
    }

    /**
     * Resolves sub-observation ids for ToolTextDynamic: getSubOSText returns the stored
     * observation text, and getSubOSTextCond returns its application condition. Both return null
     * for a null id or an unknown record.
     */
    private static class HelperSubOSFinderImpl implements ToolTextDynamic.HelperSubOSFinder {

        public HelperSubOSFinderImpl() {
        }

        @Override
        public String getSubOSText(Long id) {
            if (id == null) {
                return null;
            }
            // The service is fetched from Main.getBean on every call, and nothing is cached, so
            // each reference in a template causes its own lookup.
            ObjectObsDinamica obs = Main.getBean(ServiceObjectObsDinamica.class).get(id);
            return (obs != null) ? obs.getObservacao() : null;
        }

        @Override
        public String getSubOSTextCond(Long id) {
            if (id == null) {
                return null;
            }
            ObjectObsDinamica obs = Main.getBean(ServiceObjectObsDinamica.class).get(id);
            return (obs != null) ? obs.getCondicaoAplicacao() : null;
        }
    }

    /**
     * Sorts the given list in place by numeroItem and returns the same list, so the caller's NFCe
     * item list is reordered. Collections.sort is stable, so items with equal numbers keep their
     * relative order. Every item must have a non-null numeroItem, since compareTo is called on it.
     */
    private List ordenaListItens(List<NFCeItem> list) {
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                NFCeItem n1 = (NFCeItem) o1;
                NFCeItem n2 = (NFCeItem) o2;
                return n1.getNumeroItem().compareTo(n2.getNumeroItem());
            }
        });
        return list;
    }
}
