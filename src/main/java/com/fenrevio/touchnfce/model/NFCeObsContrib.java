/*
 * Stores a free-text note tied to an NFCe and an ObsFaturamento as one row of NFCE_OBS_CONTRIB,
 * with its key drawn from a database sequence. Equality, hashing and text output are all handed to
 * ToolBaseMethodsVO, and the hash is built from the identifier alone.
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

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "NFCE_OBS_CONTRIB")
@Getter
@Setter @NoArgsConstructor
public class NFCeObsContrib implements Serializable {

    @Id
    @Column(name = "ID_NFCE_OBS_CONTRIB", nullable = false)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_NFCE_OBS_CONTRIB")
    private Long identificador;

    /**
     * No fetch type is set, so the JPA default for many-to-one (eager) applies and loading a note
     * also loads its ObsFaturamento and NFCe.
     */
    @ManyToOne
    @JoinColumn(name = "ID_OBS_FATURAMENTO", foreignKey = @ForeignKey(name = "FK_NFCE_OBS_CONTRIB_OBS_FAT"))
    private ObsFaturamento obsFaturamento;

    @ManyToOne
    @JoinColumn(name = "ID_NFCE", foreignKey = @ForeignKey(name = "FK_NFCE_OBS_CONTRIB_NFCE"))
    private NFCe nfce;

    /**
     * The length only shapes the generated column, because the setter does not check it.
     */
    @Column(name = "conteudo", length = 5000)
    private String conteudo;

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        // Only the note text is passed, so building the string reads neither association.
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getConteudo()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
