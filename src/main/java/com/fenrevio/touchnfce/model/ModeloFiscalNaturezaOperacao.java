/*
 * Maps one row of MODELO_FISCAL_NAT_OP to a link entity that ties a fiscal model to a nature of
 * operation, with both associations fetched lazily. Unlike the NCM link, the active flag has no
 * default, so an instance from the Lombok no-argument constructor holds null there until it is
 * set. Equality and hashing follow the shared ToolBaseMethodsVO pattern, with the hash on the
 * identifier.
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
@Table(name = "MODELO_FISCAL_NAT_OP")
@Getter
@Setter
@NoArgsConstructor
public class ModeloFiscalNaturezaOperacao implements Serializable{
    
    /**
     * The caller assigns this key, since no generator is declared.
     */
    @Id
    @Column(name = "ID_MODELO_FISCAL_NAT_OP", nullable = false)
    private Long identificador;
    
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_natureza_operacao", foreignKey = @ForeignKey(name = "FK_MOD_FISC_NAT_OP_NAT_OP"))
    private NaturezaOperacao naturezaOperacao;
    
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_FISCAL", foreignKey = @ForeignKey(name = "FK_MOD_FISC_NAT_OP_MOD_FISC"))
    private ModeloFiscal modeloFiscal;
    
    /**
     * This flag has no initializer, so callers must set it explicitly if the column needs a value.
     */
    @Column(name = "ATIVO")
    private Short ativo;
    
    @Override
    public boolean equals(Object other) {
        return ToolBaseMethodsVO.equalsVO(this, other);
    }
    
    @Override
    public String toString() {
        // This formats the related nature of operation, so it reads a lazily fetched association.
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{getNaturezaOperacao()});
    }
    
    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
    
}
