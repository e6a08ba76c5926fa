/*
 * Stores a named billing observation with an active flag and an optional link to an
 * ObjectObsDinamica row. Lombok @Data supplies the getters and setters. Lombok does not generate
 * equals, toString or hashCode here because they are written by hand, and all three delegate to
 * ToolBaseMethodsVO.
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

import lombok.Data;

@Entity
@Table(name = "obs_faturamento")
@Data
public class ObsFaturamento implements Serializable {
    @Id
    @Column(name = "ID_obs_faturamento", nullable = false)
    private Long identificador;

    @Column(name = "nome", length = 1000)
    private String nome;

    @Column(name = "observacao", length = 5000)
    private String observacao;

    @Column(name = "ativo")
    private Short ativo;

    /**
     * The ObjectObsDinamica row is loaded on first access to this field, not together with the
     * observation.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_OBJECT_OBS_DINAMICA", foreignKey = @ForeignKey(name = "FK_obs_fat_obj_obs_dinamica"))
    private ObjectObsDinamica observacaoDinamica;

    @Override
    public boolean equals(Object oth) {
        return ToolBaseMethodsVO.equalsVO(this, oth);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", getNome());
    }

    /**
     * Only the identifier is passed to the helper, so changing the id of an instance already held
     * in a HashSet or used as a HashMap key leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

}
