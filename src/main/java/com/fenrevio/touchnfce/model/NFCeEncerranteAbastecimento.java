/*
 * Records a fuel-pump nozzle meter reading (encerrante) and links it to a cash session. A reading
 * holds a value, a quantity and an automatically read original quantity, plus an open/closed
 * status and ERP sync fields. The constructor starts it open with a zero value, a sync status of 0
 * and the current time as its closing date. It is tied to NFCeControleCaixa only from this side,
 * since the session entity has no collection of readings.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementor.constants.enums.EnumConstAbertoFechado;
import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;

import lombok.Data;

@Data
@Entity
@Table(name = "NFCe_Encerrante_Abastec")
public class NFCeEncerranteAbastecimento implements Serializable {

    @Id
    @Column(name = "id_NFCe_Encerrante_Abastec")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(sequenceName = "GEN_NFCe_Encerrante_AbastEC", name = "sequence")
    private Long identificador;
    /**
     * Many readings can refer to the same nozzle.
     */
    @ManyToOne
    @JoinColumn(name = "id_bico_bomba", foreignKey = @ForeignKey(name = "FK_NFCe_Encerrante_Abast_bico"))
    private BicoBombaCombustivel bico;
    @Column(name = "valor", nullable = false)
    private Double valor;
    @Column(name = "quantidade", nullable = false)
    private Double quantidade = 0.0;
    /**
     * Nullable in the table, yet it starts at 0.0, like quantidade.
     */
    @Column(name = "quantidade_orig_auto")
    private Double quantidadeOrigAuto = 0.0;
    /**
     * Ties the reading to a cash session; any query for a session's readings must therefore go
     * through this field.
     */
    @ManyToOne
    @JoinColumn(name = "id_controle_Caixa", foreignKey = @ForeignKey(name = "FK_NFCe_Encerrante_Abast_cx"))
    private NFCeControleCaixa controleCaixa;
    @Column(name = "status", nullable = false)
    private Short status;
    @Column(name = "identificador_erp")
    private Long identificadorERP;
    /**
     * Optimistic-lock column; each update refreshes it, and a write from an outdated copy is
     * rejected.
     */
    @Version
    @Column(name = "data_atualizacao")
    private Timestamp dataAtualizacao;
    @Column(name = "status_sinc_erp")
    private Short statusSincERP;
    /**
     * Required and up to 500 characters; unlike the session entity, no unique constraint is
     * declared for it here.
     */
    @Column(name = "serial_for_sinc", nullable = false, length = 500)
    private String serialForSinc;
    /**
     * Set by the constructor to the creation time of the object, not the time the reading is
     * saved.
     */
    @Column(name = "data_encerramento")
    private Date dataEncerramento;

    public NFCeEncerranteAbastecimento() {
        this.valor = 0.0;
        this.status = EnumConstAbertoFechado.ABERTO.value;
        this.statusSincERP = 0;
        this.dataEncerramento = new Date();
    }

    @Override
    public boolean equals(Object other) {
        return ToolBaseMethodsVO.equalsVO(this, other);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{this.getIdentificador()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

}
