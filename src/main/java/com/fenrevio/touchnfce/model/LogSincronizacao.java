/*
 * JPA entity recording the start and end of a synchronization run, stored both as timestamps and
 * as Long values. Its identifier comes from a database sequence, unlike most entities here.
 * Nothing in the class keeps the Date and Long pairs in step; callers set each one. Its equals,
 * hashCode and toString override what @Data would generate.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "LOG_SINCRONIZACAO")
@Data
@NoArgsConstructor
public class LogSincronizacao implements Serializable {

    /**
     * The generator named "sequence" is bound to GEN_LOG_SINCRONIZACAO, so the persistence
     * provider assigns this value on persist.
     */
    @Id
    @Column(name = "ID_LOG_SINCRONIZACAO")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_LOG_SINCRONIZACAO")
    private Long identificador;

    @Column(name = "DATA_IN")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataIn;

    @Column(name = "DATA_FIM")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataFim;

    /**
     * Kept as a separate column from dataIn and filled independently; a Date and this Long can
     * disagree if only one is updated.
     */
    @Column(name = "DATA_IN_L")
    private Long dataInL;

    @Column(name = "DATA_FIM_L")
    private Long dataFimL;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        // Both dates are formatted down to milliseconds and joined with a slash, for example
        // 01-02-2020 10:00:00.000/01-02-2020 10:05:00.000.
        return ToolBaseMethodsVO.toString("{0}/{1}", new Object[]{ToolDate.dateToStr(getDataIn(), "dd-MM-yyyy HH:mm:ss.SSS"),
            ToolDate.dateToStr(getDataFim(), "dd-MM-yyyy HH:mm:ss.SSS")});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
}
