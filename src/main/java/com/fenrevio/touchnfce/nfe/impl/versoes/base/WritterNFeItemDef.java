/*
 * Turns the items of an NFeNotaFiscalPropria into the nfe400 item objects of the fincatto
 * documentofiscal library, one NFNotaInfoItem per source item. getItens is the entry point: for
 * each item it builds the tax tree through getImpostoItem, which hands each tax group to its own
 * helper, and the product through getProdutoItem, which hands vehicle, fuel, medicine, weapon,
 * trace, import and export data to theirs. The class has no fields, so helpers share nothing but
 * their arguments. Doubles become BigDecimal through toBig with half-even rounding, internal enums
 * are matched to library enums by code, and optional groups are filled only when flagged, present
 * or positive.
 */
package com.fenrevio.touchnfce.nfe.impl.versoes.base;

import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoCombustivelTipo;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoEspecieVeiculo;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoImpostoTributacaoIBSCBS;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoImpostoTributacaoICMS;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoItemModalidadeBCICMS;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoItemModalidadeBCICMSST;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoItemProdutoArmamentoTipo;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoItemProdutoVeiculoCondicao;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoItemProdutoVeiculoCondicaoChassi;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoItemProdutoVeiculoRestricao;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoItemProdutoVeiculoTipoOperacao;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoSituacaoTributariaCOFINS;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoSituacaoTributariaIPI;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoSituacaoTributariaPIS;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoTipoVeiculo;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoVeiculoCor;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaMotivoDesoneracaoICMS;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaSituacaoOperacionalSimplesNacional;
import com.fincatto.documentofiscal.nfe400.classes.NFOrigem;
import com.fincatto.documentofiscal.nfe400.classes.NFProdutoCompoeValorNota;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFFormaImportacaoIntermediacao;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFImpostoDevolvido;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFIndicadorEscalaRelevante;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFInformacaoImpostoDevolvido;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItem;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemDetalheExportacao;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemExportacaoIndireta;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImposto;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoCOFINS;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoCOFINSAliquota;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoCOFINSNaoTributavel;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoCOFINSOutrasOperacoes;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoCOFINSQuantidade;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoCOFINSST;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoIBSCBS;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoIBSCBSCredPresIBSZFM;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoIBSCBSGrupoEstornoCredito;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoIBSCBSGCredPresOper;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoIBSCBSMonofasia;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoIBSCBSMonofasicaGMonoPadrao;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoIBSCBSTIBS;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoIBSCBSTransfCred;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoICMS;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoICMS00;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoICMS10;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoICMS20;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoICMS30;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoICMS40;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoICMS51;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoICMS60;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoICMS61;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoICMS70;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoICMS90;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoICMSPartilhado;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoICMSSN101;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoICMSSN102;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoICMSSN201;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoICMSSN202;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoICMSSN500;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoICMSSN900;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoICMSST;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoICMSUFDestino;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoIPI;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoIPINaoTributado;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoIPITributado;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoISSQN;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoImportacao;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoPIS;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoPISAliquota;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoPISNaoTributado;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoPISOutrasOperacoes;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoPISQuantidade;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoPISST;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemIndicadorExigibilidadeISS;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemIndicadorIncentivoFiscal;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemProduto;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemProdutoArmamento;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemProdutoCombustivel;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemProdutoCombustivelCIDE;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemProdutoCombustivelEncerrante;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemProdutoDeclaracaoImportacao;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemProdutoDeclaracaoImportacaoAdicao;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemProdutoMedicamento;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemProdutoRastreabilidade;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemProdutoVeiculo;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFViaTransporteInternacional;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstNFeIncidenciaIcms;
import com.fenrevio.basementorclientwebservices.UtilMethods;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

/**
 * Abstract base whose shown members are all concrete. getItens is the only public method; every
 * other method is a private mapper that builds a fresh library object from its argument and
 * returns it.
 */
public abstract class WritterNFeItemDef {

    /**
     * Builds the output list in the iteration order of nf.getItens(), one NFNotaInfoItem per
     * source item, each with its own tax, product and optional returned-tax group. The item number
     * is stored on the item and also passed to getProdutoItem, which uses it to pick out the first
     * item in homologation. An empty source list gives an empty result. nf and each item's imposto
     * and produto must be non-null, because their getters are called without checks.
     */
    public List<NFNotaInfoItem> getItens(NFeNotaFiscalPropria nf) {
        List<NFNotaInfoItem> ret = new LinkedList<>();
        nf.getItens().forEach((i) -> {
            NFNotaInfoItem item = new NFNotaInfoItem();
            item.setImposto(getImpostoItem(i.getImposto()));
            item.setImpostoDevolvido(getImpostoDevolvidoItem(i.getImpostoDevolvido()));
            item.setInformacoesAdicionais(i.getInformacoesAdicionais());
            item.setNumeroItem(i.getNumeroItem());
            item.setProduto(getProdutoItem(i.getProduto(), nf, i.getNumeroItem()));
            // vItem is written only for a non-null total above zero, so a total of 0.0 or a
            // negative total leaves the field unset instead of writing zero. The null check comes
            // first because the Double is unboxed in the comparison.
            if (ToolMethods.isNotNull(i.getValorTotalItemDoc()) && i.getValorTotalItemDoc() > 0) {
                item.setVItem(UtilMethods.formatMoney(i.getValorTotalItemDoc()));
            }
            ret.add(item);
        });
        return ret;
    }

    /**
     * Null-tolerant wrapper around ToolString.clearSpecialCharacXML: null comes back as null so
     * optional text stays absent, and any other string goes through the cleaner. It is applied
     * only to free-text fields (product code, barcodes, descriptions, customer order number,
     * colour description, weapon description, clearance place). NCM, CFOP and similar codes are
     * not passed through it.
     */
    private String clearStringXml(final String str) {
        if (str == null) {
            return null;
        }
        return ToolString.clearSpecialCharacXML(str);
    }

    /**
     * Copies one product into an NFNotaInfoItemProduto. Quantities are scaled to 4 decimals, unit
     * values to 6 and money to 2 through toBig. The quantity, unit value and gross total getters
     * must be non-null because toBig unboxes them. The import, export and trace lists must be
     * non-null because their helpers loop over them directly. Vehicle, medicine, weapons, fuel and
     * RECOPI are attached only when present.
     */
    private NFNotaInfoItemProduto getProdutoItem(NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto produto, NFeNotaFiscalPropria nf, final Integer numeroItem) {
        NFNotaInfoItemProduto p = new NFNotaInfoItemProduto();
        p.setCodigo(clearStringXml(produto.getCodigo()));
        p.setCodigoDeBarrasGtin(clearStringXml(produto.getCodigoDeBarras()));
        p.setCodigoDeBarrasGtinTributavel(clearStringXml(produto.getCodigoDeBarrasTributavel()));
        // All three conditions must hold for the fixed homologation notice to replace the
        // description: the environment is HOMOLOGACAO, this is item number 1, and the document
        // model's code equals the NFCE_65 code. An NFC-e in homologation with three items gets the
        // notice on item 1 and cleaned real descriptions on items 2 and 3. Any other model in
        // homologation keeps every real description.
        if (((nf.getIdentificacao().getAmbiente() == ConstAmbiente.HOMOLOGACAO) && (numeroItem == 1))
                && ((ToolMethods.isEquals(nf.getIdentificacao().getModelo().getCodigo(), EnumConstantsModeloDocFiscal.NFCE_65.getCodigo())))) {
            p.setDescricao("NOTA FISCAL EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL");
        } else {
            p.setDescricao(clearStringXml(produto.getDescricao()));
        }
        p.setNcm(produto.getNcm());
        p.setNomeclaturaValorAduaneiroEstatistica(produto.getNomeclaturaValorAduaneiroEstatistica());
        // The specifier code and the manufacturer CNPJ are set only when non-null, so a missing
        // value leaves the library field at its default rather than assigning null explicitly.
        if (produto.getCodigoEspecificadorSituacaoTributaria() != null) {
            p.setCodigoEspecificadorSituacaoTributaria(produto.getCodigoEspecificadorSituacaoTributaria());
        }
        // The scale indicator is matched by its code: the source enum's getCodigo feeds the
        // library enum's valueOfCodigo. Every enum conversion in this class follows this pattern.
        if (produto.getIndicadorEscalaRelevante() != null) {
            p.setIndicadorEscalaRelevante(NFIndicadorEscalaRelevante.valueOfCodigo(produto.getIndicadorEscalaRelevante().getCodigo()));
        }
        if (produto.getCnpjFabricanteMercadoria() != null) {
            p.setCnpjFabricanteMercadoria(produto.getCnpjFabricanteMercadoria());
        }
        // The tax benefit code, EXTIPI, NCM and NVE are copied unchanged.
        p.setCodigoBeneficioFiscalUF(produto.getCodigoBeneficioFiscalUF());
        p.setExtipi(produto.getExtipi());
        // CFOP is the only field here passed through ToolString.onlyNumbers before being stored.
        p.setCfop(ToolString.onlyNumbers(produto.getCfop()));
        p.setUnidadeComercial(produto.getUnidadeComercial());
        // Scales differ by field. A quantity of 2.50005 at 4 decimals becomes 2.5000, because
        // half-even keeps the even digit 0. A unit value of 0.3333335 at 6 decimals becomes
        // 0.333334, because the kept digit 3 is odd. The gross total uses the 2-decimal overload.
        p.setQuantidadeComercial(toBig(produto.getQuantidadeComercial(), 4));
        p.setValorUnitario(toBig(produto.getValorUnitario(), 6));
        p.setValorTotalBruto(toBig(produto.getValorTotalBruto()));
        p.setUnidadeTributavel(produto.getUnidadeTributavel());
        p.setQuantidadeTributavel(toBig(produto.getQuantidadeTributavel(), 4));
        p.setValorUnitarioTributavel(toBig(produto.getValorUnitarioTributavel(), 6));

        // Freight, insurance, discount and other expenses are optional. Each is written only when
        // non-null and above zero, so a 0.0 discount leaves the field unset instead of writing
        // 0.00.
        if (produto.getValorFrete() != null && produto.getValorFrete() > 0) {
            p.setValorFrete(toBig(produto.getValorFrete()));
        }
        if (produto.getValorSeguro() != null && produto.getValorSeguro() > 0) {
            p.setValorSeguro(toBig(produto.getValorSeguro()));
        }
        if (produto.getValorDesconto() != null && produto.getValorDesconto() > 0) {
            p.setValorDesconto(toBig(produto.getValorDesconto()));
        }
        if (produto.getValorOutrasDespesasAcessorias() != null && produto.getValorOutrasDespesasAcessorias() > 0) {
            p.setValorOutrasDespesasAcessorias(toBig(produto.getValorOutrasDespesasAcessorias()));
        }
        // compoeValorNota is dereferenced without a check, so every source product must carry it.
        p.setCompoeValorNota(NFProdutoCompoeValorNota.valueOfCodigo(produto.getCompoeValorNota().getCodigo()));
        // The import declaration and export detail lists are converted unconditionally. An empty
        // source list gives an empty output list; a null one would fail inside the helper's
        // for-each loop.
        p.setDeclaracoesImportacao(getDeclaracoesImportacao(produto.getDeclaracoesImportacao()));
        p.setDetalhesExportacao(getDetalhesExportacao(produto.getDetalhesExportacao()));
        p.setNumeroPedidoCliente(clearStringXml(produto.getNumeroPedidoCliente()));
        p.setNumeroPedidoItemCliente(produto.getNumeroPedidoItemCliente());
        p.setNumeroControleFCI(produto.getNumeroControleFCI());
        // Trace records are converted the same way, unconditionally, with one output record per
        // source batch.
        p.setRastros(getRastros(produto.getRastros()));
        // Vehicle, medicine and fuel are attached only when present. Weapons also need a non-empty
        // list, so an empty list leaves the field unset instead of writing an empty group.
        if (produto.getVeiculo() != null) {
            p.setVeiculo(getVeiculo(produto.getVeiculo()));
        }
        if (produto.getMedicamento() != null) {
            p.setMedicamento(getMedicamentos(produto.getMedicamento()));
        }
        if (produto.getArmamentos() != null && produto.getArmamentos().size() > 0) {
            p.setArmamentos(getArmamentos(produto.getArmamentos()));
        }
        if (produto.getCombustivel() != null) {
            p.setCombustivel(getCombustivel(produto.getCombustivel()));
        }
        // RECOPI is copied only when non-null and non-empty; an empty string leaves the field
        // unset.
        if ((produto.getNumeroRECOPI() != null) && (produto.getNumeroRECOPI().length() > 0)) {
            p.setNumeroRECOPI(produto.getNumeroRECOPI());
        }
        if (produto.getCodigoEspecificadorSituacaoTributaria() != null) {
            p.setCodigoEspecificadorSituacaoTributaria(produto.getCodigoEspecificadorSituacaoTributaria());
        }
        return p;
    }

