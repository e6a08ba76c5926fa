/*
 * Presents one NFC-e item to the IBS calculation contract. Getters read amounts from the item and
 * its IBS record, plus ICMS, PIS, COFINS and IPI values. Setters write the computed rates, bases,
 * values and deferrals back into that IBS record. Amounts the item does not carry (ISS, selective
 * tax, import tax, ICMS ST, base reduction) come back as fixed zeros. The flags that say how each
 * component enters the base are read from the fiscal model reached through the item's
 * tax-parameter class, with per-component defaults otherwise.
 */
package com.fenrevio.touchnfce.helpers.impostos.ibs.calculo.adapters;

import com.fenrevio.basementor.constants.enums.modelocbsibs.EnumConstModCbsIbsIndValorBC;
import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementorrules.constants.EnumConstTipoCalcImp;
import com.fenrevio.touchnfce.helpers.impostos.ibs.calculo.IBSInterfaceCalculo;
import com.fenrevio.touchnfce.model.ClassificacaoTributariaCbsIbs;
import com.fenrevio.touchnfce.model.ModeloFiscalCbsIbs;
import com.fenrevio.touchnfce.model.NFCeItem;
import com.fenrevio.touchnfce.model.NFCeItemIbs;
import com.fenrevio.touchnfce.model.ParamTribCbsIbsClass;

public class NFCeItemIBSCalcAdapter implements IBSInterfaceCalculo {

    /**
     * The item whose commercial quantity, gross total, freight, insurance, discount, accessory
     * expenses and other taxes feed the calculation.
     */
    final NFCeItem item;
    /**
     * The IBS record taken from the item when the adapter is built. Every setter writes into this
     * object, so results land in whatever record the item held at construction time.
     */
    final NFCeItemIbs itemIbs;

    /**
     * Builds an adapter over one item and captures its IBS record once. Nothing is copied, so
     * later reads and writes act directly on the item's own objects.
     */
    public NFCeItemIBSCalcAdapter(NFCeItem item) {
        this.item = item;
        this.itemIbs = item.getIbs();
    }

    @Override
    public Double getPercRedBC() {
        // Base reduction is reported as zero here. The reduction percentages the calculator
        // produces are stored later through setPercRedBCIBSMun and setPercRedBCIBSUF.
        return 0.0D;
    }

    @Override
    public Double getQuantidade() {
        return item.getQuantidadeComercial();
    }

    @Override
    public Double getValorDesconto() {
        return item.getValorDesconto();
    }

    @Override
    public Double getValorDespAcess() {
        return item.getValorDespesasAcessorias();
    }

    @Override
    public Double getValorFrete() {
        return item.getValorFrete();
    }

    @Override
    public Double getValorSeguro() {
        return item.getValorSeguro();
    }

    @Override
    public EnumConstTipoCalcImp getTipoCalculo() {
        // Calculation type is fixed to normal calculation for every item, whatever its
        // configuration.
        return EnumConstTipoCalcImp.CALCULAR_NORMAL;
    }

    @Override
    public EnumConstTipoArredondamento getModoArredondamento() {
        // Rounding is always half-up, so a computed 1.005 kept to two decimals becomes 1.01.
        return EnumConstTipoArredondamento.ROUND_HALF_UP;
    }

    @Override
    public void setAliquotaIBSMun(double aliquota) {
        this.itemIbs.setAliquotaIBSMun(aliquota);
    }

    @Override
    public void setAliquotaIBSUF(double aliquota) {
        this.itemIbs.setAliquotaIBSUF(aliquota);
    }

    @Override
    public void setValorBaseCalcIBS(double baseCalculo) {
        this.itemIbs.setValorBaseCalcIBS(baseCalculo);
    }

    @Override
    public void setValorIBSMun(double valor) {
        this.itemIbs.setValorIBSMun(valor);
    }

    @Override
    public void setValorIBSUF(double valor) {
        this.itemIbs.setValorIBSUF(valor);
    }

    @Override
    public Double getAliquotaIBSMun() {
        return this.itemIbs.getAliquotaIBSMun();
    }

    @Override
    public Double getAliquotaIBSUF() {
        return this.itemIbs.getAliquotaIBSUF();
    }

    @Override
    public Double getPercRedAliquotaIBSMun() {
        return this.itemIbs.getPercRedAliquotaIBSMun();
    }

    @Override
    public Double getPercRedAliquotaIBSUF() {
        return this.itemIbs.getPercRedAliquotaIBSUF();
    }

    @Override
    public Double getValorProdutosServicos() {
        // The gross total of the item serves as the product/service amount that the base starts
        // from.
        return this.item.getValorTotalBruto();
    }

    @Override
    public ClassificacaoTributariaCbsIbs getClassificacaoTributariaCbsIbs() {
        // Returns null instead of failing when the item has no IBS record.
        return item.getIbs() != null ? item.getIbs().getIncidenciaTributariaClass() : null;
    }

    @Override
    public Double getValorIss() {
        // ISS is not carried on these items, so it is reported as zero. Its inclusion flag
        // therefore has no amount to act on.
        return 0.0D;
    }

