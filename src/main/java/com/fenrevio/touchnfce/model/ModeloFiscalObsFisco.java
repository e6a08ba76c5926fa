/*
 * Maps a row of MODELO_FISCAL_OBS_FISCO, which has the same shape as the taxpayer-observation
 * entity: a ModeloFiscal, Short flags, an observation type and an ObsFaturamento. Only the
 * foreign-key constraint names differ. Lombok supplies the accessors and the no-argument
 * constructor.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "MODELO_FISCAL_OBS_FISCO")
@Getter @Setter @NoArgsConstructor
public class ModeloFiscalObsFisco implements Serializable {

    /**
     * No generator is declared, so identificador must be assigned before the entity is persisted.
     */
    @Id
    @Column(name = "ID_MODELO_FISCAL_OBS_FISCO", nullable = false)
    private Long identificador;
    
    @ManyToOne
    @JoinColumn(name = "ID_MODELO_FISCAL", foreignKey = @ForeignKey(name = "FK_MODELO_F_OBS_FISC_MOD_F"))
    private ModeloFiscal modeloFiscal;
    
    @Column(name = "ativo")
    private Short ativo;

    @Column(name = "usar_nfce")
    private Short usarNFCe;

    @Column(name = "TIPO_OBSERVACAO")
    private Short tipoObservacao;
    
    /**
     * Lazy fetch here, while modeloFiscal is loaded eagerly by default.
     */
    @ManyToOne(fetch = FetchType.LAZY )
    @JoinColumn(name = "ID_OOBS_FATURAMENTO", foreignKey = @ForeignKey(name = "FK_MODELO_F_OBS_FISC_OBS_FAT"))
    private ObsFaturamento obsFaturamento;	

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        // Renders the lazily loaded observation rather than the id.
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getObsFaturamento()});
    }

    @Override
    public int hashCode() {
        // Equality is delegated to the helper, but hashing uses identificador alone, so the id
        // must stay fixed while the object is stored in a hash-based set or map.
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