    /**
     * Maps one vehicle group and returns null for a null source. Every enum-valued property is
     * read through getCodigo without a check, so all of them must be set: operation type, fuel
     * type, vehicle type, species, chassis condition, condition, DENATRAN colour and restriction.
     * Net weight, gross weight and traction capacity become 2-decimal BigDecimals. The remaining
     * values, such as chassis, engine number and years, pass through unchanged.
     */
    private NFNotaInfoItemProdutoVeiculo getVeiculo(NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoVeiculo veiculo) {
        if (veiculo == null) {
            return null;
        }
        NFNotaInfoItemProdutoVeiculo v = new NFNotaInfoItemProdutoVeiculo();
        v.setTipoOperacao(NFNotaInfoItemProdutoVeiculoTipoOperacao.valueOfCodigo(veiculo.getTipoOperacao().getCodigo()));
        v.setChassi(veiculo.getChassi());
        v.setCodigoCor(veiculo.getCodigoCor());
        v.setDescricaoCor(clearStringXml(veiculo.getDescricaoCor()));
        v.setPotencia(veiculo.getPotencia());
        v.setCilindrada(veiculo.getCilindrada());
        v.setPesoLiquido(toBig(veiculo.getPesoLiquido()));
        v.setPesoBruto(toBig(veiculo.getPesoBruto()));
        v.setNumeroSerie(veiculo.getNumeroSerie());
        v.setTipoCombustivel(NFNotaInfoCombustivelTipo.valueOfCodigo(veiculo.getTipoCombustivel().getCodigo()));
        v.setNumeroMotor(veiculo.getNumeroMotor());
        v.setCapacidadeMaximaTracao(toBig(veiculo.getCapacidadeMaximaTracao()));
        v.setDistanciaEntreEixos(veiculo.getDistanciaEntreEixos());
        v.setAnoModeloFabricacao(veiculo.getAnoModeloFabricacao());
        v.setAnoFabricacao(veiculo.getAnoFabricacao());
        v.setTipoPintura(veiculo.getTipoPintura());
        v.setTipoVeiculo(NFNotaInfoTipoVeiculo.valueOfCodigo(veiculo.getTipoVeiculo().getCodigo()));
        v.setEspecieVeiculo(NFNotaInfoEspecieVeiculo.valueOfCodigo(veiculo.getEspecieVeiculo().getCodigo()));
        v.setCondicaoChassi(NFNotaInfoItemProdutoVeiculoCondicaoChassi.valueOfCodigo(veiculo.getCondicaoChassi().getCodigo()));
        v.setCondicao(NFNotaInfoItemProdutoVeiculoCondicao.valueOfCodigo((veiculo.getCondicao().getCodigo())));
        v.setCodigoMarcaModelo(veiculo.getCodigoMarcaModelo());
        // The DENATRAN colour is matched by code through NFNotaInfoVeiculoCor. codigoCor is copied
        // as given, and descricaoCor is copied after XML cleaning.
        v.setCodigoCorDENATRAN(NFNotaInfoVeiculoCor.valueOfCodigo(veiculo.getCorDENATRAN().getCodigo()));
        v.setLotacao(veiculo.getLotacao());
        v.setRestricao(NFNotaInfoItemProdutoVeiculoRestricao.valueOfCodigo(veiculo.getRestricao().getCodigo()));
        return v;
    }

    /**
     * Produces one output weapon per source entry, in list order. The description is XML-cleaned,
     * both serial numbers are copied, and the weapon type is matched by code, so each entry needs
     * a type.
     */
    private List<NFNotaInfoItemProdutoArmamento> getArmamentos(List<NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoArmamento> armamentos) {
        List<NFNotaInfoItemProdutoArmamento> ret = new LinkedList<>();
        for (NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoArmamento arm : armamentos) {
            NFNotaInfoItemProdutoArmamento a = new NFNotaInfoItemProdutoArmamento();
            a.setDescricao(clearStringXml(arm.getDescricao()));
            a.setNumeroSerieArma(arm.getNumeroSerieArma());
            a.setNumeroSerieCano(arm.getNumeroSerieCano());
            a.setTipo(NFNotaInfoItemProdutoArmamentoTipo.valueOfCodigo(arm.getTipo().getCodigo()));
            ret.add(a);
        }
        return ret;
    }

    /**
     * Maps the fuel group and returns null for a null source. The ANP code and description are
     * copied. The gas and LPG percentages travel together as one block, and the encerrante and
     * biodiesel mix are each optional.
     */
    private NFNotaInfoItemProdutoCombustivel getCombustivel(NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoCombustivel combustivel) {
        if (combustivel == null) {
            return null;
        }
        NFNotaInfoItemProdutoCombustivel comb = new NFNotaInfoItemProdutoCombustivel();
        comb.setCodigoProdutoANP(combustivel.getCodigoProdutoANP());
        comb.setDescricaoProdutoANP(combustivel.getDescricaoProdutoANP());
        // The UF is resolved by passing the raw source value straight to
        // DFUnidadeFederativa.valueOfCodigo.
        comb.setUf(DFUnidadeFederativa.valueOfCodigo(combustivel.getUf()));
        // All three percentages are written together once any one of them is above zero. Because
        // all three then pass through toBig, the other two must be non-null. For example LPG 60.0,
        // national gas 40.0 and imported gas 0.0 enter the block and write 60.00, 40.00 and 0.00.
        if (((combustivel.getPercentualGLPDerivadoPetroleo() != null) && (combustivel.getPercentualGLPDerivadoPetroleo() > 0)) || ((combustivel.getPercentualGasNaturalImportado() != null) && (combustivel.getPercentualGasNaturalImportado() > 0)) || ((combustivel.getPercentualGasNaturalNacional() != null) && (combustivel.getPercentualGasNaturalNacional() > 0))) {
            comb.setPercentualGasNaturalImportado(toBig(combustivel.getPercentualGasNaturalImportado()));
            comb.setPercentualGasNaturalNacional(toBig(combustivel.getPercentualGasNaturalNacional()));
            comb.setPercentualGLPDerivadoPetroleo(toBig(combustivel.getPercentualGLPDerivadoPetroleo()));
            // The starting value is written only inside the percentage block. When all three
            // percentages are zero or null, it is dropped even if the source sets it.
            if (combustivel.getValorPartida() != null) {
                comb.setValorPartida(toBig(combustivel.getValorPartida()));
            }
        }
        // The encerrante is mapped by getEncerrantesCombustivel, which has no null guard of its
        // own, so this check is what keeps a missing encerrante out.
        if (combustivel.getEncerrante() != null) {
            comb.setEncerrante(getEncerrantesCombustivel(combustivel.getEncerrante()));
        }
        // The biodiesel mix percentage is written only when above zero, scaled to 2 decimals.
        if ((combustivel.getPercentualIndiceMisturaBio() != null) && (combustivel.getPercentualIndiceMisturaBio() > 0)) {
            comb.setPercentualMisturaBiodiesel(toBig(combustivel.getPercentualIndiceMisturaBio()));
        }
        return comb;
    }

    /**
     * Builds a CIDE group and returns null for a null source. Base quantity, value and rate are
     * all scaled to 2 decimals, so each getter must be non-null.
     */
    private NFNotaInfoItemProdutoCombustivelCIDE getCide(NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoCombustivel.NFeNotaInfoItemProdutoCombustivelCIDE cide) {
        if (cide == null) {
            return null;
        }
        NFNotaInfoItemProdutoCombustivelCIDE c = new NFNotaInfoItemProdutoCombustivelCIDE();
        c.setQuantidadeBCCIDE(toBig(cide.getQuantidadeBCCIDE()));
        c.setValor(toBig(cide.getValor()));
        c.setValorAliquota(toBig(cide.getValorAliquota()));
        return c;
    }

    /**
     * Null-guarded mapping of an encerrante, with the same fields as getEncerrantesCombustivel.
     * Nozzle, pump and tank numbers are copied, and the start and end meter readings are scaled to
     * 2 decimals.
     */
    private NFNotaInfoItemProdutoCombustivelEncerrante getEncerrante(NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoCombustivel.NFeNotaInfoItemProdutoCombustivelEncerrante encerrante) {
        if (encerrante == null) {
            return null;
        }
        NFNotaInfoItemProdutoCombustivelEncerrante enc = new NFNotaInfoItemProdutoCombustivelEncerrante();
        enc.setNumeroBico(encerrante.getNumeroBico());
        enc.setNumeroBomba(encerrante.getNumeroBomba());
        enc.setNumeroTanque(encerrante.getNumeroTanque());
        enc.setValorEncerramentoFinal(toBig(encerrante.getValorEncerramentoFinal()));
        enc.setValorEncerramentoInicial(toBig(encerrante.getValorEncerramentoInicial()));
        return enc;
    }

    /**
     * Maps the medicine group and returns null for a null source. The maximum consumer price is
     * scaled to 2 decimals and must be non-null.
     */
    private NFNotaInfoItemProdutoMedicamento getMedicamentos(NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoMedicamento medicamento) {
        if (medicamento == null) {
            return null;
        }
        NFNotaInfoItemProdutoMedicamento med = new NFNotaInfoItemProdutoMedicamento();
        med.setCodigoProdutoAnvisa(medicamento.getCodigoProdutoAnvisa());
        med.setPrecoMaximoConsumidor(toBig(medicamento.getPrecoMaximoConsumidor()));
        // The exemption reason is kept only when the ANVISA code, as already copied into med,
        // equals ISENTO ignoring case, so "isento" and "Isento" both qualify. Any other code drops
        // the reason even if the source has one. A null code skips the comparison entirely.
        if (med.getCodigoProdutoAnvisa() != null) {
            if (med.getCodigoProdutoAnvisa().equalsIgnoreCase("ISENTO")) {
                med.setMotivoIsencao(medicamento.getMotivoIsencao());
            }
        }
        return med;
    }

    /**
     * Produces one output trace record per source batch, in list order. Aggregation code, dates
     * and batch number pass through unchanged, and the batch quantity is scaled to 2 decimals.
     */
    private List<NFNotaInfoItemProdutoRastreabilidade> getRastros(List<NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoRastreabilidade> rastros) {
        List<NFNotaInfoItemProdutoRastreabilidade> ret = new LinkedList<>();
        for (NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoRastreabilidade rast : rastros) {
            NFNotaInfoItemProdutoRastreabilidade r = new NFNotaInfoItemProdutoRastreabilidade();
            r.setCodigoAgregacao(rast.getCodigoAgregacao());
            r.setDataFabricacao(rast.getDataFabricacao());
            r.setDataValidade(rast.getDataValidade());
            r.setNumeroLote(rast.getNumeroLote());
            r.setQuantidadeLote(toBig(rast.getQuantidadeLote()));
            ret.add(r);
        }
        return ret;
    }

    /**
     * Produces one export detail per source entry, in list order. The indirect-export subgroup is
     * null when the source entry has none.
     */
    private List<NFNotaInfoItemDetalheExportacao> getDetalhesExportacao(List<NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemDetalheExportacao> detalhesExportacao) {
        List<NFNotaInfoItemDetalheExportacao> ret = new LinkedList<>();
        for (NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemDetalheExportacao det : detalhesExportacao) {
            NFNotaInfoItemDetalheExportacao d = new NFNotaInfoItemDetalheExportacao();
            // The drawback act number becomes a BigInteger through BigInteger.valueOf, which takes
            // a long.
            d.setNumeroAtoConcessorioDrawback(BigInteger.valueOf(det.getAtoConcessorioDrawback()));
            d.setExportacaoIndireta(getInfoExportacaoIndireta(det.getExportacaoIndireta()));
            ret.add(d);
        }
        return ret;
    }

    /**
     * Maps an indirect export and returns null for a null source. The access key is copied, the
     * registration number becomes a BigInteger, and the exported quantity is scaled to 2 decimals.
     */
    private NFNotaInfoItemExportacaoIndireta getInfoExportacaoIndireta(NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemDetalheExportacao.NFeNotaInfoItemExportacaoIndireta exportacaoIndireta) {
        if (exportacaoIndireta == null) {
            return null;
        }
        NFNotaInfoItemExportacaoIndireta ind = new NFNotaInfoItemExportacaoIndireta();
        ind.setChaveAcessoNFe(exportacaoIndireta.getChaveAcessoNFe());
        ind.setNumeroRegistroExportacao(BigInteger.valueOf(exportacaoIndireta.getNumeroRegistroExportacao()));
        ind.setQuantidadeItemEfetivamenteExportado(toBig(exportacaoIndireta.getQuantidadeItemEfetivamenteExportado()));
        return ind;
    }

    /**
     * Produces one import declaration per source entry, with its additions list built first by
     * getAdicoes. The clearance place is XML-cleaned, the AFRMM value is scaled to 2 decimals, and
     * CNPJ, exporter code, dates and registration number are copied as given.
     */
    private List<NFNotaInfoItemProdutoDeclaracaoImportacao> getDeclaracoesImportacao(List<NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoDeclaracaoImportacao> declaracoesImportacao) {
        List<NFNotaInfoItemProdutoDeclaracaoImportacao> ret = new LinkedList<>();
        for (NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoDeclaracaoImportacao d : declaracoesImportacao) {
            NFNotaInfoItemProdutoDeclaracaoImportacao aux = new NFNotaInfoItemProdutoDeclaracaoImportacao();
            aux.setAdicoes(getAdicoes(d.getAdicoes()));
            aux.setCnpj(d.getCnpj());
            aux.setCodigoExportador(d.getCodigoExportador());
            aux.setDataDesembaraco(d.getDataDesembaraco());
            aux.setDataRegistro(d.getDataRegistro());
            // The intermediation form and the international transport mode are matched by code, so
            // both must be set. The clearance and third-party UFs go through
            // DFUnidadeFederativa.valueOfCodigo on their raw source values.
            aux.setFormaImportacaoIntermediacao(NFFormaImportacaoIntermediacao.valueOfCodigo(d.getFormaImportacaoIntermediacao().getCodigo()));
            aux.setLocalDesembaraco(clearStringXml(d.getLocalDesembaraco()));
            aux.setNumeroRegistro(d.getNumeroRegistro());
            aux.setTransporteInternacional(NFViaTransporteInternacional.valueOfCodigo(d.getTransporteInternacional().getCodigo()));
            aux.setUfDesembaraco(DFUnidadeFederativa.valueOfCodigo(d.getUfDesembaraco()));
            aux.setUfTerceiro(DFUnidadeFederativa.valueOfCodigo(d.getUfTerceiro()));
            aux.setValorAFRMM(toBig(d.getValorAFRMM()));
            ret.add(aux);
        }
        return ret;
    }

