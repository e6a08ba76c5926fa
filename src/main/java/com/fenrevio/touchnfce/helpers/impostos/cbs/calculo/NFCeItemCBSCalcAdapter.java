/*
 * Exposes one NFC-e item and its CBS record through CBSInterfaceCalculo so a generic CBS
 * calculator can read amounts and base flags and write its results back. Reads come from the item:
 * quantity, gross total, discount, freight, insurance, other expenses, ICMS, PIS, COFINS and IPI.
 * They also come from the tax model reached through the item's tax parameter class. Every write
 * lands on the CBS record captured at construction. Several inputs are fixed here: base reduction,
 * ICMS ST, ISS, selective tax and import tax read as 0.0, the calculation type is normal and
 * rounding is half-up.
 */
package com.fenrevio.touchnfce.helpers.impostos.cbs.calculo;

import com.fenrevio.basementor.constants.enums.modelocbsibs.EnumConstModCbsIbsIndValorBC;
import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementorrules.constants.EnumConstTipoCalcImp;
import com.fenrevio.basementortools.tools.number.ToolNumber;
import com.fenrevio.touchnfce.helpers.impostos.cbs.calculo.adapter.CBSInterfaceCalculo;
import com.fenrevio.touchnfce.model.ClassificacaoTributariaCbsIbs;
import com.fenrevio.touchnfce.model.ModeloFiscalCbsIbs;
import com.fenrevio.touchnfce.model.NFCeItem;
import com.fenrevio.touchnfce.model.NFCeItemCbs;
import com.fenrevio.touchnfce.model.ParamTribCbsIbsClass;

@SuppressWarnings({"VulnerableCodePortion", "DuplicatedCode"})
public class NFCeItemCBSCalcAdapter implements CBSInterfaceCalculo {

    final NFCeItem item;
    // CBS record captured once in the constructor, and every setter writes to it. The item must
    // already hold its CBS record when the adapter is built, and a record set on the item
    // afterwards is not seen.
    final NFCeItemCbs itemCbs;

    public NFCeItemCBSCalcAdapter(NFCeItem item) {
        this.item = item;
        this.itemCbs = item.getCbs();
    }


    @Override
    public void setAliquotaCBS(double aliquotaCBS) {
        this.itemCbs.setAliquotaCBS(aliquotaCBS);
    }

    @Override
    public void setAliquotaEfetivaCBS(double aliquotaCBS) {
        this.itemCbs.setAliquotaEfetivaCBS(aliquotaCBS);
    }

    @Override
    public void setBaseCalculoCBS(double baseCalculo) {
        this.itemCbs.setBaseCalculoCBS(baseCalculo);
    }

    @Override
    public void setValorCBS(double valorCBS) {
        this.itemCbs.setValorCBS(valorCBS);
    }

    @Override
    public Double getAliquotaCBS() {
        return this.itemCbs.getAliquotaCBS();
    }

    @Override
    public Double getPercRedAliquotaCBS() {
        return this.itemCbs.getPercRedAliquotaCBS();
    }

    @Override
    public Double getPercRedBC() {
        // Always 0.0, whatever setPercRedBC stored, so every calculation through this adapter
        // starts without a base reduction.
        return 0.0;
    }

    @Override
    public Double getQuantidade() {
        return this.item.getQuantidadeComercial();
    }

    @Override
    public Double getValorDesconto() {
        return this.item.getValorDesconto();
    }

    @Override
    public Double getValorDespAcess() {
        return this.item.getValorDespesasAcessorias();
    }

    @Override
    public Double getValorFrete() {
        return this.item.getValorFrete();
    }

    @Override
    public Double getValorSeguro() {
        return this.item.getValorSeguro();
    }

    @Override
    public Double getValorProdutosServicos() {
        // The gross total is the starting amount of the base. The flags below decide which other
        // amounts are added to it or subtracted from it.
        return this.item.getValorTotalBruto();
    }

    @Override
    public EnumConstModCbsIbsIndValorBC getIncluirFreteBC() {
        // Freight defaults to SOMA, meaning added to the base, when the item has no tax parameter
        // class or that class has no model. Otherwise the model's stored code is mapped through
        // EnumConstModCbsIbsIndValorBC.get.
        if (item.getParamTribCbsIbsClass() != null && item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs() != null) {
            return EnumConstModCbsIbsIndValorBC.get(item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs().getIncluiFreteBC());
        }
        return EnumConstModCbsIbsIndValorBC.SOMA; // Default
    }

