/*
 * Stores a free-text note tied to an NFCe and an ObsFaturamento as one row of NFCE_OBS_FISCO,
 * keyed by a sequence-generated identifier. Both associations are lazy, so each is fetched only
 * when first read while the persistence context is open. Equality and hashing go through
 * ToolBaseMethodsVO, with the hash taken from the identifier only.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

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

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "NFCE_OBS_FISCO")
@Getter
@Setter @NoArgsConstructor
public class NFCeObsFisco implements Serializable {

    @Id
    @Column(name = "ID_NFCE_OBS_FISCO", nullable = false)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_NFCE_OBS_FISCO")
    private Long identificador;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_obs_faturamento", foreignKey = @ForeignKey(name = "FK_NFCE_OBS_FISCO_OBS_FAT"))
    private ObsFaturamento obsFaturamento;

    /**
     * The length only affects the generated column, because nothing on the Java side limits the
     * text.
     */
    @Column(name = "conteudo", length = 5000)
    private String conteudo;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NFCE", foreignKey = @ForeignKey(name = "FK_NFCE_OBS_FISCO_NFCE"))
    private NFCe nfce;

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        // Only conteudo is passed, so producing the text does not start loading the lazy
        // associations.
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getConteudo()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
