/*
 * Records a command, identified by a numeric type, aimed at one BicoBombaCombustivel, together
 * with when it was created and when it was executed. The table is indexed on the execution
 * timestamp to speed lookups by that column. Equality and text form go through ToolBaseMethodsVO,
 * and the hash uses only the identifier.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "NFCE_CMD_AUTO_POSTO_SLAVE",
        indexes = {
                @Index(columnList = "DATA_HORA_EXECUCAO", name = "ix_dataHoraExecucao")
        })
@Getter @Setter
@NoArgsConstructor
public class NFCeComAutoPostoSlave implements Serializable {

    @Id
    @Column(name = "ID_NFCE_CMD_AUTO_PT_SLV", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_NFCE_CMD_AUTO_PT_SLV")
    private Long identificador;

    // The join column is not marked required, so a command can exist without a linked nozzle.
    @ManyToOne
    @JoinColumn(name = "ID_BICO_BOMBA_COMBUSTIVEL", foreignKey = @ForeignKey(name = "FK_NFCE_CMD_AUTO_PT_SLV_BICO"))
    private BicoBombaCombustivel bicoBombaCombustivel;

    @Column(name = "TIPO_COMANDO")
    private Short tipoComando;

    // TIMESTAMP keeps both date and time of day, unlike the date-only columns of the cheque
    // entity.
    @Temporal(value = TemporalType.TIMESTAMP)
    @Column(name = "DATA_HORA_CRIACAO")
    private Date dataHoraCriacao;

    @Temporal(value = TemporalType.TIMESTAMP)
    @Column(name = "DATA_HORA_EXECUCAO")
    private Date dataHoraExecucao;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);

    }

    @Override
    public String toString() {
        // The text form is built from the identifier alone.
        return ToolBaseMethodsVO.toString("{0}", new Object[] {this.getIdentificador()});
    }

    @Override
    public int hashCode() {
        // The hash depends only on the identifier, which the GEN_NFCE_CMD_AUTO_PT_SLV sequence
        // assigns on persist.
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }
}