    /**
     * Produces one output addition per source addition, in list order. Number and manufacturer
     * code are copied, the discount is scaled to 2 decimals, and the drawback act number becomes a
     * BigInteger. The list is looped directly, so it must be non-null.
     */
    private List<NFNotaInfoItemProdutoDeclaracaoImportacaoAdicao> getAdicoes(List<NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoDeclaracaoImportacao.NFeNotaInfoItemProdutoDeclaracaoImportacaoAdicao> adicoes) {
        List<NFNotaInfoItemProdutoDeclaracaoImportacaoAdicao> ret = new LinkedList<>();
        for (NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoDeclaracaoImportacao.NFeNotaInfoItemProdutoDeclaracaoImportacaoAdicao ad : adicoes) {
            NFNotaInfoItemProdutoDeclaracaoImportacaoAdicao adicao = new NFNotaInfoItemProdutoDeclaracaoImportacaoAdicao();
            adicao.setCodigoFabricante(ad.getCodigoFabricante());
            adicao.setDesconto(toBig(ad.getDesconto()));
            adicao.setNumero(ad.getNumero());
            adicao.setNumeroAtoConcessorioDrawback(BigInteger.valueOf(ad.getNumeroAtoConcessorioDrawback()));
            adicao.setCodigoFabricante(ad.getCodigoFabricante());
            ret.add(adicao);
        }
        return ret;
    }

    /**
     * Returns null when the source has no returned tax, leaving the item's group empty. Otherwise
     * it builds two objects: the outer group with the return percentage, and an inner
     * NFInformacaoImpostoDevolvido with the returned IPI value, both at 2 decimals. The inner
     * object is linked into the outer one before returning.
     */
    private NFImpostoDevolvido getImpostoDevolvidoItem(NFeNotaFiscalPropriaItem.NFeImpostoDevolvido impostoDevolvido) {
        if (impostoDevolvido == null) {
            return null;
        }
        NFImpostoDevolvido dev = new NFImpostoDevolvido();
        NFInformacaoImpostoDevolvido imp = new NFInformacaoImpostoDevolvido();
        dev.setPercentualDevolucao(toBig(impostoDevolvido.getPercentualDevolucao()));
        imp.setValorIPIDevolvido(toBig(impostoDevolvido.getInformacaoIPIDevolvido()));
        dev.setInformacaoIPIDevolvido(imp);
        return dev;
    }

    /**
     * Assembles the item's tax tree. Each tax group is attached only when its own flag equals
     * EnumConstantsMentorSimNao.SIM, compared by identity. A null flag or any other value skips
     * the group without reading its data. ICMS and the destination-UF ICMS share one flag; PIS,
     * PIS-ST, COFINS and COFINS-ST each have their own.
     */
    private NFNotaInfoItemImposto getImpostoItem(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto imposto) {
        NFNotaInfoItemImposto imp = new NFNotaInfoItemImposto();
        // The tax total is converted with BigDecimal.valueOf and no setScale, unlike toBig, so its
        // scale follows the Double's text: 12.5 stays 12.5 and 7.0 stays 7.0 rather than 12.50 or
        // 7.00. The value must be non-null to unbox.
        imp.setValorTotalTributos(BigDecimal.valueOf(imposto.getValorTotalTributos()));
        // The ICMS helper is called without a null check on the source group, so a SIM flag
        // requires the ICMS data to exist. The destination-UF helper tolerates null and then
        // leaves that group empty.
        if (imposto.getItemSujIcms() == EnumConstantsMentorSimNao.SIM) {
            imp.setIcms(getIcms(imposto.getIcms()));
            imp.setIcmsUfDestino(getIcmsUfDestino(imposto.getIcmsUfDestino()));
        }
        if (imposto.getItemSujIpi() == EnumConstantsMentorSimNao.SIM) {
            imp.setIpi(getIpi(imposto.getIpi()));
        }
        if (imposto.getItemSujImpImportacao() == EnumConstantsMentorSimNao.SIM) {
            imp.setImpostoImportacao(getImpostoImportacao(imposto.getImpostoImportacao()));
        }
        if (imposto.getItemSujISSQN() == EnumConstantsMentorSimNao.SIM) {
            imp.setIssqn(getIssqn(imposto.getIssqn()));
        }
        if (imposto.getItemSujPis() == EnumConstantsMentorSimNao.SIM) {
            imp.setPis(getPis(imposto.getPis()));
        }
        if (imposto.getItemSujPisST() == EnumConstantsMentorSimNao.SIM) {
            imp.setPisst(getPisSt(imposto.getPisst()));
        }
        if (imposto.getItemSujCofins() == EnumConstantsMentorSimNao.SIM) {
            imp.setCofins(getCofins(imposto.getCofins()));
        }
        if (imposto.getItemSujCofinsST() == EnumConstantsMentorSimNao.SIM) {
            imp.setCofinsst(getCofinsSt(imposto.getCofinsst()));
        }
        // IBS/CBS needs the flag plus both the IBS and CBS sides. With the flag on but either side
        // null, no IBS/CBS group is written, because getIbsCbs reads both sides.
        if (imposto.getItemSujIbsCbs() == EnumConstantsMentorSimNao.SIM) {

            if ((imposto.getIbs() != null) && imposto.getCbs() != null) {
                imp.setIbsCbs(getIbsCbs(imposto.getIbs(), imposto.getCbs()));
            }

        }
        return imp;
    }

    /**
     * Builds the IBS/CBS group from the two sides. The taxation subgroup is filled only when the
     * IBS side says taxation is required, and inside it the regular-taxation and presumed-credit
     * parts depend on further IBS indicators. The credit-reversal and credit-transfer groups are
     * decided afterwards, independently of that branch.
     */
    private NFNotaInfoItemImpostoIBSCBS getIbsCbs(
            NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIBS ibs,
            NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoCBS cbs) {

        NFNotaInfoItemImpostoIBSCBS ibsCbs = new NFNotaInfoItemImpostoIBSCBS();
        // CST and classification prefer the IBS value and fall back to the CBS value when IBS has
        // none. With the IBS incidence null and the CBS one set, the CST comes from CBS. With both
        // set, the IBS value wins even if they differ. With both null, neither CST nor
        // classification is written.
        String incidencia = ToolMethods.isNotNull(ibs.getIncidenciaTributaria()) ? ibs.getIncidenciaTributaria() : cbs.getIncidenciaTributaria();
        String incidenciaClass = ToolMethods.isNotNull(ibs.getIncidenciaTributariaClass()) ? ibs.getIncidenciaTributariaClass() : cbs.getIncidenciaTributariaClass();
        if (ToolMethods.isNotNull(incidencia)) {
            ibsCbs.setCst(NFNotaInfoImpostoTributacaoIBSCBS.valueOfCodigo(incidencia));
        }
        if (ToolMethods.isNotNull(incidenciaClass)) {
            ibsCbs.setcClassTrib(incidenciaClass);
        }

        // Everything in this branch, including the presumed-credit group, depends only on the IBS
        // side's taxation indicator; the CBS side has no equivalent switch here.
        if (ToolMethods.isAffirmative(ibs.getExigeTributacao())) {
            NFNotaInfoItemImpostoIBSCBSTIBS gIBSCBS = new NFNotaInfoItemImpostoIBSCBSTIBS();
            // The base and both IBS parts come straight from the IBS side without recalculation.
            // vIBS is the sum of the municipal and state values, added as Doubles before
            // formatting: municipal 1.50 plus state 2.25 passes 3.75 to formatMoney.
            gIBSCBS.setVBC(UtilMethods.formatMoney(ibs.getValorBaseCalcIBS()));
            gIBSCBS.setVIBS(UtilMethods.formatMoney(ibs.getValorIBSMun() + ibs.getValorIBSUF()));
            // The state and municipal subgroups read only the IBS side, and the CBS subgroup reads
            // only the CBS side. Each helper decides its own deferral, returned-tax and reduction
            // parts.
            gIBSCBS.setGIBSUF(getIBSUF(ibs));
            gIBSCBS.setGIBSMun(getIBSMunicipio(ibs));
            gIBSCBS.setGCBS(getCBS(cbs));
            // The regular-taxation group is added only when the IBS regular-taxation indicator is
            // affirmative, and it always draws values from both sides.
            if (ToolMethods.isAffirmative(ibs.getIndicadorTribRegular())) {
                gIBSCBS.setGTribRegular(getTribRegular(ibs, cbs));
            }
            // The presumed-credit group is attached to the outer IBS/CBS object rather than to
            // gIBSCBS. It can still appear only when taxation is required, because it is built
            // inside this branch.
            if (ToolMethods.isAffirmative(ibs.getIndicadorTribCreditoPresumido())) {
                NFNotaInfoItemImpostoIBSCBSGCredPresOper credPres = new NFNotaInfoItemImpostoIBSCBSGCredPresOper();
                credPres.setGrupoIBSCreditoPresumido(getCredPresumidoIBS(ibs));
                credPres.setGrupoCBSCreditoPresumido(getCredPresumidoCBS(cbs));
                ibsCbs.setGrupoCreditoPresumidoOperacao(credPres);
            }
            ibsCbs.setGIBSCBS(gIBSCBS);
        }
        // This lookup uses the merged incidence from above, with the CBS fallback, and drives only
        // the credit-transfer decision below.
        NFNotaInfoImpostoTributacaoIBSCBS inc = NFNotaInfoImpostoTributacaoIBSCBS.valueOfCodigo(incidencia);

        // Credit reversal depends only on the IBS indicator, not on whether taxation is required.
        // The group it adds carries zero reversed CBS and IBS values.
        if (ToolMethods.isAffirmative(ibs.getIndicadorTribEstornoCredito())) {
            ibsCbs.setGrupoEstornoCredito(getGEstornoCred());
        }
        // Credit transfer is chosen by the CST enum itself: when its getIndGTransfCred is
        // affirmative, a transfer group is added.
        if (ToolMethods.isAffirmative(inc.getIndGTransfCred())) {
            ibsCbs.setGTransfCred(getIBSCBSTransfCred());
        }
        return ibsCbs;
    }

    /**
     * Builds a presumed-credit ZFM group whose only value is formatMoney(0.0). It takes no input,
     * so every call returns the same content.
     */
    private NFNotaInfoItemImpostoIBSCBSCredPresIBSZFM getIBSCBSCredPresIBSZFM() {
        NFNotaInfoItemImpostoIBSCBSCredPresIBSZFM credPresIBSZFM = new NFNotaInfoItemImpostoIBSCBSCredPresIBSZFM();
        credPresIBSZFM.setVCredPresIBSZFM(UtilMethods.formatMoney(0.0));
        return credPresIBSZFM;
    }

    /**
     * Credit-transfer group with both the CBS and IBS values formatted from 0.0; it takes no
     * input.
     */
    private NFNotaInfoItemImpostoIBSCBSTransfCred getIBSCBSTransfCred() {
        NFNotaInfoItemImpostoIBSCBSTransfCred transfCred = new NFNotaInfoItemImpostoIBSCBSTransfCred();
        transfCred.setVCBS(UtilMethods.formatMoney(0.0));
        transfCred.setVIBS(UtilMethods.formatMoney(0.0));
        return transfCred;
    }

    /**
     * Builds a single-phase group with both item totals formatted from 0.0 and a standard subgroup
     * from getIBSCBSMonoPadrao. It takes no input, so every value is zero.
     */
    private NFNotaInfoItemImpostoIBSCBSMonofasia getIBSCBSMono() {
        NFNotaInfoItemImpostoIBSCBSMonofasia mono = new NFNotaInfoItemImpostoIBSCBSMonofasia();
        mono.setVTotCBSMonoItem(UtilMethods.formatMoney(0.0));
        mono.setVTotIBSMonoItem(UtilMethods.formatMoney(0.0));
        mono.setgMonoPadrao(getIBSCBSMonoPadrao());
        return mono;
    }

    /**
     * Standard single-phase subgroup: the two ad rem rates go through formatAliquot, and the base
     * quantity and both values go through formatMoney, all from 0.0.
     */
    private NFNotaInfoItemImpostoIBSCBSMonofasicaGMonoPadrao getIBSCBSMonoPadrao() {
        NFNotaInfoItemImpostoIBSCBSMonofasicaGMonoPadrao mono = new NFNotaInfoItemImpostoIBSCBSMonofasicaGMonoPadrao();
        mono.setAdRemCBS(UtilMethods.formatAliquot(0.0));
        mono.setAdRemIBS(UtilMethods.formatAliquot(0.0));
        mono.setQBCMono(UtilMethods.formatMoney(0.0));
        mono.setVCBSMono(UtilMethods.formatMoney(0.0));
        mono.setVIBSMono(UtilMethods.formatMoney(0.0));
        return mono;
    }

