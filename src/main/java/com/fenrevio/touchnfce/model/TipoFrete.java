/*
 * Maps TIPO_FRETE rows, each tied lazily to an Empresa. A row carries a description, a percentage,
 * an option code and a required fretePorConta flag. Defaults keep the two NOT NULL columns filled
 * on new instances. toString pairs id and description.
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

@Getter
@Setter
@Entity
@Table(name = "TIPO_FRETE")
public class TipoFrete implements Serializable {

    @Id
    @Column(name = "ID_TIPO_FRETE", nullable = false)
    private Long identificador;

    /**
     * Lazy link that names its foreign key constraint FK_TIPO_FRETE_EMPRESA.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_empresa", foreignKey = @ForeignKey(name = "FK_TIPO_FRETE_EMPRESA"))
    private Empresa empresa;

    @Column(name = "DESCRICAO", length = 60)
    private String descricao;

    /**
     * Defaults to 0.0 so the NOT NULL column has a value on insert.
     */
    @Column(name = "perc_frete", scale = 15, precision = 2, nullable = false)
    private Double percFrete = 0.0;

    @Column(name = "OPCAO")
    private Short opcao;

    /**
     * Defaults to 1, which also satisfies the NOT NULL constraint.
     */
    @Column(name = "frete_por_conta", nullable = false)
    private Short fretePorConta = 1;

    public TipoFrete() {
    }

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        // With identificador 3 and descricao X, the pattern {0} - {1} receives 3 and X.
        return ToolBaseMethodsVO.toString("{0} - {1}", this.getIdentificador(), this.getDescricao());
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }
}
