/*
 * JPA entity linking a Produto to a UnidadeMedida with a conversion factor and two Short flags,
 * mapped to ITEM_UNIDADE_MEDIDA. Identity for hashing rests on the assigned identificador alone,
 * while equality and text output go through ToolBaseMethodsVO. Because these methods are written
 * out, Lombok's @Data generates only the accessors and leaves them in place.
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

import lombok.Data;

@Entity
@Table(name = "ITEM_UNIDADE_MEDIDA")
@Data
public class ItemUnidadeMedida implements Serializable {

    /**
     * No generator is declared, so the identifier must be set before the entity is persisted.
     */
    @Id
    @Column(name = "ID_ITEM_UNIDADE_MEDIDA", nullable = false)
    private Long identificador;

    /**
     * Lazy fetch means the UnidadeMedida may be a proxy that loads on first use, which toString
     * triggers through getSigla.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_unidade_Medida", foreignKey = @ForeignKey(name = "FK_ITEM_UNIDADE_MED_UM"))
    private UnidadeMedida unidadeMedida;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_produto", foreignKey = @ForeignKey(name = "FK_ITEM_UNIDADE_MED_PR"))
    private Produto produto;

    /**
     * Precision and scale shape the column definition, but the Java value is a Double and so
     * carries binary floating-point rounding.
     */
    @Column(name = "fator_Conversao", precision = 15, scale = 6)
    private Double fatorConversao = 0.0;

    /**
     * The initializer gives new instances 0; a loaded row replaces it with the stored value, which
     * may be null since the column is nullable.
     */
    @Column(name = "utilizar_Conversao_Saida")
    private Short utilizarConversaoSaida = 0;

    @Column(name = "ATIVO")
    private Short ativo = 0;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        // When no unit is set, the conditional passes null as the first argument instead of
        // calling getSigla.
        return ToolBaseMethodsVO.toString("{0} - {1}", new Object[]{(getUnidadeMedida() != null ? getUnidadeMedida().getSigla() : getUnidadeMedida()),
            getFatorConversao()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
