/*
 * JPA entity recording one stock transfer from an origin CentroEstoque to a destination
 * CentroEstoque for an Empresa, optionally tied to a Pedido. It also owns the transfer's item
 * lines. Items are cascaded and orphan-removed, so the item list is the single place to add or
 * drop lines. equals, hashCode and toString delegate to ToolBaseMethodsVO.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "DADOS_TRANS_CENTRO_ESTOQUE")
@Getter @Setter
public class DadosTransfCentroEstoque implements Serializable {

    /**
     * Filled from the GEN_DADOS_TRANS_CENTRO_EST sequence on persist.
     */
    @Id
    @Column(name = "ID_DADOS_TRANS_CENTRO_EST", nullable = false)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_DADOS_TRANS_CENTRO_EST")
    private Long identificador;

    /**
     * No fetch type is given, so the JPA default for many-to-one (eager) applies, unlike the lazy
     * links below.
     */
    @ManyToOne
    @JoinColumn(name = "ID_EMPRESA", foreignKey = @ForeignKey(name = "FK_DADOS_TR_CEN_EST_EMP"))
    private Empresa empresa;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE_ORIGEM", foreignKey = @ForeignKey(name = "FK_DADOS_TR_CEN_EST_ORIG"))
    private CentroEstoque origem;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE_DESTINO", foreignKey = @ForeignKey(name = "FK_DADOS_TR_CEN_EST_DEST"))
    private CentroEstoque destino;

    /**
     * TemporalType.DATE keeps only the calendar day, so any time of day on the Date is dropped
     * when stored.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_TRANSFERENCIA")
    private Date dataTransferencia;

    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_CADASTRO")
    private Date dataCadastro;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PEDIDO", foreignKey = @ForeignKey(name = "FK_DADOS_TR_CEN_EST_PED"))
    private Pedido pedido;

    /**
     * Owned by DadosItemTransfCentroEstoque.tranferenciaCentroEstoque. Removing an element from
     * this list deletes its row on flush. SUBSELECT loads the items of all transfers fetched by
     * one query in a single extra select.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "tranferenciaCentroEstoque", cascade = CascadeType.ALL, orphanRemoval = true)
    @Fetch(FetchMode.SUBSELECT)
    private List<DadosItemTransfCentroEstoque> itens;

    /**
     * Starts with an empty list, so items can be added before the first save without a null check.
     */
    public DadosTransfCentroEstoque() {
        itens = new ArrayList<>();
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
