/*
 * JPA entity for a BICO_BOMBA_COMBUSTIVEL row, linked lazily to its BombaCombustivel, a
 * TanqueCombustivel and a GradeCor. The table-level unique constraint on the bomba foreign key
 * plus codigo lets a code appear once per pump but repeat across pumps. Lombok generates
 * accessors. hashCode uses identificador only, and toString builds its text from codigo plus
 * descricao when present.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "BICO_BOMBA_COMBUSTIVEL", uniqueConstraints = {
        @UniqueConstraint(name = "UNQ1_BICO_BOMBA_COMB_BOMBA", columnNames = {"ID_bomba_Combustivel", "codigo"})
})
@NoArgsConstructor @Getter @Setter
public class BicoBombaCombustivel implements Serializable {

    @Id
    @Column(name = "ID_BICO_BOMBA_COMBUSTIVEL", nullable = false)
    private Long identificador;

    // TemporalType.DATE maps only the calendar date, so any time of day held in the Date is not
    // kept in the column.
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_CADASTRO")
    private Date dataCadastro;

    @Column(name = "DESCRICAO", length = 100)
    private String descricao;

    // The three many-to-one links use Hibernate's own ForeignKey annotation to name the
    // constraints created during schema generation.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_grade_cor")
    @ForeignKey(name = "FK_BICO_BOMBA_COMBUS_GRADE")
    private GradeCor gradeCor;

    @Column(name = "codigo", length = 2)
    private String codigo;

    @Column(name = "codigo_Automacao", length = 100)
    private String codigoAutomacao;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_bomba_Combustivel")
    @ForeignKey(name = "FK_BICO_BOMBA_COMBUS_BOMBA")
    private BombaCombustivel bombaCombustivel;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_tanque_Combustivel")
    @ForeignKey(name = "FK_BICO_BOMBA_COMBUS_TANQUE")
    private TanqueCombustivel tanqueCombustivel;

    // The defaults (sequence 0, ativo 1) apply only to objects made with the no-arg constructor.
    // Values loaded from the table overwrite them.
    @Column(name = "numero_Sequencial")
    private Integer numeroSequencial = 0;

    @Column(name = "ativo")
    private Short ativo = 1;

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    // When descricao is set, the pattern "{0}-{1}" gets codigo then descricao, for example the
    // arguments ("01", "Diesel"). When descricao is null, only codigo goes to "{0}", so no dash
    // pattern is used.
    @Override
    public String toString() {
        return getDescricao() != null
                ? ToolBaseMethodsVO.toString("{0}-{1}", new Object[]{getCodigo(), getDescricao()})
                : ToolBaseMethodsVO.toString("{0}", new Object[]{getCodigo()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