    /**
     * Builds the state IBS subgroup: the rate through formatAliquot and the value through
     * formatMoney, followed by three optional parts for deferral, returned tax and rate reduction.
     */
    private NFNotaInfoItemImpostoIBSCBSTIBS.GIBSUF getIBSUF(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIBS ibs) {
        NFNotaInfoItemImpostoIBSCBSTIBS.GIBSUF gibsuf = new NFNotaInfoItemImpostoIBSCBSTIBS.GIBSUF();
        gibsuf.setPIBSUF(UtilMethods.formatAliquot(ibs.getAliquotaIBSUF()));
        gibsuf.setVIBSUF(UtilMethods.formatMoney(ibs.getValorIBSUF()));
        // The deferral check reads the IBS side's own incidence code. It does not use the CBS
        // fallback that getIbsCbs applies for the CST, so a deferral group here depends only on
        // what the IBS data carries; without an IBS code there is none.
        NFNotaInfoImpostoTributacaoIBSCBS inc = NFNotaInfoImpostoTributacaoIBSCBS.valueOfCodigo(ibs.getIncidenciaTributaria());
        if (inc != null && ToolMethods.isAffirmative(inc.getIndGDif())) {
            NFNotaInfoItemImpostoIBSCBSTIBS.GDif gdifuf = new NFNotaInfoItemImpostoIBSCBSTIBS.GDif();
            gdifuf.setPDif(UtilMethods.formatAliquot(ibs.getAliquotaDiferimentoIBSUF()));
            gdifuf.setVDif(UtilMethods.formatMoney(ibs.getValorDiferimentoIBSUF()));
            gibsuf.setGDif(gdifuf);
        }
        // The returned-tax part appears only for a state return value above zero; zero leaves it
        // out.
        if (ibs.getValorDevolucaoIBSUF() > 0) {
            NFNotaInfoItemImpostoIBSCBSTIBS.GDevTrib gdevtribuf = new NFNotaInfoItemImpostoIBSCBSTIBS.GDevTrib();
            gdevtribuf.setVDevTrib(UtilMethods.formatMoney(ibs.getValorDevolucaoIBSUF()));
            gibsuf.setGDevTrib(gdevtribuf);
        }
        // The reduction part is triggered by the reduction percentage but carries two values: the
        // effective rate and the reduction percentage. With a reduction of 60, pRedAliq comes from
        // 60 and pAliqEfet from the source's effective state rate. The effective rate is not
        // computed here.
        if (ibs.getPercRedAliquotaIBSUF() > 0) {
            NFNotaInfoItemImpostoIBSCBSTIBS.GRed greduf = new NFNotaInfoItemImpostoIBSCBSTIBS.GRed();
            greduf.setPAliqEfet(UtilMethods.formatAliquot(ibs.getAliquotaEfetivaIBSUF()));
            greduf.setPRedAliq(UtilMethods.formatAliquot(ibs.getPercRedAliquotaIBSUF()));
            gibsuf.setGRed(greduf);
        }
        return gibsuf;
    }

    /**
     * Municipal counterpart of getIBSUF that reads the Mun fields. Its deferral decision also
     * comes from the IBS side's own incidence code, so state and municipal deferral switch on
     * together while their rates and values can differ.
     */
    private NFNotaInfoItemImpostoIBSCBSTIBS.GIBSMun getIBSMunicipio(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIBS ibs) {
        NFNotaInfoItemImpostoIBSCBSTIBS.GIBSMun gibsmun = new NFNotaInfoItemImpostoIBSCBSTIBS.GIBSMun();
        gibsmun.setPIBSMun(UtilMethods.formatAliquot(ibs.getAliquotaIBSMun()));
        gibsmun.setVIBSMun(UtilMethods.formatMoney(ibs.getValorIBSMun()));

        NFNotaInfoImpostoTributacaoIBSCBS inc = NFNotaInfoImpostoTributacaoIBSCBS.valueOfCodigo(ibs.getIncidenciaTributaria());
        if (inc != null && ToolMethods.isAffirmative(inc.getIndGDif())) {
            NFNotaInfoItemImpostoIBSCBSTIBS.GDif gdifmun = new NFNotaInfoItemImpostoIBSCBSTIBS.GDif();
            gdifmun.setPDif(UtilMethods.formatAliquot(ibs.getAliquotaDiferimentoIBSMun()));
            gdifmun.setVDif(UtilMethods.formatMoney(ibs.getValorDiferimentoIBSMun()));
            gibsmun.setGDif(gdifmun);
        }
        // Returned municipal tax and rate reduction follow the same above-zero rules as the state
        // subgroup.
        if (ibs.getValorDevolucaoIBSMun() > 0) {
            NFNotaInfoItemImpostoIBSCBSTIBS.GDevTrib gdevtribmun = new NFNotaInfoItemImpostoIBSCBSTIBS.GDevTrib();
            gdevtribmun.setVDevTrib(UtilMethods.formatMoney(ibs.getValorDevolucaoIBSMun()));
            gibsmun.setGDevTrib(gdevtribmun);
        }
        if (ibs.getPercRedAliquotaIBSMun() > 0) {
            NFNotaInfoItemImpostoIBSCBSTIBS.GRed gredmun = new NFNotaInfoItemImpostoIBSCBSTIBS.GRed();
            gredmun.setPAliqEfet(UtilMethods.formatAliquot(ibs.getAliquotaEfetivaIBSMun()));
            gredmun.setPRedAliq(UtilMethods.formatAliquot(ibs.getPercRedAliquotaIBSMun()));
            gibsmun.setGRed(gredmun);
        }
        return gibsmun;
    }

    /**
     * Builds the CBS subgroup from the CBS side only: the rate through formatAliquot and the value
     * through formatMoney, followed by optional deferral, returned-tax and reduction parts.
     */
    private NFNotaInfoItemImpostoIBSCBSTIBS.GCBS getCBS(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoCBS cbs) {
        NFNotaInfoItemImpostoIBSCBSTIBS.GCBS gcbs = new NFNotaInfoItemImpostoIBSCBSTIBS.GCBS();
        gcbs.setPCBS(UtilMethods.formatAliquot(cbs.getAliquotaCBS()));
        gcbs.setVCBS(UtilMethods.formatMoney(cbs.getValorCBS()));

        // The deferral decision reads the CBS incidence code, not the IBS one and not the merged
        // value from getIbsCbs. When the two sides carry different codes, CBS deferral can differ
        // from IBS deferral.
        NFNotaInfoImpostoTributacaoIBSCBS inc = NFNotaInfoImpostoTributacaoIBSCBS.valueOfCodigo(cbs.getIncidenciaTributaria());
        if (ToolMethods.isAffirmative(inc.getIndGDif())) {
            NFNotaInfoItemImpostoIBSCBSTIBS.GDif gdifcbs = new NFNotaInfoItemImpostoIBSCBSTIBS.GDif();
            gdifcbs.setPDif(UtilMethods.formatAliquot(cbs.getAliquotaDiferimentoCBS()));
            gdifcbs.setVDif(UtilMethods.formatMoney(cbs.getValorDiferimentoCBS()));
            gcbs.setGDif(gdifcbs);
        }
        // The returned-tax and reduction parts follow the IBS pattern: each appears only when its
        // trigger value is above zero.
        if (cbs.getValorDevCBS() > 0) {
            NFNotaInfoItemImpostoIBSCBSTIBS.GDevTrib gdevtribcbs = new NFNotaInfoItemImpostoIBSCBSTIBS.GDevTrib();
            gdevtribcbs.setVDevTrib(UtilMethods.formatMoney(cbs.getValorDevCBS()));
            gcbs.setGDevTrib(gdevtribcbs);
        }
        if (cbs.getPercRedAliquotaCBS() > 0) {
            NFNotaInfoItemImpostoIBSCBSTIBS.GRed gredcbs = new NFNotaInfoItemImpostoIBSCBSTIBS.GRed();
            gredcbs.setPAliqEfet(UtilMethods.formatAliquot(cbs.getAliquotaEfetivaCBS()));
            gredcbs.setPRedAliq(UtilMethods.formatAliquot(cbs.getPercRedAliquotaCBS()));
            gcbs.setGRed(gredcbs);
        }
        return gcbs;
    }

    /**
     * Builds the regular-taxation group. The regular CST and classification come only from the IBS
     * side, without the CBS fallback that getIbsCbs uses, so a null IBS code leaves them unset.
     */
    private NFNotaInfoItemImpostoIBSCBSTIBS.GTribRegular getTribRegular(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIBS ibs,
            NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoCBS cbs) {
        NFNotaInfoItemImpostoIBSCBSTIBS.GTribRegular reg = new NFNotaInfoItemImpostoIBSCBSTIBS.GTribRegular();
        if (ToolMethods.isNotNull(ibs.getIncidenciaTributaria())) {
            reg.setCstReg(NFNotaInfoImpostoTributacaoIBSCBS.valueOfCodigo(ibs.getIncidenciaTributaria()));
        }
        if (ToolMethods.isNotNull(ibs.getIncidenciaTributariaClass())) {
            reg.setCClassTribReg(ibs.getIncidenciaTributariaClass());
        }
        // The regular rates are the effective rates of each side. The regular values are the same
        // CBS, municipal and state values written in the main subgroups, passed through
        // formatMoney again rather than recalculated.
        reg.setPAliqEfetRegCBS(UtilMethods.formatAliquot(cbs.getAliquotaEfetivaCBS()));
        reg.setVTribRegCBS(UtilMethods.formatMoney(cbs.getValorCBS()));
        reg.setPAliqEfetRegIBSMun(UtilMethods.formatAliquot(ibs.getAliquotaEfetivaIBSMun()));
        reg.setVTribRegIBSMun(UtilMethods.formatMoney(ibs.getValorIBSMun()));
        reg.setPAliqEfetRegIBSUF(UtilMethods.formatAliquot(ibs.getAliquotaEfetivaIBSUF()));
        reg.setVTribRegIBSUF(UtilMethods.formatMoney(ibs.getValorIBSUF()));
        return reg;
    }

    /**
     * Returns an IBS presumed-credit group whose rate and value are both formatted from 0.00.
     */
    private NFNotaInfoItemImpostoIBSCBSGCredPresOper.GCredPres getCredPresumidoIBS(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIBS ibs) {
        NFNotaInfoItemImpostoIBSCBSGCredPresOper.GCredPres gcredpresibs = new NFNotaInfoItemImpostoIBSCBSGCredPresOper.GCredPres();
        gcredpresibs.setPCredPres(UtilMethods.formatAliquot(0.00));
        gcredpresibs.setVCredPres(UtilMethods.formatMoney(0.00));
        return gcredpresibs;
    }

    /**
     * CBS presumed-credit group filled from the CBS side's presumed-credit rate and value.
     */
    private NFNotaInfoItemImpostoIBSCBSGCredPresOper.GCredPres getCredPresumidoCBS(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoCBS cbs) {
        NFNotaInfoItemImpostoIBSCBSGCredPresOper.GCredPres gcredpresibs = new NFNotaInfoItemImpostoIBSCBSGCredPresOper.GCredPres();
        gcredpresibs.setPCredPres(UtilMethods.formatAliquot(cbs.getAliquotaCredPresumidoCBS()));
        gcredpresibs.setVCredPres(UtilMethods.formatMoney(cbs.getValorCredPresCBS()));
        return gcredpresibs;
    }

    /**
     * Creates a government-purchase group and returns it with no fields set.
     */
    private NFNotaInfoItemImpostoIBSCBSTIBS.GTribCompraGov getTribCompraGov() {
        NFNotaInfoItemImpostoIBSCBSTIBS.GTribCompraGov gtribgov = new NFNotaInfoItemImpostoIBSCBSTIBS.GTribCompraGov();
        return gtribgov;
    }

    /**
     * Maps the destination-UF ICMS group and returns null for a null source. All nine rates and
     * values are scaled to 2 decimals with half-even rounding, so an internal destination rate of
     * 17.125 becomes 17.12 and 17.135 becomes 17.14.
     */
    private NFNotaInfoItemImpostoICMSUFDestino getIcmsUfDestino(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMSUFDestino icmsUfDestino) {
        if (icmsUfDestino == null) {
            return null;
        }
        NFNotaInfoItemImpostoICMSUFDestino icms = new NFNotaInfoItemImpostoICMSUFDestino();
        icms.setPercentualAliquotaInternaDestino(toBig(icmsUfDestino.getPercentualAliquotaInternaDestino()));
        icms.setPercentualInterestadual(toBig(icmsUfDestino.getPercentualInterestadual()));
        icms.setPercentualProvisorioPartilha(toBig(icmsUfDestino.getPercentualProvisorioPartilha()));
        icms.setPercentualRelativoFundoCombatePobrezaDestino(toBig(icmsUfDestino.getPercentualRelativoFundoCombatePobrezaDestino()));
        icms.setValorBaseCalculoDestino(toBig(icmsUfDestino.getValorBaseCalculoDestino()));
        icms.setValorBCFundoCombatePobrezaDestino(toBig(icmsUfDestino.getValorBCFundoCombatePobrezaDestino()));
        icms.setValorICMSInterestadualDestino(toBig(icmsUfDestino.getValorICMSInterestadualDestino()));
        icms.setValorICMSInterestadualRemetente(toBig(icmsUfDestino.getValorICMSInterestadualRemetente()));
        icms.setValorRelativoFundoCombatePobrezaDestino(toBig(icmsUfDestino.getValorRelativoFundoCombatePobrezaDestino()));
        return icms;
    }

    /**
     * Maps COFINS-ST and returns null for a null source, leaving the item without COFINS-ST. All
     * five amounts are scaled to 2 decimals, so each getter must be non-null.
     */
    private NFNotaInfoItemImpostoCOFINSST getCofinsSt(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoCOFINSST cofinsst) {
        if (cofinsst == null) {
            return null;
        }
        NFNotaInfoItemImpostoCOFINSST p = new NFNotaInfoItemImpostoCOFINSST();
        p.setPercentualAliquota(toBig(cofinsst.getPercentualAliquota()));
        p.setQuantidadeVendida(toBig(cofinsst.getQuantidadeVendida()));
        p.setValorAliquotaCOFINS(toBig(cofinsst.getValorAliquotaCOFINS()));
        p.setValorBaseCalculo(toBig(cofinsst.getValorBaseCalculo()));
        p.setValorCOFINS(toBig(cofinsst.getValorCOFINS()));
        return p;
    }

