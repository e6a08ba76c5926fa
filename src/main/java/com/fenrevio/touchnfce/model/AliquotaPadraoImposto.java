/*
 * JPA entity for table ALIQUOTA_PADRAO_IMP: a rate value with start and end dates and an
 * application type code, plus lazy links to a reference rate, a city and a federative unit.
 * Lombok's @Data supplies accessors, while equals, hashCode and toString are written by hand and
 * so take precedence over Lombok's.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementor.constants.enums.impostos.cbsibs.EnumConstantsTpAplicacaoIBSCBS;
import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Data;

@Data
@Entity
@Table(name = "ALIQUOTA_PADRAO_IMP")
public class AliquotaPadraoImposto implements Serializable {

    @Id
    @Column(name = "ID_ALIQUOTA_PADRAO_IMP")
    private Long identificador;
    @Column(name = "VALOR")
    private Double valor = 0.0;
    /**
     * TemporalType.DATE stores only the calendar date, so any time of day on these Dates is not
     * kept.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_INICIAL")
    private Date dataInicial;
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_FINAL")
    private Date dataFinal;
    @Column(name = "TIPO_APLICACAO")
    private Short tipoAplicacao = EnumConstantsTpAplicacaoIBSCBS.SUBSTITUIR.getEnumId();
    /**
     * These associations load on first access, which needs an open persistence context; toString
     * reads none of them.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ALIQUOTA_REFERENCIA",
            foreignKey = @ForeignKey(name = "FK_ALIQUOTA_PADRAO_IMP_AL_REF"))
    private AliquotaReferenciaImposto aliquotaReferencia;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CIDADE",
            foreignKey = @ForeignKey(name = "FK_ALIQUOTA_PADRAO_IMP_CID"))
    private Cidade cidade;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UF",
            foreignKey = @ForeignKey(name = "FK_ALIQUOTA_PADRAO_IMP_UF"))
    private UnidadeFederativa unidadeFederativa;

    @Override
    public boolean equals(Object other) {
        return ToolBaseMethodsVO.equalsVO(this, other);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} - {1}: {2}", new Object[]{EnumConstantsTpAplicacaoIBSCBS.get(getTipoAplicacao()), getDataInicial(), getValor()});
    }

    @Override
    public int hashCode() {
        // The hash uses only identificador, so changing it while the entity sits in a hash-based
        // collection breaks lookups.
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