    @Override
    public EnumConstModCbsIbsIndValorBC getIncluirSeguroBC() {
        // Insurance defaults to SOMA, like freight.
        if (item.getParamTribCbsIbsClass() != null && item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs() != null) {
            return EnumConstModCbsIbsIndValorBC.get(item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs().getIncluiSeguroBC());
        }
        return EnumConstModCbsIbsIndValorBC.SOMA;
    }

    @Override
    public EnumConstModCbsIbsIndValorBC getIncluirDescontoBC() {
        // Discount defaults to SUBTRAI, so without a model a discount lowers the base.
        if (item.getParamTribCbsIbsClass() != null && item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs() != null) {
            return EnumConstModCbsIbsIndValorBC.get(item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs().getIncluiDescontoBC());
        }
        return EnumConstModCbsIbsIndValorBC.SUBTRAI;
    }

    @Override
    public EnumConstModCbsIbsIndValorBC getIncluirDespAcessBC() {
        // Other expenses default to SOMA.
        if (item.getParamTribCbsIbsClass() != null && item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs() != null) {
            return EnumConstModCbsIbsIndValorBC.get(item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs().getIncluiDespAcessBC());
        }
        return EnumConstModCbsIbsIndValorBC.SOMA;
    }

    @Override
    public EnumConstTipoCalcImp getTipoCalculo() {
        // Fixed for every item: the normal calculation type, with half-up rounding below.
        return EnumConstTipoCalcImp.CALCULAR_NORMAL;
    }

    @Override
    public EnumConstTipoArredondamento getModoArredondamento() {
        return EnumConstTipoArredondamento.ROUND_HALF_UP;
    }

    @Override
    public ClassificacaoTributariaCbsIbs getClassificacaoTributariaCbsIbs() {
        // Reads the classification through item.getCbs() on each call rather than through the
        // captured record, and returns null when the item has no CBS record. A null result makes
        // the calculator leave the item untouched.
        return item.getCbs() != null ? item.getCbs().getIncidenciaTributariaClass() : null;
    }

    @Override
    public ClassificacaoTributariaCbsIbs getClassificacaoTributariaCbsIbsReg() {
        // Classification for the regular-regime group. It is used only when the main
        // classification's indGrupoTribReg is affirmative.
        return this.itemCbs.getIncidenciaTributariaClassReg();
    }

    @Override
    public EnumConstModCbsIbsIndValorBC getIncluirCofinsBC() {
        // The tax amounts (COFINS, PIS, ISS, ICMS and selective tax) each default to SUBTRAI, so
        // without a model each one is removed from the base.
        if (item.getParamTribCbsIbsClass() != null && item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs() != null) {
            return EnumConstModCbsIbsIndValorBC.get(item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs().getIncluiCofinsBC());
        }
        return EnumConstModCbsIbsIndValorBC.SUBTRAI;
    }

    @Override
    public EnumConstModCbsIbsIndValorBC getIncluirPisBC() {
        if (item.getParamTribCbsIbsClass() != null && item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs() != null) {
            return EnumConstModCbsIbsIndValorBC.get(item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs().getIncluiPisBC());
        }
        return EnumConstModCbsIbsIndValorBC.SUBTRAI;
    }

    @Override
    public EnumConstModCbsIbsIndValorBC getIncluirIssBC() {
        if (item.getParamTribCbsIbsClass() != null && item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs() != null) {
            return EnumConstModCbsIbsIndValorBC.get(item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs().getIncluiIssBC());
        }
        return EnumConstModCbsIbsIndValorBC.SUBTRAI;
    }

    @Override
    public EnumConstModCbsIbsIndValorBC getIncluirIcmsBC() {
        if (item.getParamTribCbsIbsClass() != null && item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs() != null) {
            return EnumConstModCbsIbsIndValorBC.get(item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs().getIncluiIcmsBC());
        }
        return EnumConstModCbsIbsIndValorBC.SUBTRAI;
    }

