/*
 * JPA entity for table ALIQUOTA_REFERENCIA_IMP: a rate value with start and end dates and a tax
 * type code, with no associations of its own. Equality goes through ToolBaseMethodsVO and hashing
 * uses only identificador.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementor.constants.enums.impostos.EnumConstantsTipoImp;
import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Data;

@Data
@Entity
@Table(name = "ALIQUOTA_REFERENCIA_IMP")
public class AliquotaReferenciaImposto implements Serializable {

    @Id
    @Column(name = "ID_ALIQUOTA_REFERENCIA_IMP")
    private Long identificador;
    @Column(name = "VALOR")
    private Double valor = 0.0;
    /**
     * Stored as a date only, without time of day.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_INICIAL")
    private Date dataInicial;
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_FINAL")
    private Date dataFinal;
    /**
     * New rows default to the CBS id from EnumConstantsTipoImp.
     */
    @Column(name = "TIPO_IMPOSTO")
    private Short tipoImposto = EnumConstantsTipoImp.CBS.getEnumId();

    @Override
    public boolean equals(Object other) {
        return ToolBaseMethodsVO.equalsVO(this, other);
    }

    @Override
    public String toString() {
        // Prints only the identificador, not the value or the dates.
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getIdentificador()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