    @Override
    public Double getValorIcms() {
        // An item without ICMS contributes zero.
        if (item.getIcms() == null) {
            return 0.0D;
        }
        return item.getIcms().getValorIcms();
    }

    @Override
    public Double getImpostoSeletivo() {
        // Selective tax is reported as zero for every item.
        return 0.0D;
    }

    @Override
    public Double getValorPis() {
        // An item without PIS contributes zero.
        if (item.getPis() == null) {
            return 0.0D;
        }
        return item.getPis().getValor();
    }

    @Override
    public Double getValorCofins() {
        // An item without COFINS contributes zero.
        if (item.getCofins() == null) {
            return 0.0D;
        }
        return item.getCofins().getValor();
    }

    @Override
    public Double getValorIpi() {
        // An item without IPI contributes zero.
        if (item.getIpi() == null) {
            return 0.0D;
        }
        // IPI is the sum of the industry and trade portions, for example 3.5 + 1.5 gives 5.0.
        return item.getIpi().getValorIpiIndustria() + item.getIpi().getValorIpiComercio();
    }

    @Override
    public Double getValorImpostoImportacao() {
        // Import tax is reported as zero for every item.
        return 0.0D;
    }

    @Override
    public void setAliquotaEfetivaIBSMun(double aliquota) {
        itemIbs.setAliquotaEfetivaIBSMun(aliquota);
    }

    @Override
    public void setAliquotaEfetivaIBSUF(double aliquota) {
        itemIbs.setAliquotaEfetivaIBSUF(aliquota);
    }

    @Override
    public ParamTribCbsIbsClass getParamTribCbsIbs() {
        return item.getParamTribCbsIbsClass();
    }

    /**
     * Reads the classification from the captured IBS record, with no null check on it.
     */
    @Override
    public ClassificacaoTributariaCbsIbs getClassificacaoTributariaCbsIbsReg() {
        return this.itemIbs.getIncidenciaTributariaClass();
    }

    @Override
    public Double getAliquotaIBSUFReg() {
        return this.itemIbs.getAliquotaIBSUFReg();
    }

    @Override
    public Double getAliquotaIBSMunReg() {
        return this.itemIbs.getAliquotaIBSMunReg();
    }

    @Override
    public void setAliquotaEfetivaIBSUFReg(Double aliquotaEfetiva) {
        this.itemIbs.setAliquotaEfetivaIBSUFReg(aliquotaEfetiva);
    }

    @Override
    public void setValorIBSUFReg(Double valor) {
        this.itemIbs.setValorIBSUFReg(valor);
    }

    @Override
    public void setAliquotaEfetivaIBSMunReg(Double aliquotaEfetiva) {
        this.itemIbs.setAliquotaEfetivaIBSMunReg(aliquotaEfetiva);
    }

    @Override
    public void setValorIBSMunReg(Double valor) {
        this.itemIbs.setValorIBSMunReg(valor);
    }

    @Override
    public ModeloFiscalCbsIbs getModeloFiscalCbsIbs() {
        // The item's own fiscal model takes precedence when it has a CBS/IBS model. If it does
        // not, the model is taken from the tax-parameter class, and null is returned when neither
        // source exists.
        if (item.getModeloFiscal() != null && (item.getModeloFiscal().getModeloFiscalCbsIbs() != null)) {
            return item.getModeloFiscal().getModeloFiscalCbsIbs();
        }
        if (item.getParamTribCbsIbsClass() != null) {
            return item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs();
        }
        return null;
    }

    @Override
    public Double getValorIcmsST() {
        // ICMS ST is reported as zero for every item.
        return 0.0D;
    }

    @Override
    public Double getAliquotaDiferimentoIBSUF() {
        return this.itemIbs.getAliquotaDiferimentoIBSUF();
    }

    @Override
    public Double getAliquotaDiferimentoIBSMun() {
        return this.itemIbs.getAliquotaDiferimentoIBSMun();
    }

    @Override
    public void setPercRedBCIBSMun(Double percRedBC) {
        // The municipal and state reduction setters both write the same single base-reduction
        // field. Whichever of the two is called last decides the stored value.
        this.itemIbs.setPercRedBC(percRedBC);
    }

    @Override
    public void setPercRedAliquotaIBSMun(Double percRedAliquota) {
        this.itemIbs.setPercRedAliquotaIBSMun(percRedAliquota);
    }

    @Override
    public void setAliquotaDiferimentoIBSMun(Double percDiferimento) {
        this.itemIbs.setAliquotaDiferimentoIBSMun(percDiferimento);
    }

    @Override
    public void setValorDiferimentoIBSMun(Double valorDiferimento) {
        this.itemIbs.setValorDiferimentoIBSMun(valorDiferimento);
    }

    @Override
    public void setValorDiferimentoIBSUF(Double valorDiferimento) {
        this.itemIbs.setValorDiferimentoIBSUF(valorDiferimento);
    }

