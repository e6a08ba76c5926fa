/*
 * Maps the nfce_transp table as a JPA entity combining a required TipoFrete, an optional
 * Transportador, a freight value and vehicle data made of plate, UnidadeFederativa and ANTT
 * registration. Keys come from the gen_nfce_transp sequence. Lombok's @Data generates the
 * accessors, while equals, hashCode and toString are overridden to delegate to ToolBaseMethodsVO.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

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

import lombok.Data;

@Entity
@Table(name = "nfce_transp") @Data
public class NFCeTransp implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "gen_nfce_transp")
    @Column(name = "id_nfce_transp", nullable = false, unique = true)
    private Long identificador;

    /**
     * Because the join column is not nullable, a row cannot be flushed without tipoFrete set,
     * while transportador below may stay null.
     */
    @ManyToOne @JoinColumn(name = "id_tipo_frete",nullable = false,
                foreignKey=@ForeignKey(name = "FK_NFCE_TRANSP_TIPO_FRETE"))
    private TipoFrete tipoFrete;

    @ManyToOne @JoinColumn(name = "id_transportador",foreignKey=@ForeignKey(name = "FK_NFCE_TRANSP_TRANSPORTADOR"))
    private Transportador transportador;

    /**
     * Defaults to 0.0, so an unset freight value is stored as zero rather than null.
     */
    @Column(name = "valor_Frete", precision = 15, scale = 2)
    private Double valorFrete = 0.0;

    //Informacoes do veiculo
    @Column(name = "placa", length = 7)
    private String placaVeiculo;

    @ManyToOne
    @JoinColumn(name = "id_uf_veiculo", foreignKey=@ForeignKey(name = "FK_NFCE_TRANSP_UF"))
    private UnidadeFederativa ufVeiculo;

    @Column(name = "registro_antt_veiculo", length = 7)
    private String registroANTTVeiculo;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getIdentificador()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
}
