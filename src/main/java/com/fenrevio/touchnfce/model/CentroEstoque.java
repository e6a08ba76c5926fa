/*
 * JPA entity for table centro_estoque that describes a stock centre with a unique description, an
 * optional code, a lazily loaded partner Pessoa, and several short-valued type and availability
 * fields. New instances take their tipoCentroEstoque, tipoEstProprioTerceiros and
 * tipoDisponibilidade values from the EnumConstCentroEstPadraoOutros,
 * EnumConstCentroEstTipoPropTerc and EnumConstCentroEstDisponibilidade constants, and
 * permitirEstoqueNegativo starts at 0. equals and hashCode delegate to ToolBaseMethodsVO, and the
 * hash takes only the identifier.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstPadraoOutros;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.ForeignKey;

/**
 * The uniqueness of the description is declared in two places: at table level as
 * UNQ1_CENTRO_ESTOQUE, and again with unique = true on the column mapping.
 */
@Entity
@Getter
@Setter
@Table(name = "centro_estoque", uniqueConstraints = {@UniqueConstraint(columnNames = {"DESCRICAO"}, name = "UNQ1_CENTRO_ESTOQUE")})
public class CentroEstoque implements Serializable {

    @Id
    @Column(name = "ID_centro_estoque", nullable = false)
    private Long identificador;

    @Column(name = "descricao", length = 100, nullable = false, unique = true)
    private String descricao;

    @Column(name = "tipo_centro_estoque")
    private Short tipoCentroEstoque = EnumConstCentroEstPadraoOutros.TIPO_CENTRO_ESTOQUE_OUTROS.getValue();
    // updatable = false keeps this column out of JPA UPDATE statements. The value written at
    // insert therefore stays fixed for the row, and by default that is the
    // TIPO_CENTRO_ESTOQUE_PROPRIO value.
    @Column(name = "tipo_est_proprio_terceiros", updatable = false)
    private Short tipoEstProprioTerceiros = EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue();
    // The partner is fetched only when it is first accessed, so reading it outside an open
    // persistence context may fail. The join column allows nulls, so a stock centre can exist
    // without a partner.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_parceiro")
    @ForeignKey(name = "FK_centro_estoque_pes_parceiro")
    private Pessoa parceiro;

    @Column(name = "tipo_disponibilidade")
    private Short tipoDisponibilidade = EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_NAO_DISPONIVEL.getValue();

    @Column(name = "codigo", length = 50)
    private String codigo;
    
    // Starts at 0 on new instances; the column itself has no NOT NULL rule.
    @Column(name = "PERMITIR_ESTOQUE_NEGATIVO")
    private Short permitirEstoqueNegativo = 0;   

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} - {1}", new Object[]{getIdentificador(), getDescricao()});
    }
}
