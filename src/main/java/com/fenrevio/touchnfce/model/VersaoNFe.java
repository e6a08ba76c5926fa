/*
 * Maps a version record with a codigo of up to 5 characters and two optional dates, dataInicial
 * and dataFinal. toString shows only the code, and hashCode uses only identificador.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "versao_nfe")
@Getter
@Setter
@NoArgsConstructor
public class VersaoNFe implements Serializable {

    @Id
    @Column(name = "ID_versao_nfe", nullable = false)
    private Long identificador;
    @Column(name = "codigo_versao", length = 5)
    private String codigo;
    /**
     * TemporalType.DATE stores only the calendar date, so any time-of-day part of the Date is
     * dropped on write and does not come back on read.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "data_inicial")
    private Date dataInicial;
    @Temporal(TemporalType.DATE)
    @Column(name = "data_final")
    private Date dataFinal;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} ",
                getCodigo()
        );
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
