/*
 * JPA entity for a BOMBA_COMBUSTIVEL row that holds its nozzles as an inverse one-to-many list and
 * points lazily to an Empresa and a TabelaPrecoBase. The unique constraint on DESCRICAO allows
 * each description once in the table. Lombok generates accessors. equals delegates to
 * ToolBaseMethodsVO.equalsVO, hashCode reads identificador only, and toString falls back from
 * descricao to identificador.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "BOMBA_COMBUSTIVEL", uniqueConstraints = {
        @UniqueConstraint(name = "UNQ1_BOMBA_COMBUSTIVEL", columnNames = {"DESCRICAO"})
})
@NoArgsConstructor @Getter @Setter
public class BombaCombustivel implements Serializable {

    @Id
    @Column(name = "ID_BOMBA_COMBUSTIVEL", nullable = false)
    private Long identificador;

    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_CADASTRO")
    private Date dataCadastro;

    @Column(name = "DESCRICAO", length = 100)
    private String descricao;

    // Inverse side of BicoBombaCombustivel.bombaCombustivel: the nozzle's field decides the stored
    // link, so adding to this list alone persists nothing. It starts empty rather than null on new
    // instances.
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "bombaCombustivel")
    private List<BicoBombaCombustivel> bicos = new ArrayList<>();

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_tabela_preco_base")
    @ForeignKey(name = "FK_BOMBA_COMBUSTIVEL_TBL_PRC")
    private TabelaPrecoBase tabelaPrecoBase;

    // Unlike the nozzle's ativo, this field has no default, so a new pump holds null until it is
    // assigned.
    @Column(name = "ativo")
    private Short ativo;

    @Column(name = "numero_Bomba")
    private Integer numeroBomba;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_empresa")
    @ForeignKey(name = "FK_BOMBA_COMBUSTIVEL_EMPRESA")
    private Empresa empresa;

    // These two Short counts and the Double reading below are mapped with no check or default in
    // this class, so each may be null.
    @Column(name = "NR_CASAS_MEDIDOR")
    private Short nrCasasMedidor;

    @Column(name = "NR_CASAS_MEDIDOR_SUPORTADA")
    private Short nrCasasMedidorSuportada;

    @Column(name = "MEDICAO_INICIAL")
    private Double medicaoInicial;

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    // A pump with no descricao prints its identificador instead. For example, with descricao null
    // and identificador 7, the value 7 goes to the "{0}" pattern.
    @Override
    public String toString() {
        return getDescricao() != null
                ? ToolBaseMethodsVO.toString("{0}", new Object[]{getDescricao()})
                : ToolBaseMethodsVO.toString("{0}", new Object[]{getIdentificador()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