    /**
     * Fills whichever of the four COFINS forms (rate, non-taxed, other operations, quantity) the
     * source carries. The method does not choose among them, so every form the source sets is
     * copied. The cofins argument must be non-null because it is read without a check.
     */
    private NFNotaInfoItemImpostoCOFINS getCofins(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS cofins) {
        NFNotaInfoItemImpostoCOFINS p = new NFNotaInfoItemImpostoCOFINS();
        if (cofins.getAliquota() != null) {
            p.setAliquota(getCofinsAliquota(cofins.getAliquota()));
        }
        if (cofins.getNaoTributavel() != null) {
            p.setNaoTributavel(getCofinsNaoTrib(cofins.getNaoTributavel()));
        }
        if (cofins.getOutrasOperacoes() != null) {
            p.setOutrasOperacoes(getCofinsOutrasOperacoes(cofins.getOutrasOperacoes()));
        }
        if (cofins.getQuantidade() != null) {
            p.setQuantidade(getCofinsQuantidade(cofins.getQuantidade()));
        }
        return p;
    }

    /**
     * Quantity-based COFINS: quantity sold, rate value and tax value at 2 decimals. The CST is
     * matched through NFNotaInfoSituacaoTributariaCOFINS.valueOfCodigo.
     */
    private NFNotaInfoItemImpostoCOFINSQuantidade getCofinsQuantidade(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS.NFeNotaInfoItemImpostoCOFINSQuantidade cofins) {
        if (cofins == null) {
            return null;
        }
        NFNotaInfoItemImpostoCOFINSQuantidade p = new NFNotaInfoItemImpostoCOFINSQuantidade();
        p.setQuantidadeVendida(toBig(cofins.getQuantidadeVendida()));
        p.setValorAliquota(toBig(cofins.getValorAliquota()));
        p.setValorTributo(toBig(cofins.getValorTributo()));
        p.setSituacaoTributaria(NFNotaInfoSituacaoTributariaCOFINS.valueOfCodigo(cofins.getCodSituacaoTributariaCST()));
        return p;
    }

    /**
     * Other-operations COFINS. The source rate is written as percentualCOFINS and the source tax
     * value as valorCOFINS, since the field names differ between the two models.
     */
    private NFNotaInfoItemImpostoCOFINSOutrasOperacoes getCofinsOutrasOperacoes(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS.NFeNotaInfoItemImpostoCOFINSOutrasOperacoes cofins) {
        if (cofins == null) {
            return null;
        }
        NFNotaInfoItemImpostoCOFINSOutrasOperacoes p = new NFNotaInfoItemImpostoCOFINSOutrasOperacoes();
        p.setPercentualCOFINS(toBig(cofins.getPercentualAliquota()));
        p.setValorBaseCalculo(toBig(cofins.getValorBaseCalculo()));
        p.setValorCOFINS(toBig(cofins.getValorTributo()));
        p.setSituacaoTributaria(NFNotaInfoSituacaoTributariaCOFINS.valueOfCodigo(cofins.getCodSituacaoTributariaCST()));
        return p;
    }

    /**
     * Non-taxed COFINS carries only the CST.
     */
    private NFNotaInfoItemImpostoCOFINSNaoTributavel getCofinsNaoTrib(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS.NFeNotaInfoItemImpostoCOFINSNaoTributavel cofins) {
        if (cofins == null) {
            return null;
        }
        NFNotaInfoItemImpostoCOFINSNaoTributavel p = new NFNotaInfoItemImpostoCOFINSNaoTributavel();
        p.setSituacaoTributaria(NFNotaInfoSituacaoTributariaCOFINS.valueOfCodigo(cofins.getCodSituacaoTributariaCST()));
        return p;
    }

    /**
     * Rate-based COFINS: rate, base and value at 2 decimals, with the source's valorTributo stored
     * in the library's valor field.
     */
    private NFNotaInfoItemImpostoCOFINSAliquota getCofinsAliquota(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS.NFeNotaInfoItemImpostoCOFINSAliquota cofins) {
        if (cofins == null) {
            return null;
        }
        NFNotaInfoItemImpostoCOFINSAliquota p = new NFNotaInfoItemImpostoCOFINSAliquota();
        p.setPercentualAliquota(toBig(cofins.getPercentualAliquota()));
        p.setValorBaseCalculo(toBig(cofins.getValorBaseCalculo()));
        p.setValor(toBig(cofins.getValorTributo()));
        p.setSituacaoTributaria(NFNotaInfoSituacaoTributariaCOFINS.valueOfCodigo(cofins.getCodSituacaoTributariaCST()));
        return p;
    }

    /**
     * Maps PIS-ST and returns null for a null source. Rate, quantity sold, rate value, base and
     * tax value are all scaled to 2 decimals.
     */
    private NFNotaInfoItemImpostoPISST getPisSt(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPISST pisst) {
        if (pisst == null) {
            return null;
        }
        NFNotaInfoItemImpostoPISST p = new NFNotaInfoItemImpostoPISST();
        p.setPercentualAliquota(toBig(pisst.getPercentualAliquota()));
        p.setQuantidadeVendida(toBig(pisst.getQuantidadeVendida()));
        p.setValorAliquota(toBig(pisst.getValorAliquota()));
        p.setValorBaseCalculo(toBig(pisst.getValorBaseCalculo()));
        p.setValorTributo(toBig(pisst.getValorTributo()));
        return p;
    }

    /**
     * Fills whichever of the four PIS forms the source carries, copying each one that is present,
     * in the same way as getCofins. The pis argument must be non-null.
     */
    private NFNotaInfoItemImpostoPIS getPis(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS pis) {
        NFNotaInfoItemImpostoPIS p = new NFNotaInfoItemImpostoPIS();
        if (pis.getAliquota() != null) {
            p.setAliquota(getPisAliquota(pis.getAliquota()));
        }
        if (pis.getNaoTributado() != null) {
            p.setNaoTributado(getPisNaoTrib(pis.getNaoTributado()));
        }
        if (pis.getOutrasOperacoes() != null) {
            p.setOutrasOperacoes(getPisOutrasOperacoes(pis.getOutrasOperacoes()));
        }
        if (pis.getQuantidade() != null) {
            p.setQuantidade(getPisQuantidade(pis.getQuantidade()));
        }
        return p;
    }

    /**
     * Quantity-based PIS: quantity sold, rate value and tax value at 2 decimals, plus the CST
     * matched through NFNotaInfoSituacaoTributariaPIS.
     */
    private NFNotaInfoItemImpostoPISQuantidade getPisQuantidade(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS.NFeNotaInfoItemImpostoPISQuantidade pis) {
        if (pis == null) {
            return null;
        }
        NFNotaInfoItemImpostoPISQuantidade p = new NFNotaInfoItemImpostoPISQuantidade();
        p.setQuantidadeVendida(toBig(pis.getQuantidadeVendida()));
        p.setValorAliquota(toBig(pis.getValorAliquota()));
        p.setValorTributo(toBig(pis.getValorTributo()));
        p.setSituacaoTributaria(NFNotaInfoSituacaoTributariaPIS.valueOfCodigo(pis.getCodSituacaoTributariaCST()));
        return p;
    }

    /**
     * Other-operations PIS: the CST is matched by code, and base, rate and value are scaled to 2
     * decimals.
     */
    private NFNotaInfoItemImpostoPISOutrasOperacoes getPisOutrasOperacoes(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS.NFeNotaInfoItemImpostoPISOutrasOperacoes pis) {
        if (pis == null) {
            return null;
        }
        NFNotaInfoItemImpostoPISOutrasOperacoes p = new NFNotaInfoItemImpostoPISOutrasOperacoes();
        p.setSituacaoTributaria(NFNotaInfoSituacaoTributariaPIS.valueOfCodigo(pis.getCodSituacaoTributariaCST()));
        p.setValorBaseCalculo(toBig(pis.getValorBaseCalculo()));
        p.setPercentualAliquota(toBig(pis.getPercentualAliquota()));
        p.setValorTributo(toBig(pis.getValorTributo()));
        return p;
    }

    /**
     * Non-taxed PIS carries only the CST.
     */
    private NFNotaInfoItemImpostoPISNaoTributado getPisNaoTrib(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS.NFeNotaInfoItemImpostoPISNaoTributado pis) {
        if (pis == null) {
            return null;
        }
        NFNotaInfoItemImpostoPISNaoTributado p = new NFNotaInfoItemImpostoPISNaoTributado();
        p.setSituacaoTributaria(NFNotaInfoSituacaoTributariaPIS.valueOfCodigo(pis.getCodSituacaoTributariaCST()));
        return p;
    }

    /**
     * Rate-based PIS: rate, base and tax value at 2 decimals, plus the CST.
     */
    private NFNotaInfoItemImpostoPISAliquota getPisAliquota(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS.NFeNotaInfoItemImpostoPISAliquota pis) {
        if (pis == null) {
            return null;
        }
        NFNotaInfoItemImpostoPISAliquota p = new NFNotaInfoItemImpostoPISAliquota();
        p.setPercentualAliquota(toBig(pis.getPercentualAliquota()));
        p.setValorBaseCalculo(toBig(pis.getValorBaseCalculo()));
        p.setValorTributo(toBig(pis.getValorTributo()));
        p.setSituacaoTributaria(NFNotaInfoSituacaoTributariaPIS.valueOfCodigo(pis.getCodSituacaoTributariaCST()));
        return p;
    }

    /**
     * Maps ISSQN with no null guard, so the ISSQN flag in getImpostoItem may be SIM only when the
     * group exists. All eight amounts are scaled to 2 decimals. The exigibility and incentive
     * indicators are matched by code and must be set. Municipality, service list item, service
     * code, country and process number pass through unchanged.
     */
    private NFNotaInfoItemImpostoISSQN getIssqn(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoISSQN issqn) {
        NFNotaInfoItemImpostoISSQN iss = new NFNotaInfoItemImpostoISSQN();
        iss.setValorBaseCalculo(toBig(issqn.getValorBaseCalculo()));
        iss.setValorAliquota(toBig(issqn.getValorAliquota()));
        iss.setValor(toBig(issqn.getValor()));
        iss.setCodigoMunicipio(issqn.getCodigoMunicipio());
        iss.setItemListaServicos(issqn.getItemListaServicos());
        iss.setValorDeducao(toBig(issqn.getValorDeducao()));
        iss.setValorOutro(toBig(issqn.getValorOutro()));
        iss.setValorDescontoIncondicionado(toBig(issqn.getValorDescontoIncondicionado()));
        iss.setValorDescontoCondicionado(toBig(issqn.getValorDescontoCondicionado()));
        iss.setValorRetencaoISS(toBig(issqn.getValorRetencaoISS()));
        iss.setIndicadorExigibilidadeISS(NFNotaInfoItemIndicadorExigibilidadeISS.valueOfCodigo(issqn.getIndicadorExigibilidadeISS().getCodigo()));
        iss.setCodigoServico(issqn.getCodigoServico());
        iss.setCodigoMunicipioIncidenciaImposto(issqn.getCodigoMunicipioIncidenciaImposto());
        iss.setCodigoPais(issqn.getCodigoPais());
        iss.setNumeroProcesso(issqn.getNumeroProcesso());
        iss.setIndicadorIncentivoFiscal(NFNotaInfoItemIndicadorIncentivoFiscal.valueOfCodigo(issqn.getIndicadorIncentivoFiscal().getCodigo()));
        return iss;
    }

    /**
     * Maps the import tax and returns null for a null source. Base, customs expenses, import tax
     * and IOF are each scaled to 2 decimals.
     */
    private NFNotaInfoItemImpostoImportacao getImpostoImportacao(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoImportacao impostoImportacao) {
        if (impostoImportacao == null) {
            return null;
        }
        NFNotaInfoItemImpostoImportacao ii = new NFNotaInfoItemImpostoImportacao();
        ii.setValorBaseCalculo(toBig(impostoImportacao.getValorBaseCalculo()));
        ii.setValorDespesaAduaneira(toBig(impostoImportacao.getValorDespesaAduaneira()));
        ii.setValorImpostoImportacao(toBig(impostoImportacao.getValorImpostoImportacao()));
        ii.setValorIOF(toBig(impostoImportacao.getValorIOF()));
        return ii;
    }

    /**
     * Maps IPI and returns null for a null source. The taxed and non-taxed subgroups are each
     * copied when present. The framing code, producer CNPJ and seal code are copied as given, even
     * when null.
     */
    private NFNotaInfoItemImpostoIPI getIpi(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIPI ipi) {
        if (ipi == null) {
            return null;
        }
        NFNotaInfoItemImpostoIPI i = new NFNotaInfoItemImpostoIPI();
        i.setCodigoEnquadramento(ipi.getCodigoEnquadramento());
        if (ipi.getTributado() != null) {
            i.setTributado(getIpiTributado(ipi.getTributado()));
        }
        if (ipi.getNaoTributado() != null) {
            i.setNaoTributado(getIpiNaoTributado(ipi.getNaoTributado()));
        }
        i.setCnpjProdutor(ipi.getCnpjProdutor());
        i.setCodigoSelo(ipi.getCodigoSelo());
        // The seal quantity becomes a BigInteger only when set, so a missing quantity leaves the
        // field empty rather than writing zero.
        if (ipi.getQuantidadeSelo() != null) {
            i.setQuantidadeSelo(BigInteger.valueOf(ipi.getQuantidadeSelo()));
        }
        return i;
    }

