/*
 * Links an NFCeOpcoes record to a CarteiraCobranca, one row per pair in nfce_opcoes_cart_boleto,
 * and both sides are loaded lazily. Equality and hashing are delegated to ToolBaseMethodsVO, and
 * the hash comes from the identifier only.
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
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "nfce_opcoes_cart_boleto")
@Getter
@Setter @NoArgsConstructor
public class NFCeOpcoesCarteirasBoleto implements Serializable {

    /**
     * No generator is declared, so the caller must set this id before persisting.
     */
    @Id
    @Column(name = "id_nfce_opcoes_cart_boleto", nullable = false)
    private Long identificador;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_nfce_opcoes", foreignKey = @ForeignKey(name = "FK_NFCE_OP_CART_BOL_OPC"))
    private NFCeOpcoes nfceOpcoes;

    /**
     * The foreign key name given here only matters when the schema is generated from the mapping.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_carteira_cobranca", foreignKey = @ForeignKey(name = "FK_NFCE_OP_CART_BOL_CART"))
    private CarteiraCobranca carteiraCobranca;

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        // The identifier is the only value given, so the lazy associations are not read, and the
        // pattern carries a trailing space.
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{getIdentificador()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