    @Override
    public void setAliquotaDiferimentoIBSUF(Double percDiferimento) {
        this.itemIbs.setAliquotaDiferimentoIBSUF(percDiferimento);
    }

    @Override
    public void setPercRedAliquotaIBSUF(Double percRedAliquota) {
        this.itemIbs.setPercRedAliquotaIBSUF(percRedAliquota);
    }

    @Override
    public void setPercRedBCIBSUF(Double percRedBC) {
        // Shares the field written by setPercRedBCIBSMun, so this call overwrites the municipal
        // value.
        this.itemIbs.setPercRedBC(percRedBC);
    }

    @Override
    public EnumConstModCbsIbsIndValorBC getIncluirFreteBC() {
        // All the inclusion-flag getters below read only the model reached through the
        // tax-parameter class, not the item's own fiscal model, which is what
        // getModeloFiscalCbsIbs prefers. The stored indicator is mapped to an enum constant via
        // get. Without a parameter class or model, freight defaults to SOMA.
        if ((item.getParamTribCbsIbsClass() != null) && (item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs() != null)) {
            return EnumConstModCbsIbsIndValorBC.get(item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs().getIncluiFreteBC());
        }
        return EnumConstModCbsIbsIndValorBC.SOMA;
    }

    @Override
    public EnumConstModCbsIbsIndValorBC getIncluirSeguroBC() {
        // Insurance defaults to SOMA, like freight.
        if ((item.getParamTribCbsIbsClass() != null) && (item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs() != null)) {
            return EnumConstModCbsIbsIndValorBC.get(item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs().getIncluiSeguroBC());
        }
        return EnumConstModCbsIbsIndValorBC.SOMA;
    }

    @Override
    public EnumConstModCbsIbsIndValorBC getIncluirDescontoBC() {
        // Discount is the one commercial adjustment that defaults to SUBTRAI.
        if ((item.getParamTribCbsIbsClass() != null) && (item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs() != null)) {
            return EnumConstModCbsIbsIndValorBC.get(item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs().getIncluiDescontoBC());
        }
        return EnumConstModCbsIbsIndValorBC.SUBTRAI;
    }

    @Override
    public EnumConstModCbsIbsIndValorBC getIncluirDespAcessBC() {
        // Accessory expenses default to SOMA, alongside freight and insurance.
        if ((item.getParamTribCbsIbsClass() != null) && (item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs() != null)) {
            return EnumConstModCbsIbsIndValorBC.get(item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs().getIncluiDespAcessBC());
        }
        return EnumConstModCbsIbsIndValorBC.SOMA;
    }

    @Override
    public EnumConstModCbsIbsIndValorBC getIncluirCofinsBC() {
        // From here down, every tax amount (COFINS, PIS, ISS, ICMS, selective tax) defaults to
        // SUBTRAI when no configured model is available.
        if ((item.getParamTribCbsIbsClass() != null) && (item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs() != null)) {
            return EnumConstModCbsIbsIndValorBC.get(item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs().getIncluiCofinsBC());
        }
        return EnumConstModCbsIbsIndValorBC.SUBTRAI;
    }

    @Override
    public EnumConstModCbsIbsIndValorBC getIncluirPisBC() {
        // PIS defaults to SUBTRAI, matching COFINS.
        if ((item.getParamTribCbsIbsClass() != null) && (item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs() != null)) {
            return EnumConstModCbsIbsIndValorBC.get(item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs().getIncluiPisBC());
        }
        return EnumConstModCbsIbsIndValorBC.SUBTRAI;
    }

    @Override
    public EnumConstModCbsIbsIndValorBC getIncluirIssBC() {
        // ISS defaults to SUBTRAI, though getValorIss always supplies zero.
        if ((item.getParamTribCbsIbsClass() != null) && (item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs() != null)) {
            return EnumConstModCbsIbsIndValorBC.get(item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs().getIncluiIssBC());
        }
        return EnumConstModCbsIbsIndValorBC.SUBTRAI;
    }

    @Override
    public EnumConstModCbsIbsIndValorBC getIncluirIcmsBC() {
        // ICMS defaults to SUBTRAI. The amount it applies to is the one from getValorIcms, or zero
        // without ICMS.
        if ((item.getParamTribCbsIbsClass() != null) && (item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs() != null)) {
            return EnumConstModCbsIbsIndValorBC.get(item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs().getIncluiIcmsBC());
        }
        return EnumConstModCbsIbsIndValorBC.SUBTRAI;
    }

    @Override
    public EnumConstModCbsIbsIndValorBC getIncluirImpostoSeletivoBC() {
        // Selective tax defaults to SUBTRAI, though getImpostoSeletivo always supplies zero.
        if ((item.getParamTribCbsIbsClass() != null) && (item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs() != null)) {
            return EnumConstModCbsIbsIndValorBC.get(item.getParamTribCbsIbsClass().getParamTribCbsIbs().getModeloFiscalCbsIbs().getIncluiImpostoSeletivoBC());
        }
        return EnumConstModCbsIbsIndValorBC.SUBTRAI;
    }
}
