/*
 * JPA entity for the DADOS_REC_AGR_PEDIDO table. It links a receipt number and a technician CPF to
 * one Pedido. equals, hashCode and toString all delegate to ToolBaseMethodsVO, and hashCode and
 * toString are given only the identifier.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
@Table(name = "DADOS_REC_AGR_PEDIDO")
public class DadosRecAgrPedido implements Serializable {

    /**
     * Assigned from the GEN_DADOS_REC_AGR_PEDIDO sequence when the row is persisted, so it is null
     * on a freshly built instance.
     */
    @Id
    @Column(name = "ID_DADOS_REC_AGR_PEDIDO", nullable = false)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_DADOS_REC_AGR_PEDIDO")
    private Long identificador;

    @Column(name = "NR_RECEITA_AGRO")
    private Long nrReceitaAgro;

    /**
     * Mapped as NOT NULL, so a row cannot be saved until this is set.
     */
    @Column(name = "CPF_TECNICO_AGRO", nullable = false, length = 100)
    private String cpfTecnicoReceita;

    /**
     * Lazy, so the Pedido is loaded only when first accessed; the foreign key lives in this
     * table's id_pedido column.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_pedido", foreignKey = @ForeignKey(name = "FK_DADOS_REC_AGR_PED"))
    private Pedido pedido;

    /**
     * Starts the receipt number at 0 rather than null, even though the column allows null.
     */
    public DadosRecAgrPedido() {
        nrReceitaAgro = 0L;
    }

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", getIdentificador());
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