    /**
     * Taxed IPI: the CST is matched through NFNotaInfoSituacaoTributariaIPI, and rate, base and
     * value are scaled to 2 decimals.
     */
    private NFNotaInfoItemImpostoIPITributado getIpiTributado(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIPI.NFeNotaInfoItemImpostoIPITributado tributado) {
        if (tributado == null) {
            return null;
        }
        NFNotaInfoItemImpostoIPITributado trib = new NFNotaInfoItemImpostoIPITributado();
        trib.setSituacaoTributaria(NFNotaInfoSituacaoTributariaIPI.valueOfCodigo(tributado.getSituacaoTributariaCST()));
        trib.setPercentualAliquota(toBig(tributado.getPercentualAliquota()));
        trib.setValorBaseCalculo(toBig(tributado.getValorBaseCalculo()));
        trib.setValorTributo(toBig(tributado.getValorTributo()));
        return trib;
    }

    /**
     * Non-taxed IPI carries only the CST.
     */
    private NFNotaInfoItemImpostoIPINaoTributado getIpiNaoTributado(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIPI.NFeNotaInfoItemImpostoIPINaoTributado tributado) {
        if (tributado == null) {
            return null;
        }
        NFNotaInfoItemImpostoIPINaoTributado trib = new NFNotaInfoItemImpostoIPINaoTributado();
        trib.setSituacaoTributaria(NFNotaInfoSituacaoTributariaIPI.valueOfCodigo(tributado.getSituacaoTributariaCST()));
        return trib;
    }

    /**
     * Copies every ICMS group the source carries into the matching library slot, with one helper
     * per regular CST, per Simples Nacional group, for the shared group and for the ST group. No
     * switch on a code decides which group is written: each present source group is copied, so a
     * source with two groups set produces two.
     */
    private NFNotaInfoItemImpostoICMS getIcms(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS imp) {
        NFNotaInfoItemImpostoICMS icms = new NFNotaInfoItemImpostoICMS();
        EnumConstNFeIncidenciaIcms.valueOfCodigo(imp.getCodigoCSTIcms());
        if (imp.getIcms00() != null) {
            icms.setIcms00(getIcms00(imp.getIcms00()));
        }
        if (imp.getIcms10() != null) {
            icms.setIcms10(getIcms10(imp.getIcms10()));
        }
        if (imp.getIcms20() != null) {
            icms.setIcms20(getIcms20(imp.getIcms20()));
        }
        if (imp.getIcms30() != null) {
            icms.setIcms30(getIcms30(imp.getIcms30()));
        }
        if (imp.getIcms40() != null) {
            icms.setIcms40(getIcms40(imp.getIcms40()));
        }
        if (imp.getIcms51() != null) {
            icms.setIcms51(getIcms51(imp.getIcms51()));
        }
        if (imp.getIcms60() != null) {
            icms.setIcms60(getIcms60(imp.getIcms60()));
        }
        if (imp.getIcms61() != null) {
            icms.setIcms61(getIcms61(imp.getIcms61()));
        }
        if (imp.getIcms70() != null) {
            icms.setIcms70(getIcms70(imp.getIcms70()));
        }
        if (imp.getIcms90() != null) {
            icms.setIcms90(getIcms90(imp.getIcms90()));
        }
        if (imp.getIcmssn101() != null) {
            icms.setIcmssn101(getIcmssn101(imp.getIcmssn101()));
        }
        if (imp.getIcmssn102() != null) {
            icms.setIcmssn102(getIcmssn102(imp.getIcmssn102()));
        }
        if (imp.getIcmssn201() != null) {
            icms.setIcmssn201(getIcmssn201(imp.getIcmssn201()));
        }
        if (imp.getIcmssn202() != null) {
            icms.setIcmssn202(getIcmssn202(imp.getIcmssn202()));
        }
        if (imp.getIcmssn500() != null) {
            icms.setIcmssn500(getIcmssn500(imp.getIcmssn500()));
        }
        if (imp.getIcmssn900() != null) {
            icms.setIcmssn900(getIcmssn900(imp.getIcmssn900()));
        }
        if (imp.getIcmsPartilhado() != null) {
            icms.setIcmsPartilhado(getIcmsPartilhado(imp.getIcmsPartilhado()));
        }
        if (imp.getIcmsst() != null) {
            icms.setIcmsst(getIcmsST(imp.getIcmsst()));
        }
        return icms;
    }

    /**
     * Maps the ICMS-ST group and returns null for a null source. Origin and CST are matched by
     * code, and the retained sender base and value and the destination base and value are scaled
     * to 2 decimals.
     */
    private NFNotaInfoItemImpostoICMSST getIcmsST(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSST icmsst) {
        if (icmsst == null) {
            return null;
        }
        NFNotaInfoItemImpostoICMSST st = new NFNotaInfoItemImpostoICMSST();
        st.setOrigem(NFOrigem.valueOfCodigo(icmsst.getOrigem().getCodigo()));
        st.setValorICMSSTRetidoUFRemetente(toBig(icmsst.getValorICMSSTRetidoUFRemetente()));
        st.setValorBCICMSSTUFDestino(toBig(icmsst.getValorBCICMSSTUFDestino()));
        st.setValorBCICMSSTRetidoUFRemetente(toBig(icmsst.getValorBCICMSSTRetidoUFRemetente()));
        st.setSituacaoTributaria(NFNotaInfoImpostoTributacaoICMS.valueOfCodigo(icmsst.getCodSituacaoTributariaCST()));
        st.setValorICMSSTUFDestino(toBig(icmsst.getValorICMSSTUFDestino()));
        return st;
    }

    /**
     * Converts through BigDecimal.valueOf, which uses the Double's shortest decimal text, then
     * sets the scale with half-even rounding. For example 10.125 at 2 decimals gives 10.12 and
     * 10.135 gives 10.14. The Double is unboxed, so null cannot be converted; callers check
     * optional values before calling.
     */
    private BigDecimal toBig(Double vlr, int casasDec) {
        BigDecimal big = BigDecimal.valueOf(vlr);
        big = big.setScale(casasDec, BigDecimal.ROUND_HALF_EVEN);
        return big;
    }

    /**
     * Two-decimal shorthand used for money and most percentages. Half-even rounds 10.125 down to
     * 10.12, where half-up rounding would give 10.13.
     */
    private BigDecimal toBig(Double vlr) {
        BigDecimal big = BigDecimal.valueOf(vlr);
        big = big.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        return big;
    }

    /**
     * Maps the SN900 group with no positive-value gates. Own ICMS, ICMS-ST, FCP-ST and Simples
     * credit amounts are all copied at 2 decimals, so each getter must return a value, and zeros
     * are written as 0.00 instead of being left out. Origin, situation and both base modalities
     * are matched by code.
     */
    private NFNotaInfoItemImpostoICMSSN900 getIcmssn900(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN900 icms900) {
        if (icms900 == null) {
            return null;
        }
        NFNotaInfoItemImpostoICMSSN900 icms = new NFNotaInfoItemImpostoICMSSN900();
        icms.setOrigem(NFOrigem.valueOfCodigo(icms900.getOrigem().getCodigo()));
        icms.setSituacaoOperacaoSN(NFNotaSituacaoOperacionalSimplesNacional.valueOfCodigo(icms900.getCodSituacaoTributariaCST()));
        icms.setModalidadeBCICMS(NFNotaInfoItemModalidadeBCICMS.valueOfCodigo(icms900.getCodModalidadeBCICMS()));
        icms.setValorBCICMS(toBig(icms900.getValorBCICMS()));
        icms.setPercentualReducaoBC(toBig(icms900.getPercentualReducaoBC()));
        icms.setPercentualAliquotaImposto(toBig(icms900.getPercentualAliquotaImposto()));
        icms.setValorICMS(toBig(icms900.getValorICMS()));

        icms.setModalidadeBCICMSST(NFNotaInfoItemModalidadeBCICMSST.valueOfCodigo(icms900.getCodModalidadeBCICMSST()));
        icms.setPercentualMargemValorAdicionadoICMSST(toBig(icms900.getPercentualMargemValorAdicionadoICMSST()));
        icms.setPercentualReducaoBCICMSST(toBig(icms900.getPercentualReducaoBCICMSST()));
        icms.setValorBCICMSST(toBig(icms900.getValorBCICMSST()));
        icms.setPercentualAliquotaImpostoICMSST(toBig(icms900.getPercentualAliquotaImpostoICMSST()));
        icms.setValorICMSST(toBig(icms900.getValorICMSST()));
        icms.setValorBCFundoCombatePobrezaST(toBig(icms900.getValorBCFundoCombatePobrezaST()));
        icms.setPercentualFundoCombatePobrezaST(toBig(icms900.getPercentualFundoCombatePobrezaST()));
        icms.setValorFundoCombatePobrezaST(toBig(icms900.getValorFundoCombatePobrezaST()));
        icms.setPercentualAliquotaAplicavelCalculoCreditoSN(toBig(icms900.getPercentualAliquotaAplicavelCalculoCreditoSN()));
        icms.setValorCreditoICMSSN(toBig(icms900.getValorCreditoICMSSN()));
        return icms;
    }

    /**
     * Maps the SN500 group. Origin and situation are matched by code, and the retained ST amounts
     * and effective base, rate and value are always copied at 2 decimals.
     */
    private NFNotaInfoItemImpostoICMSSN500 getIcmssn500(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN500 icmssn500) {
        if (icmssn500 == null) {
            return null;
        }
        NFNotaInfoItemImpostoICMSSN500 icms = new NFNotaInfoItemImpostoICMSSN500();
        icms.setOrigem(NFOrigem.valueOfCodigo(icmssn500.getOrigem().getCodigo()));
        icms.setSituacaoOperacaoSN(NFNotaSituacaoOperacionalSimplesNacional.valueOfCodigo(icmssn500.getCodSituacaoTributariaCST()));
        icms.setValorBCICMSSTRetido(toBig(icmssn500.getValorBCICMSSTRetido()));
        icms.setPercentualICMSSTRetido(toBig(icmssn500.getPercentualICMSSTRetido()));
        icms.setValorICMSSTRetido(toBig(icmssn500.getValorICMSSTRetido()));
        icms.setPercentualReducaoBCEfetiva(toBig(icmssn500.getPercentualReducaoBCEfetiva()));
        icms.setValorBCEfetiva(toBig(icmssn500.getValorBCEfetiva()));
        icms.setPercentualAliquotaICMSEfetiva(toBig(icmssn500.getPercentualAliquotaICMSEfetiva()));
        icms.setValorICMSEfetivo(toBig(icmssn500.getValorICMSEfetivo()));
        // The three retained FCP fields (base, percentage and value) are written together only
        // when the percentage is above zero, so a zero percentage drops all three.
        if (icmssn500.getPercentualFundoCombatePobrezaRetidoST() > 0) {
            icms.setValorBCFundoCombatePobrezaRetidoST(toBig(icmssn500.getValorBCFundoCombatePobrezaRetidoST()));
            icms.setPercentualFundoCombatePobrezaRetidoST(toBig(icmssn500.getPercentualFundoCombatePobrezaRetidoST()));
            icms.setValorFundoCombatePobrezaRetidoST(toBig(icmssn500.getValorFundoCombatePobrezaRetidoST()));
        }
        return icms;
    }

    /**
     * Maps the SN202 group. The ST modality, margin, reduction, base, rate and value are always
     * copied, and the FCP-ST fields (base, percentage and value) only when the percentage is above
     * zero.
     */
    private NFNotaInfoItemImpostoICMSSN202 getIcmssn202(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN202 icmssn202) {
        if (icmssn202 == null) {
            return null;
        }
        NFNotaInfoItemImpostoICMSSN202 icms = new NFNotaInfoItemImpostoICMSSN202();
        icms.setOrigem(NFOrigem.valueOfCodigo(icmssn202.getOrigem().getCodigo()));
        icms.setSituacaoOperacaoSN(NFNotaSituacaoOperacionalSimplesNacional.valueOfCodigo(icmssn202.getCodSituacaoTributariaCST()));
        icms.setModalidadeBCICMSST(NFNotaInfoItemModalidadeBCICMSST.valueOfCodigo(icmssn202.getCodModalidadeBCICMSST()));
        icms.setPercentualMargemValorAdicionadoICMSST(toBig(icmssn202.getPercentualMargemValorAdicionadoICMSST()));
        icms.setPercentualReducaoBCICMSST(toBig(icmssn202.getPercentualReducaoBCICMSST()));
        icms.setValorBCICMSST(toBig(icmssn202.getValorBCICMSST()));
        icms.setPercentualAliquotaImpostoICMSST(toBig(icmssn202.getPercentualAliquotaImpostoICMSST()));
        icms.setValorICMSST(toBig(icmssn202.getValorICMSST()));

        if (icmssn202.getPercentualFundoCombatePobrezaST() > 0) {
            icms.setValorBCFundoCombatePobrezaST(toBig(icmssn202.getValorBCFundoCombatePobrezaST()));
            icms.setPercentualFundoCombatePobrezaST(toBig(icmssn202.getPercentualFundoCombatePobrezaST()));
            icms.setValorFundoCombatePobrezaST(toBig(icmssn202.getValorFundoCombatePobrezaST()));
        }
        return icms;
    }

