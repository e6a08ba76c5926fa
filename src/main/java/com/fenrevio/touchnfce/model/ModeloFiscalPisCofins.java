/*
 * Maps a PIS/COFINS calculation profile in MOD_FISC_PIS_COFINS, made up of a description, a
 * required IncidenciaPisCofins, Short flags and two minimum values, all in non-null columns. The
 * constructor and the ativo initializer give every non-null flag and amount a value. A fresh
 * instance can therefore be persisted once the id, description and incidence are set.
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
@Table(name =  "MOD_FISC_PIS_COFINS")
@Getter @Setter
public class ModeloFiscalPisCofins implements Serializable {

    /**
     * No generator is declared, so identificador must be assigned before persisting.
     */
    @Id
    @Column(name = "ID_MOD_FISC_PIS_COFINS")
    private Long identificador;

    @Column(name = "descricao", nullable = false, length = 200)
    private String descricao;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_incidencia_pis_cofins", nullable = false, foreignKey = @ForeignKey(name = "FK_MOD_F_PIS_COFINS_INC_PISCOF"))
    private IncidenciaPisCofins incidenciaPisCofins;

    @Column(name = "inclui_frete", nullable = false)
    private Short incluiFrete;

    @Column(name = "inclui_despacess", nullable = false)
    private Short incluiDespAcess;

    @Column(name = "inclui_seguro", nullable = false)
    private Short incluiSeguro;

    @Column(name = "inclui_desconto", nullable = false)
    private Short incluiDesconto;

    @Column(name = "valor_minimo_pis", scale = 2, precision = 15, nullable = false)
    private Double valorMinimoPis;

    @Column(name = "valor_minimo_cofins", scale = 2, precision = 15, nullable = false)
    private Double valorMinimoCofins;

    @Column(name = "abater_valor_icms", nullable = false)
    private Short abaterValorIcms;

    @Column(name = "calcular_pis_normal", nullable = false)
    private Short calcularPisNormal;

    @Column(name = "calcular_pis_st", nullable = false)
    private Short calcularPisSt;

    @Column(name = "calcular_cofins_normal", nullable = false)
    private Short calcularCofinsNormal;

    @Column(name = "calcular_cofins_st", nullable = false)
    private Short calcularCofinsSt;

    /**
     * Starts at 1, unlike the other flags, which the constructor sets to 0.
     */
    @Column(name = "ativo", nullable = false)
    private Short ativo = 1;

    /**
     * Lombok adds no constructor to this class, so this explicit one is the no-argument
     * constructor JPA uses. It zeroes each flag and minimum-value column declared nullable =
     * false, so an unset field does not violate those constraints on insert.
     */
    public ModeloFiscalPisCofins() {
        this.incluiFrete = 0;
        this.incluiDespAcess = 0;
        this.incluiSeguro = 0;
        this.incluiDesconto = 0;
        this.valorMinimoPis = 0.0;
        this.valorMinimoCofins = 0.0;
        this.abaterValorIcms = 0;
        this.calcularPisNormal = 0;
        this.calcularPisSt = 0;
        this.calcularCofinsNormal = 0;
        this.calcularCofinsSt = 0;
    }

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        // Uses the pattern "{0} - {1}" with the id and the description, and falls back to the id
        // alone when descricao is null.
        return (getDescricao() != null)
                ? ToolBaseMethodsVO.toString("{0} - {1}", new Object[]{getIdentificador(), getDescricao()})
                : ToolBaseMethodsVO.toString("{0}", new Object[]{getIdentificador()});
    }

    @Override
    public int hashCode() {
        // Hashing rests on identificador only, so the id must not change while the object sits in
        // a hash-based collection.
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
    
    /**
     * Lombok skips a setter that already exists, so this hand-written method is the setter callers
     * get for incidenciaPisCofins.
     */
    public void setIncidenciaPisCofins(IncidenciaPisCofins inc){
        this.incidenciaPisCofins = inc;
    }
}
