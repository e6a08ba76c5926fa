/*
 * Maps a client's billing settings to the cliente_faturamento table. It links the row to a person
 * category, the client itself, a dynamic price table region and two CBS/IBS tax classifications,
 * and adds order and billing notes and a consumer type code. Every association is lazy, so its
 * target loads only when first read inside an open persistence context.
 */
package com.fenrevio.touchnfce.model;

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

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "cliente_faturamento")
@Getter
@Setter
public class ClienteFaturamento implements Serializable {

    /**
     * No generator is declared, so the code that creates the row must set the id before it is
     * persisted.
     */
    @Id
    @Column(name = "ID_CLIENTE_FATURAMENTO", nullable = false)
    private Long idCliente;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CATEGORIA_PESSOA", foreignKey = @ForeignKey(name = "FK_CLIENTE_FAT_CAT_PESSOA"))
    private CategoriaPessoa categoriaPessoa;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLIENTE", foreignKey = @ForeignKey(name = "FK_CLIENTE_FAT_CLIENTE"))
    private Cliente cliente;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REGIAO_TAB_PR_DINAMICA", foreignKey = @ForeignKey(name = "FK_CLIENTE_FAT_REG_T_PR_DIN"))
    private RegiaoTabPrecoDinamica regiaoTabPrecoDinamica;

    @Column(name = "OBSERVACAO_PEDIDO")
    private String observacaoPedido;

    @Column(name = "TIPO_CONSUMIDOR")
    private Short tipoConsumidor;

    /**
     * The column holds at most 300 characters, and nothing in this class checks the length before
     * saving.
     */
    @Column(name = "OBSERVACAO_FATURAMENTO", length = 300)
    private String observacaoFaturamento;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CATEGORIA_CBS_IBS", foreignKey = @ForeignKey(name = "FK_CLIENTE_FAT_CAT_CBS_IBS"))
    private CategoriaCbsIbs categoriaCbsIbs;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_CONTRIB_CBS_IBS", foreignKey = @ForeignKey(name = "FK_CLI_FAT_TIPO_C_CBS_IBS"))
    private TipoContribuinteCbsIbs tipoContribuinteCbsIbs;

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} ", this.getIdCliente());
    }

    /**
     * Hashes only the id, so unsaved instances with a null id all share one hash. Set the id
     * before putting an instance in a hash-based set or map.
     */
    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdCliente());
    }

}