    /**
     * Maps the SN201 group. Unlike SN202, the FCP-ST base is written unconditionally, and only the
     * percentage and value depend on the percentage being above zero: a percentage of 0 with a
     * base of 100.0 writes base 100.00 and neither of the other two. The Simples credit rate and
     * value are always copied.
     */
    private NFNotaInfoItemImpostoICMSSN201 getIcmssn201(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN201 icmssn201) {
        if (icmssn201 == null) {
            return null;
        }
        NFNotaInfoItemImpostoICMSSN201 icms = new NFNotaInfoItemImpostoICMSSN201();
        icms.setOrigem(NFOrigem.valueOfCodigo(icmssn201.getOrigem().getCodigo()));
        icms.setSituacaoOperacaoSN(NFNotaSituacaoOperacionalSimplesNacional.valueOfCodigo(icmssn201.getCodSituacaoTributariaCST()));
        icms.setModalidadeBCICMSST(NFNotaInfoItemModalidadeBCICMSST.valueOfCodigo(icmssn201.getCodModalidadeBCICMSST()));
        icms.setPercentualMargemValorAdicionadoICMSST(toBig(icmssn201.getPercentualMargemValorAdicionadoICMSST()));
        icms.setPercentualReducaoBCICMSST(toBig(icmssn201.getPercentualReducaoBCICMSST()));
        icms.setValorBCICMSST(toBig(icmssn201.getValorBCICMSST()));
        icms.setPercentualAliquotaImpostoICMSST(toBig(icmssn201.getPercentualAliquotaImpostoICMSST()));
        icms.setValorICMSST(toBig(icmssn201.getValorICMSST()));
        icms.setValorBCFundoCombatePobrezaST(toBig(icmssn201.getValorBCFundoCombatePobrezaST()));
        // Only the FCP-ST percentage and value sit behind this gate; the base above it is written
        // regardless.
        if (icmssn201.getPercentualFundoCombatePobrezaST() > 0) {
            icms.setPercentualFundoCombatePobrezaST(toBig(icmssn201.getPercentualFundoCombatePobrezaST()));
            icms.setValorFundoCombatePobrezaST(toBig(icmssn201.getValorFundoCombatePobrezaST()));
        }
        icms.setPercentualAliquotaAplicavelCalculoCreditoSN(toBig(icmssn201.getPercentualAliquotaAplicavelCalculoCreditoSN()));
        icms.setValorCreditoICMSSN(toBig(icmssn201.getValorCreditoICMSSN()));
        return icms;
    }

    /**
     * Maps the SN102 group, which carries only origin and situation, both matched by code.
     */
    private NFNotaInfoItemImpostoICMSSN102 getIcmssn102(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN102 icmssn102) {
        if (icmssn102 == null) {
            return null;
        }
        NFNotaInfoItemImpostoICMSSN102 icms = new NFNotaInfoItemImpostoICMSSN102();
        icms.setOrigem(NFOrigem.valueOfCodigo(icmssn102.getOrigem().getCodigo()));
        icms.setSituacaoOperacaoSN(NFNotaSituacaoOperacionalSimplesNacional.valueOfCodigo(icmssn102.getCodSituacaoTributariaCST()));
        return icms;
    }

    /**
     * Maps the SN101 group: origin and situation by code, plus the Simples credit rate and value
     * at 2 decimals.
     */
    private NFNotaInfoItemImpostoICMSSN101 getIcmssn101(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSSN101 icmssn101) {
        if (icmssn101 == null) {
            return null;
        }
        NFNotaInfoItemImpostoICMSSN101 icms = new NFNotaInfoItemImpostoICMSSN101();
        icms.setOrigem(NFOrigem.valueOfCodigo(icmssn101.getOrigem().getCodigo()));
        icms.setSituacaoOperacaoSN(NFNotaSituacaoOperacionalSimplesNacional.valueOfCodigo(icmssn101.getCodSituacaoTributariaCST()));
        icms.setPercentualAliquotaAplicavelCalculoCreditoSN(toBig(icmssn101.getPercentualAliquotaAplicavelCalculoCreditoSN()));
        icms.setValorCreditoICMSSN(toBig(icmssn101.getValorCreditoICMSSN()));
        return icms;
    }

    /**
     * Maps the shared ICMS group and returns null for a null source. Own-operation and ST amounts
     * and the own-operation base percentage are scaled to 2 decimals. The ST UF goes through
     * DFUnidadeFederativa.valueOfCodigo. CST and both modalities are matched by code and must be
     * present.
     */
    private NFNotaInfoItemImpostoICMSPartilhado getIcmsPartilhado(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMSPartilhado icmsPartilhado) {
        if (icmsPartilhado == null) {
            return null;
        }
        NFNotaInfoItemImpostoICMSPartilhado partilhado = new NFNotaInfoItemImpostoICMSPartilhado();
        partilhado.setOrigem(NFOrigem.valueOfCodigo(icmsPartilhado.getOrigem().getCodigo()));
        partilhado.setSituacaoTributaria(NFNotaInfoImpostoTributacaoICMS.valueOfCodigo(icmsPartilhado.getCodSituacaoTributariaCST()));
        partilhado.setSituacaoTributaria(NFNotaInfoImpostoTributacaoICMS.valueOfCodigo(icmsPartilhado.getCodSituacaoTributariaCST()));
        partilhado.setModalidadeBCICMS(NFNotaInfoItemModalidadeBCICMS.valueOfCodigo(icmsPartilhado.getCodModalidadeBCICMS()));
        partilhado.setValorBCICMS(toBig(icmsPartilhado.getValorBCICMS()));
        partilhado.setPercentualReducaoBC(toBig(icmsPartilhado.getPercentualReducaoBC()));
        partilhado.setPercentualAliquotaImposto(toBig(icmsPartilhado.getPercentualAliquotaImposto()));
        partilhado.setValorICMS(toBig(icmsPartilhado.getValorICMS()));

        partilhado.setModalidadeBCICMSST(NFNotaInfoItemModalidadeBCICMSST.valueOfCodigo(icmsPartilhado.getCodModalidadeBCICMSST()));
        partilhado.setPercentualMargemValorAdicionadoICMSST(toBig(icmsPartilhado.getPercentualMargemValorAdicionadoICMSST()));
        partilhado.setPercentualReducaoBCICMSST(toBig(icmsPartilhado.getPercentualReducaoBCICMSST()));
        partilhado.setValorBCICMSST(toBig(icmsPartilhado.getValorBCICMSST()));
        partilhado.setPercentualAliquotaImpostoICMSST(toBig(icmsPartilhado.getPercentualAliquotaImpostoICMSST()));
        partilhado.setValorICMSST(toBig(icmsPartilhado.getValorICMSST()));
        partilhado.setPercentualBCOperacaoPropria(toBig(icmsPartilhado.getPercentualBCOperacaoPropria()));
        partilhado.setUfICMSST(DFUnidadeFederativa.valueOfCodigo(icmsPartilhado.getUfICMSST()));
        return partilhado;
    }

    /**
     * Maps ICMS 90. Own-operation base, reduction, rate and value are always copied. The FCP and
     * FCP-ST sets of base, percentage and value are each written only when their own percentage is
     * above zero.
     */
    private NFNotaInfoItemImpostoICMS90 getIcms90(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS90 icms90) {
        if (icms90 == null) {
            return null;
        }
        NFNotaInfoItemImpostoICMS90 icms = new NFNotaInfoItemImpostoICMS90();
        icms.setOrigem(NFOrigem.valueOfCodigo(icms90.getOrigem().getCodigo()));
        icms.setSituacaoTributaria(NFNotaInfoImpostoTributacaoICMS.valueOfCodigo(icms90.getCodSituacaoTributariaCST()));
        icms.setModalidadeBCICMS(NFNotaInfoItemModalidadeBCICMS.valueOfCodigo(icms90.getCodModalidadeBCICMS()));
        icms.setValorBC(toBig(icms90.getValorBC()));
        icms.setPercentualReducaoBC(toBig(icms90.getPercentualReducaoBC()));
        icms.setPercentualAliquota(toBig(icms90.getPercentualAliquota()));
        icms.setValorTributo(toBig(icms90.getValorTributo()));
        if (icms90.getPercentualFundoCombatePobreza() > 0) {
            icms.setValorBCFundoCombatePobreza(toBig(icms90.getValorBCFundoCombatePobreza()));
            icms.setPercentualFundoCombatePobreza(toBig(icms90.getPercentualFundoCombatePobreza()));
            icms.setValorFundoCombatePobreza(toBig(icms90.getValorFundoCombatePobreza()));
        }
        if (icms90.getPercentualFundoCombatePobrezaST() > 0) {
            icms.setValorBCFundoCombatePobrezaST(toBig(icms90.getValorBCFundoCombatePobrezaST()));
            icms.setPercentualFundoCombatePobrezaST(toBig(icms90.getPercentualFundoCombatePobrezaST()));
            icms.setValorFundoCombatePobrezaST(toBig(icms90.getValorFundoCombatePobrezaST()));
        }
        // The relief value and its reason are written together only when the value is above zero,
        // so a reason code paired with a zero value is dropped.
        if (icms90.getValorICMSDesoneracao() > 0) {
            icms.setValorICMSDesoneracao(toBig(icms90.getValorICMSDesoneracao()));
            icms.setDesoneracao(NFNotaMotivoDesoneracaoICMS.valueOfCodigo(icms90.getCodigoDesoneracaoIcms()));
        }
        return icms;
    }

    /**
     * Maps ICMS 70. Own-operation and ST fields are always copied at 2 decimals. The FCP set, the
     * FCP-ST set and the relief value with its reason each appear only when their trigger value is
     * above zero.
     */
    private NFNotaInfoItemImpostoICMS70 getIcms70(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS70 icms70) {
        if (icms70 == null) {
            return null;
        }
        NFNotaInfoItemImpostoICMS70 icms = new NFNotaInfoItemImpostoICMS70();
        icms.setOrigem(NFOrigem.valueOfCodigo(icms70.getOrigem().getCodigo()));
        icms.setSituacaoTributaria(NFNotaInfoImpostoTributacaoICMS.valueOfCodigo(icms70.getCodSituacaoTributariaCST()));
        icms.setModalidadeBCICMS(NFNotaInfoItemModalidadeBCICMS.valueOfCodigo(icms70.getCodModalidadeBCICMS()));
        icms.setValorBC(toBig(icms70.getValorBC()));
        icms.setPercentualReducaoBC(toBig(icms70.getPercentualReducaoBC()));
        icms.setPercentualAliquota(toBig(icms70.getPercentualAliquota()));
        icms.setValorTributo(toBig(icms70.getValorTributo()));

        icms.setModalidadeBCICMSST(NFNotaInfoItemModalidadeBCICMSST.valueOfCodigo(icms70.getCodModalidadeBCICMSST()));
        icms.setPercentualMargemValorAdicionadoICMSST(toBig(icms70.getPercentualMargemValorAdicionadoICMSST()));
        icms.setPercentualReducaoBCICMSST(toBig(icms70.getPercentualReducaoBCICMSST()));
        icms.setValorBCST(toBig(icms70.getValorBCST()));
        icms.setPercentualAliquotaImpostoICMSST(toBig(icms70.getPercentualAliquotaImpostoICMSST()));
        icms.setValorICMSST(toBig(icms70.getValorICMSST()));

        if (icms70.getPercentualFundoCombatePobreza() > 0) {
            icms.setValorBCFundoCombatePobreza(toBig(icms70.getValorBCFundoCombatePobreza()));
            icms.setPercentualFundoCombatePobreza(toBig(icms70.getPercentualFundoCombatePobreza()));
            icms.setValorFundoCombatePobreza(toBig(icms70.getValorFundoCombatePobreza()));
        }
        if (icms70.getPercentualFundoCombatePobrezaST() > 0) {
            icms.setValorBCFundoCombatePobrezaST(toBig(icms70.getValorBCFundoCombatePobrezaST()));
            icms.setPercentualFundoCombatePobrezaST(toBig(icms70.getPercentualFundoCombatePobrezaST()));
            icms.setValorFundoCombatePobrezaST(toBig(icms70.getValorFundoCombatePobrezaST()));
        }
        if (icms70.getValorICMSDesoneracao() > 0) {
            icms.setValorICMSDesoneracao(toBig(icms70.getValorICMSDesoneracao()));
            icms.setDesoneracao(NFNotaMotivoDesoneracaoICMS.valueOfCodigo(icms70.getCodigoDesoneracaoIcms()));
        }

        return icms;
    }

    /**
     * Maps ICMS 60. The retained ST base, consumer rate and value, and the effective reduction,
     * base, rate and value, are always copied. The retained FCP set appears only when its
     * percentage is above zero.
     */
    private NFNotaInfoItemImpostoICMS60 getIcms60(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS60 icms60) {
        if (icms60 == null) {
            return null;
        }
        NFNotaInfoItemImpostoICMS60 icms = new NFNotaInfoItemImpostoICMS60();
        icms.setOrigem(NFOrigem.valueOfCodigo(icms60.getOrigem().getCodigo()));
        icms.setSituacaoTributaria(NFNotaInfoImpostoTributacaoICMS.valueOfCodigo(icms60.getCodSituacaoTributariaCST()));

        icms.setValorBCICMSSTRetido(toBig(icms60.getValorBCICMSSTRetido()));
        icms.setPercentualAliquotaICMSSTConsumidorFinal(toBig(icms60.getPercentualAliquotaICMSSTConsumidorFinal()));
        icms.setValorICMSSTRetido(toBig(icms60.getValorICMSSTRetido()));
        icms.setPercentualReducaoBCEfetiva(toBig(icms60.getPercentualReducaoBCEfetiva()));
        icms.setValorBCEfetiva(toBig(icms60.getValorBCEfetiva()));
        icms.setPercentualAliquotaICMSEfetiva(toBig(icms60.getPercentualAliquotaICMSEfetiva()));
        icms.setValorICMSEfetivo(toBig(icms60.getValorICMSEfetivo()));

        if (icms60.getPercentualFundoCombatePobrezaRetidoST() > 0) {
            icms.setValorBCFundoCombatePobrezaRetidoST(toBig(icms60.getValorBCFundoCombatePobrezaRetidoST()));
            icms.setPercentualFundoCombatePobrezaRetidoST(toBig(icms60.getPercentualFundoCombatePobrezaRetidoST()));
            icms.setValorFundoCombatePobrezaRetidoST(toBig(icms60.getValorFundoCombatePobrezaRetidoST()));
        }
        return icms;
    }

