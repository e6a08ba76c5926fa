/*
 * Maps one row of MODELO_FISCAL_IPI to a JPA entity for an IPI fiscal model. It holds a required
 * incidence link, an optional framing-class link, the rate and its type, and Short flags for which
 * amounts join the base. Defaults come from the constructor and from two field initializers.
 * Equality and hashing follow the same ToolBaseMethodsVO pattern as the ICMS model.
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
@Table(name = "MODELO_FISCAL_IPI")
@Getter
@Setter
public class ModeloFiscalIpi implements Serializable {
    
    /**
     * Sets most flags and the rate type to 1 and the rate to 0.0, while entradaSaida and
     * incluiDesconto get 1 from initializers that run before this body.
     */
    public ModeloFiscalIpi() {
        incluiSeguro = 1;
        incluiDespAcess = 1;
        incluiFrete = 1;
        ativo = 1;
        ipiCompoeBcIcms = 1;
        recuperarTributosIPI = 1;
        aliquotaIpi = 0.0;
        tipoAliquotaIpi = 1;
    }

    /**
     * No generator is declared, so this id must be assigned before persisting.
     */
    @Id
    @Column(name = "ID_MODELO_FISCAL_IPI", nullable = false)
    private Long identificador;

    @Column(name = "DESCRICAO", length = 300)
    private String descricao;

    /**
     * optional = false marks the incidence as required, so a model should not be persisted without
     * one.
     */
    @ManyToOne(fetch = FetchType.LAZY, optional = false)
    @JoinColumn(name = "ID_INCIDENCIA_IPI", foreignKey = @ForeignKey(name = "FK_MOD_FISCAL_IPI_INC_IPI"))
    private IncidenciaIpi incidenciaIpi;

    @Column(name = "RECUPERA_TRIBUTOS_IPI")
    private Short recuperarTributosIPI;

    @Column(name = "TIPO_ALIQUOTA_IPI")
    private Short tipoAliquotaIpi;

    @Column(name = "ALIQUOTA_IPI")
    private Double aliquotaIpi;

    @Column(name = "IPI_COMPOE_BC_ICMS")
    private Short ipiCompoeBcIcms;

    @Column(name = "ATIVO")
    private Short ativo;

    @Column(name = "ENTRADA_SAIDA")
    private Short entradaSaida = 1;

    @Column(name = "INCLUI_FRETE")
    private Short incluiFrete;

    @Column(name = "INCLUI_DESP_ACESS")
    private Short incluiDespAcess;

    @Column(name = "INCLUI_SEGURO")
    private Short incluiSeguro;

    @Column(name = "INCLUI_DESCONTO")
    private Short incluiDesconto = 1;

    /**
     * This link is optional and lazily fetched, and it stays null on a new instance.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSE_ENQUADRAMENTO_IPI", foreignKey = @ForeignKey(name = "FK_MOD_FISCAL_IPI_CL_ENQ_IPI"))
    private ClasseEnquadramentoIpi classeEnquadramentoIpi;

    @Override
    public boolean equals(Object other) {
        return ToolBaseMethodsVO.equalsVO(this, other);
    }

    @Override
    public String toString() {
        // Only the description is formatted here; the identifier is left out, unlike in the ICMS
        // model.
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{getDescricao()});
    }

    @Override
    public int hashCode() {
        // The hash uses the identifier alone, so it changes if the id is set after the object is
        // stored in a hash-based collection.
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
