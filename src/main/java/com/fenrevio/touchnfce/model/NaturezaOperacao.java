/*
 * Maps the NATUREZA_OPERACAO table as a JPA entity holding a description, Short-valued flags,
 * optional lazily loaded Empresa and ModeloDocFiscal links and the sugValorUnitarioFatNFCe choice.
 * The constructor and a field initializer give the flags their starting values. toString prefers
 * descricaoAuxiliar over descricao, and equals and hashCode delegate to ToolBaseMethodsVO.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementor.constants.enums.naturezaoperacao.EnumConstNatOpSugVlrNFCe;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Data;

@Entity
@Table(name = "NATUREZA_OPERACAO") @Data
public class NaturezaOperacao implements Serializable {

    /**
     * Gives the NOT NULL columns ativo, entradaSaida and tipoEstoque starting values so a new
     * instance can be saved without setting them: ativo, natOperacaoDispNFCe and entradaSaida
     * start at 1, and tipoEstoque starts at 0.
     */
    public NaturezaOperacao() {
        this.ativo = (short) 1;
        this.natOperacaoDispNFCe = (short) 1;
        this.entradaSaida = (short) 1;
        this.tipoEstoque = (short) 0;
    }

    /**
     * No generator is declared, so the caller must set identificador before persisting.
     */
    @Id
    @Column(name = "ID_NATUREZA_OPERACAO", nullable = false)
    private Long identificador;

    @Column(name = "DESCRICAO", nullable = false, length = 1000)
    private String descricao;

    @Column(name = "ATIVO", nullable = false)
    private Short ativo;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_empresa", foreignKey = @ForeignKey(name = "FK_NAT_OPERACAO_EMPRESA"))
    private Empresa empresa;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_modelo_doc_fiscal", foreignKey = @ForeignKey(name = "FK_NAT_OPERACAO_MOD_FISCAL"))
    private ModeloDocFiscal modeloDocFiscal;

    @Column(name = "ENTRADA_SAIDA", nullable = false)
    private Short entradaSaida;

    @Column(name = "TIPO_ESTOQUE", nullable = false)
    private Short tipoEstoque;

    @Column(name = "DESCRICAO_AUXILIAR", nullable = false, length = 1000)
    private String descricaoAuxiliar;

    @Column(name = "nat_operacao_disp_nfce" )
    private Short natOperacaoDispNFCe;

    /**
     * Initialized from the VALOR_VENDA_TAB_PRECO constant of EnumConstNatOpSugVlrNFCe, so it holds
     * that value unless a setter replaces it.
     */
    @Column(name = "SUG_VALOR_UNITARIO_FAT_NFCE")
    private Short sugValorUnitarioFatNFCe = EnumConstNatOpSugVlrNFCe.VALOR_VENDA_TAB_PRECO.getValue();

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        // Prints descricaoAuxiliar when ToolMethods.isStrWithData accepts it and otherwise falls
        // back to descricao, followed by the trailing space in the pattern.
        return ToolBaseMethodsVO.toString("{0} ",
                new Object[]{ToolMethods.isStrWithData(getDescricaoAuxiliar())? getDescricaoAuxiliar()
                                                                              : getDescricao()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
}
