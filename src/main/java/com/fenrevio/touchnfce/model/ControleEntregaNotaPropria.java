/*
 * JPA entity recording one delivery of an own invoice: the company and user, date and time, a note
 * and the related order, plus sync serials and ERP sync state. The identifier comes from a
 * database sequence, and a Timestamp version column gives optimistic locking. The constructor
 * starts with an empty item list and ERP status 0; the items are linked from
 * ItemControleEntregaNotaPropria, which owns that relation.
 */
package com.fenrevio.touchnfce.model;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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
import javax.persistence.Version;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok equality, hash and text cover every field except the lazy item list and order, including
 * the version stamp, so they change after each update.
 */
@Entity
@Getter
@Setter
@EqualsAndHashCode(exclude = {"itemControleEntregaNotaPropria", "pedido"})
@ToString(exclude = {"itemControleEntregaNotaPropria", "pedido"})
@Table(name = "CONTROLE_ENTREGA_NOTA_PROPIA")
public class ControleEntregaNotaPropria implements Serializable {

    // Drawn from the GEN_CONTROLE_ENTREGA_NOTA_PROP sequence on persist, so new rows need no value
    // here.
    @Id
    @Column(name = "ID_CONTROLE_ENTREGA_NOTA_PROP", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_CONTROLE_ENTREGA_NOTA_PROP")
    private Long identificador;

    // No fetch type is given, so this and the usuario link load eagerly by JPA default.
    @ManyToOne
    @JoinColumn(name = "id_empresa", foreignKey = @ForeignKey(name = "FK_CONTROLE_ENTR_NF_EMPRESA"))
    private Empresa empresa;

    @ManyToOne
    @JoinColumn(name = "id_usuario", foreignKey = @ForeignKey(name = "FK_CONTROLE_ENTR_NF_USUARIO"))
    private Usuario usuario;

    @OneToMany(fetch = FetchType.LAZY, mappedBy = "controleEntregaNotaPropria")
    private List<ItemControleEntregaNotaPropria> itemControleEntregaNotaPropria;

    // Defaults to the moment of construction, but only the date part is stored; horaEntrega keeps
    // the time separately.
    @Temporal(TemporalType.DATE)
    @Column(name = "data_entrega", nullable = false)
    private Date dataEntrega = new Date();

    @Temporal(TemporalType.TIME)
    @Column(name = "hora_entrega")
    private Date horaEntrega;

    @Column(name = "observacao", length = 500)
    private String observacao;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PEDIDO", foreignKey = @ForeignKey(name = "FK_CONTROLE_ENTR_NF_PEDIDO"))
    private Pedido pedido;

    // Both serials are non-null with no default, so they must be set before the row is inserted.
    @Column(name = "serial_for_sinc", nullable = false, length = 500)
    private String serialForSinc;

    @Column(name = "serial_for_sinc_pedido", nullable = false, length = 500)
    private String serialForSincPedido;

    // The provider bumps this stamp on each update and rejects a write made from an older copy.
    @Version
    @Column(name = "data_atualizacao")
    private Timestamp dataAtualizacao;

    @Column(name = "identificador_erp")
    private Long identificadorERP;

    @Column(name = "status_sinc_erp")
    private Short statusSincERP;

    public ControleEntregaNotaPropria() {
        this.itemControleEntregaNotaPropria = new ArrayList<>();
        this.statusSincERP = ((short) 0);
    }

}