    @Override
    public EnumConstModCbsIbsIndValorBC getIncluirImpostoSeletivoBC() {
        if (item.getParamTribCbsIbsClass() != null && item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs() != null) {
            return EnumConstModCbsIbsIndValorBC.get(item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs().getIncluiImpostoSeletivoBC());
        }
        return EnumConstModCbsIbsIndValorBC.SUBTRAI;
    }

    @Override
    public Double getValorIcms() {
        if (item.getIcms() != null) {
            // A missing ICMS group and a null ICMS amount both yield 0.0.
            return ToolNumber.asZeroIfNull(item.getIcms().getValorIcms());
        }
        return 0.0;
    }

    @Override
    public Double getValorPis() {
        if (item.getPis() != null) {
            return ToolNumber.asZeroIfNull(item.getPis().getValor());
        }
        return 0.0;
    }

    @Override
    public Double getValorCofins() {
        if (item.getCofins() != null) {
            return ToolNumber.asZeroIfNull(item.getCofins().getValor());
        }
        return 0.0;
    }

    @Override
    public Double getValorIpi() {
        if (item.getIpi() != null) {
            // IPI is the sum of the industry and commerce amounts, with each null read as zero.
            // For example, 3.50 and null give 3.50.
            return ToolNumber.asZeroIfNull(item.getIpi().getValorIpiIndustria()) +
                    ToolNumber.asZeroIfNull(item.getIpi().getValorIpiComercio());
        }
        return 0.0;
    }

    @Override
    public Double getValorIcmsST() {
        // ICMS ST is fixed at 0.0, so whichever way the model marks it, the amount added to or
        // subtracted from the base is zero.
        return 0.0;
    }

    @Override
    public ModeloFiscalCbsIbs getModeloFiscalCbsIbs() {
        // Prefers the model on the item's own fiscal model and falls back to the one under the tax
        // parameter class. The base flags above read only the latter, so when both exist the ICMS
        // ST flag and the other flags can come from different models.
        if (item.getModeloFiscal() != null && item.getModeloFiscal().getModeloFiscalCbsIbs() != null) {
            return item.getModeloFiscal().getModeloFiscalCbsIbs();
        } else if (item.getParamTribCbsIbsClass() != null) {
            return item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs();
        }
        return null;
    }


    @Override
    public Double getValorIss() {
        // ISS, selective tax and import tax are all fixed at 0.0 here.
        return 0.0;
    }

    @Override
    public Double getImpostoSeletivo() {
        return 0.0;
    }

    @Override
    public Double getValorImpostoImportacao() {
        return 0.0;
    }

    @Override
    public ParamTribCbsIbsClass getParamTribCbsIbs() {
        return item.getParamTribCbsIbsClass();
    }

    @Override
    public void setAliquotaCBSReg(Double aliquota) {
        // Regular-regime results are stored in their own fields, so they sit beside the main CBS
        // results on the same record.
        this.itemCbs.setAliquotaCBSReg(aliquota);
    }

    @Override
    public void setAliquotaEfetivaCBSReg(Double aliquotaEfetiva) {
        this.itemCbs.setAliquotaEfetivaCBSReg(aliquotaEfetiva);
    }

    @Override
    public void setValorCBSReg(Double valor) {
        this.itemCbs.setValorCBSReg(valor);
    }

    @Override
    public Double getAliquotaCBSReg() {
        return this.itemCbs.getAliquotaCBSReg();
    }

    @Override
    public Double getAliquotaDiferimentoCbs() {
        // Returns the deferral percentage as currently stored. After the main pass it holds the
        // percentage that pass returned.
        return this.itemCbs.getAliquotaDiferimentoCBS();
    }

    @Override
    public void setValorDiferimento(Double valorDiferimento) {
        this.itemCbs.setValorDiferimentoCBS(valorDiferimento);
    }

    @Override
    public void setAliquotaDiferimento(Double percDiferimento) {
        this.itemCbs.setAliquotaDiferimentoCBS(percDiferimento);
    }

    @Override
    public void setPercRedAliquota(Double percRedAliquota) {
        this.itemCbs.setPercRedAliquotaCBS(percRedAliquota);
    }

    @Override
    public void setPercRedBC(Double percRedBC) {
        // Stored on the record, but getPercRedBC ignores it and keeps returning 0.0.
        this.itemCbs.setPercRedBC(percRedBC);
    }
}
