/*
 * Maps the NFCE_VOLUME table as a JPA entity for one volume row of an NFCe, holding its Embalagem,
 * numeroVolume, quantidade, net and gross weights, marca and serialForSinc. Keys come from the
 * GEN_NFCE_VOLUME sequence, and Lombok's @Data provides accessors beside the hand-written equals,
 * hashCode and toString.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Data;

@Entity
@Table(name = "NFCE_VOLUME") @Data
public class NFCeVolume {

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_NFCE_VOLUME")
    @Column(name = "ID_NFCE_VOLUME")
    private Long identificador;

    /**
     * Loaded lazily, so reading embalagem outside an open persistence context may raise a
     * lazy-initialization error; toString below reads it.
     */
    @JoinColumn(name = "ID_EMBALAGEM", foreignKey = @ForeignKey(name = "FK_NFCE_VOLUME_EMBALAGEM"))
    @ManyToOne(fetch = FetchType.LAZY)
    private Embalagem embalagem;

    @Column(name = "NUMERO_VOLUME")
    private Long numeroVolume = 1l;

    @Column(name = "QUANTIDADE", precision = 15, scale = 2)
    private Integer quantidade = 0;

    /**
     * pesoLiquido and pesoBruto map to NOT NULL columns, so their 0.0 defaults keep a freshly
     * built volume insertable without setting them.
     */
    @Column(name = "PESO_LIQUIDO", nullable = false, precision = 15, scale = 2)
    private Double pesoLiquido = 0.0;

    @Column(name = "PESO_BRUTO", nullable = false, precision = 15, scale = 2)
    private Double pesoBruto = 0.0;

    @Column(name = "MARCA", length = 75)
    private String marca;

    @ManyToOne
    @JoinColumn(name = "ID_NFCE", foreignKey = @ForeignKey(name = "FK_NFCE_VOLUME_NFCE"))
    private NFCe nfCe;

    @Column(name = "SERIAL_FOR_SINC", length = 75)
    private String serialForSinc;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        // Unlike hashCode, toString formats the embalagem association rather than identificador.
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getEmbalagem()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