    /**
     * Maps ICMS 61. The quantity and the rate use their own scales rather than the default 2 for
     * all values.
     */
    private NFNotaInfoItemImpostoICMS61 getIcms61(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS61 icms61) {
        if (icms61 == null) {
            return null;
        }
        NFNotaInfoItemImpostoICMS61 icms = new NFNotaInfoItemImpostoICMS61();
        icms.setOrigem(NFOrigem.valueOfCodigo(icms61.getOrigem().getCodigo()));
        icms.setSituacaoTributaria(NFNotaInfoImpostoTributacaoICMS.valueOfCodigo(icms61.getCodSituacaoTributariaCST()));
        // The quantity uses 2 decimals and the ad rem rate 4. A quantity of 10.125 becomes 10.12,
        // and a rate of 1.23455 becomes 1.2346 because the kept digit 5 is odd. The retained value
        // uses the 2-decimal default.
        icms.setQuantidadeBaseCalculo(toBig(icms61.getQtdeTribRetidoAnteriormente(), 2));
        icms.setPercentualAliquota(toBig(icms61.getAliquotaAdRemRetidoAnteriormente(), 4));
        icms.setValorTributo(toBig(icms61.getValorICMSRetidoAnteriormente()));
        return icms;
    }

    /**
     * Maps ICMS 51, copying only origin, CST and the base modality; no amounts are written.
     */
    private NFNotaInfoItemImpostoICMS51 getIcms51(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS51 icms51) {
        if (icms51 == null) {
            return null;
        }
        NFNotaInfoItemImpostoICMS51 icms = new NFNotaInfoItemImpostoICMS51();
        icms.setOrigem(NFOrigem.valueOfCodigo(icms51.getOrigem().getCodigo()));
        icms.setSituacaoTributaria(NFNotaInfoImpostoTributacaoICMS.valueOfCodigo(icms51.getCodSituacaoTributariaCST()));
        icms.setModalidadeBCICMS(NFNotaInfoItemModalidadeBCICMS.valueOfCodigo(icms51.getCodModalidadeBCICMS()));
        return icms;
    }

    /**
     * Maps ICMS 40: origin and CST by code, plus an optional relief part.
     */
    private NFNotaInfoItemImpostoICMS40 getIcms40(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS40 icms40) {
        if (icms40 == null) {
            return null;
        }
        NFNotaInfoItemImpostoICMS40 icms = new NFNotaInfoItemImpostoICMS40();
        icms.setOrigem(NFOrigem.valueOfCodigo(icms40.getOrigem().getCodigo()));
        icms.setSituacaoTributaria(NFNotaInfoImpostoTributacaoICMS.valueOfCodigo(icms40.getCodSituacaoTributariaCST()));
        // The relief reason and value are written only when the value is above zero, matching the
        // relief rule of the other groups.
        if (icms40.getValorICMSDesoneracao() > 0) {
            icms.setMotivoDesoneracaoICMS(NFNotaMotivoDesoneracaoICMS.valueOfCodigo(icms40.getCodMotivoDesoneracaoICMS()));
            icms.setValorICMSDesoneracao(toBig(icms40.getValorICMSDesoneracao()));
        }
        return icms;
    }

    /**
     * Maps ICMS 30. The ST modality, margin, reduction, base, rate and value are always copied.
     * The FCP-ST set and the relief value with its reason each appear only above zero.
     */
    private NFNotaInfoItemImpostoICMS30 getIcms30(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS30 icms30) {
        if (icms30 == null) {
            return null;
        }
        NFNotaInfoItemImpostoICMS30 icms = new NFNotaInfoItemImpostoICMS30();
        icms.setOrigem(NFOrigem.valueOfCodigo(icms30.getOrigem().getCodigo()));
        icms.setSituacaoTributaria(NFNotaInfoImpostoTributacaoICMS.valueOfCodigo(icms30.getCodSituacaoTributariaCST()));
        icms.setModalidadeBCICMSST(NFNotaInfoItemModalidadeBCICMSST.valueOfCodigo(icms30.getCodModalidadeBCICMSST()));
        icms.setPercentualMargemValorAdicionadoICMSST(toBig(icms30.getPercentualMargemValorAdicionadoICMSST()));
        icms.setPercentualReducaoBCICMSST(toBig(icms30.getPercentualReducaoBCICMSST()));
        icms.setValorBCICMSST(toBig(icms30.getValorBCICMSST()));
        icms.setPercentualAliquotaImpostoICMSST(toBig(icms30.getPercentualAliquotaImpostoICMSST()));
        icms.setValorImpostoICMSST(toBig(icms30.getValorImpostoICMSST()));
        if (icms30.getPercentualFundoCombatePobrezaST() > 0) {
            icms.setValorBCFundoCombatePobrezaST(toBig(icms30.getValorBCFundoCombatePobrezaST()));
            icms.setPercentualFundoCombatePobrezaST(toBig(icms30.getPercentualFundoCombatePobrezaST()));
            icms.setValorFundoCombatePobrezaST(toBig(icms30.getValorFundoCombatePobrezaST()));
        }
        if (icms30.getValorICMSDesoneracao() > 0) {
            icms.setValorICMSDesoneracao(toBig(icms30.getValorICMSDesoneracao()));
            icms.setDesoneracao(NFNotaMotivoDesoneracaoICMS.valueOfCodigo(icms30.getCodigoDesoneracaoIcms()));
        }

        return icms;
    }

    /**
     * Maps ICMS 20. Modality, reduction, base, rate and value are always copied. The relief pair
     * and the FCP set each appear only when their trigger value is above zero.
     */
    private NFNotaInfoItemImpostoICMS20 getIcms20(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS20 icms20) {
        if (icms20 == null) {
            return null;
        }
        NFNotaInfoItemImpostoICMS20 icms = new NFNotaInfoItemImpostoICMS20();
        icms.setOrigem(NFOrigem.valueOfCodigo(icms20.getOrigem().getCodigo()));
        icms.setSituacaoTributaria(NFNotaInfoImpostoTributacaoICMS.valueOfCodigo(icms20.getCodSituacaoTributariaCST()));
        icms.setModalidadeBCICMS(NFNotaInfoItemModalidadeBCICMS.valueOfCodigo(icms20.getCodModalidadeBCICMS()));
        icms.setPercentualReducaoBC(toBig(icms20.getPercentualReducaoBC()));
        icms.setValorBCICMS(toBig(icms20.getValorBCICMS()));
        icms.setPercentualAliquota(toBig(icms20.getPercentualAliquota()));
        icms.setValorTributo(toBig(icms20.getValorTributo()));

        if (icms20.getValorICMSDesoneracao() > 0) {
            icms.setValorICMSDesoneracao(toBig(icms20.getValorICMSDesoneracao()));
            icms.setDesoneracao(NFNotaMotivoDesoneracaoICMS.valueOfCodigo(icms20.getCodigoDesoneracaoIcms()));
        }
        if (icms20.getPercentualFundoCombatePobreza() > 0) {
            icms.setValorBCFundoCombatePobreza(toBig(icms20.getValorBCFundoCombatePobreza()));
            icms.setPercentualFundoCombatePobreza(toBig(icms20.getPercentualFundoCombatePobreza()));
            icms.setValorFundoCombatePobreza(toBig(icms20.getValorFundoCombatePobreza()));
        }
        return icms;
    }

    /**
     * Maps ICMS 10. Own-operation and ST fields are always copied. The own FCP set and the FCP-ST
     * set each need their own percentage above zero.
     */
    private NFNotaInfoItemImpostoICMS10 getIcms10(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS10 icms10) {
        if (icms10 == null) {
            return null;
        }
        NFNotaInfoItemImpostoICMS10 icms = new NFNotaInfoItemImpostoICMS10();
        icms.setOrigem(NFOrigem.valueOfCodigo(icms10.getOrigem().getCodigo()));
        icms.setSituacaoTributaria(NFNotaInfoImpostoTributacaoICMS.valueOfCodigo(icms10.getCodSituacaoTributariaCST()));
        icms.setModalidadeBCICMS(NFNotaInfoItemModalidadeBCICMS.valueOfCodigo(icms10.getCodModalidadeBCICMS()));
        icms.setValorBaseCalculo(toBig(icms10.getValorBaseCalculo()));
        icms.setPercentualAliquota(toBig(icms10.getPercentualAliquota()));
        icms.setValorTributo(toBig(icms10.getValorTributo()));

        icms.setModalidadeBCICMSST(NFNotaInfoItemModalidadeBCICMSST.valueOfCodigo(icms10.getCodModalidadeBCICMSST()));
        // The source getter getPercentualMargemValorICMSST feeds the library's
        // setPercentualMargemValorAdicionadoICMSST, since the names differ between the two models.
        icms.setPercentualMargemValorAdicionadoICMSST(toBig(icms10.getPercentualMargemValorICMSST()));
        icms.setPercentualReducaoBCICMSST(toBig(icms10.getPercentualReducaoBCICMSST()));
        icms.setValorBCICMSST(toBig(icms10.getValorBCICMSST()));
        icms.setPercentualAliquotaImpostoICMSST(toBig(icms10.getPercentualAliquotaImpostoICMSST()));
        icms.setValorICMSST(toBig(icms10.getValorICMSST()));

        if (icms10.getPercentualFundoCombatePobreza() > 0) {
            icms.setValorBaseCalculoFundoCombatePobreza(toBig(icms10.getValorBaseCalculoFundoCombatePobreza()));
            icms.setPercentualFundoCombatePobreza(toBig(icms10.getPercentualFundoCombatePobreza()));
            icms.setValorFundoCombatePobreza(toBig(icms10.getValorFundoCombatePobreza()));
        }
        if (icms10.getPercentualFundoCombatePobrezaST() > 0) {
            icms.setValorBCFundoCombatePobrezaST(toBig(icms10.getValorBCFundoCombatePobrezaST()));
            icms.setPercentualFundoCombatePobrezaST(toBig(icms10.getPercentualFundoCombatePobrezaST()));
            icms.setValorFundoCombatePobrezaST(toBig(icms10.getValorFundoCombatePobrezaST()));
        }
        return icms;
    }

    /**
     * Maps ICMS 00: origin, CST and modality by code, and base, rate and value at 2 decimals.
     */
    private NFNotaInfoItemImpostoICMS00 getIcms00(NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS00 icms00) {
        if (icms00 == null) {
            return null;
        }
        NFNotaInfoItemImpostoICMS00 icms = new NFNotaInfoItemImpostoICMS00();
        icms.setOrigem(NFOrigem.valueOfCodigo(icms00.getOrigem().getCodigo()));
        icms.setSituacaoTributaria(NFNotaInfoImpostoTributacaoICMS.valueOfCodigo(icms00.getCodSituacaoTributariaCST()));
        icms.setModalidadeBCICMS(NFNotaInfoItemModalidadeBCICMS.valueOfCodigo(icms00.getCodModalidadeBCICMS()));
        icms.setValorBaseCalculo(toBig(icms00.getValorBaseCalculo()));
        icms.setPercentualAliquota(toBig(icms00.getPercentualAliquota()));
        icms.setValorTributo(toBig(icms00.getValorTributo()));

        // Only the FCP percentage and value are written here, with no FCP base field, and only
        // when the percentage is above zero.
        if (icms00.getPercentualFundoCombatePobreza() > 0) {
            icms.setPercentualFundoCombatePobreza(toBig(icms00.getPercentualFundoCombatePobreza()));
            icms.setValorFundoCombatePobreza(toBig(icms00.getValorFundoCombatePobreza()));
        }
        return icms;
    }

    /**
     * Maps an encerrante without a null guard; getCombustivel calls it only for a present
     * encerrante. Nozzle, tank and pump numbers are copied, and the start and end meter readings
     * are scaled to 2 decimals.
     */
    private NFNotaInfoItemProdutoCombustivelEncerrante getEncerrantesCombustivel(NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto.NFeNotaInfoItemProdutoCombustivel.NFeNotaInfoItemProdutoCombustivelEncerrante e) {
        NFNotaInfoItemProdutoCombustivelEncerrante enc = new NFNotaInfoItemProdutoCombustivelEncerrante();
        enc.setNumeroBico(e.getNumeroBico());
        enc.setNumeroTanque(e.getNumeroTanque());
        enc.setNumeroBomba(e.getNumeroBomba());
        enc.setValorEncerramentoInicial(toBig(e.getValorEncerramentoInicial()));
        enc.setValorEncerramentoFinal(toBig(e.getValorEncerramentoFinal()));
        return enc;
    }

    /**
     * Builds the credit-reversal group with both the reversed CBS and IBS values formatted from
     * 0.0; it takes no input, so every call gives the same content.
     */
    private NFNotaInfoIBSCBSGrupoEstornoCredito getGEstornoCred() {
        NFNotaInfoIBSCBSGrupoEstornoCredito g = new NFNotaInfoIBSCBSGrupoEstornoCredito();
        g.setValorCbsEstornado(UtilMethods.formatMoney(0.0));
        g.setValorIbsEstornado(UtilMethods.formatMoney(0.0));
        return g;
    }
}
