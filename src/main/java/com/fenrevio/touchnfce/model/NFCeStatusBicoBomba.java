/*
 * Maps one row of the NFCe_Status_Bico_Bomba table as a JPA entity, tying a required
 * BicoBombaCombustivel and an optional NFCePreAbastecimento to a one-character status. Lombok's
 * @Data supplies the accessors, and the hand-written equals, hashCode and toString delegate to
 * ToolBaseMethodsVO.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Data;

@Entity
@Table(name = "NFCe_Status_Bico_Bomba") @Data
public class NFCeStatusBicoBomba implements Serializable{
    
    @Id
    @Column(name = "id_NFCe_Status_Bico_Bomba")
    private Long identificador;
    
    @ManyToOne @JoinColumn(name = "id_bico_bomba_combustivel"
                ,nullable = false, foreignKey = @ForeignKey(name="FK_NFCe_Status_Bico_Bico"))
    private BicoBombaCombustivel bico;
    
    /**
     * The column is one character long, so longer status strings will not fit it.
     */
    @Column(name = "status", length = 1)
    private String status;
    
    @ManyToOne @JoinColumn(name = "id_pre_abastecimento", foreignKey = @ForeignKey(name="FK_NFCe_Status_Bico_aba"))
    private NFCePreAbastecimento preAbastecimento;
    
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
