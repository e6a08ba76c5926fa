/*
 * Maps one row of avaliador_exp_tab_exp_vlr as a JPA entity, with Lombok generating the no-arg
 * constructor, getters and setters, and each value linked to its parent AvaliadorExpTabExp through
 * a lazily loaded many-to-one. Identity rests on identificador: hashCode uses it alone, equals
 * delegates to ToolBaseMethodsVO.equalsVO, and toString shows only descricao.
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
@Table(name = "avaliador_exp_tab_exp_vlr")
@NoArgsConstructor @Getter @Setter
public class AvaliadorExpTabExpValor implements Serializable {

    @Id
    @Column(name = "ID_avaliador_exp_tab_exp_vlr", nullable = false, unique = true)
    private Long identificador;

    @Column(name = "descricao", length = 200)
    private String descricao;

    @Column(name = "chave", length = 1000)
    private String chave;

    @Column(name = "chave_nfce", length = 1000)
    private String chaveNFCe;

    @Column(name = "clazz_nfce", length = 1000)
    private String clazzNFCe;

    /**
     * Stored as a Short column rather than a boolean, so a value read from the table may be null
     * as well as any number the column holds.
     */
    @Column(name = "usar_reflection")
    private Short usarReflection;

    /**
     * Lazy fetch loads the parent row only on first access, which needs an open persistence
     * context.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_avaliador_exp_tab_exp",
            foreignKey = @ForeignKey(name = "FK_av_exp_tab_exp_vlr_av_t"))
    private AvaliadorExpTabExp avaliadorExpTabExp;

    @Column(name = "token", length = 1000)
    private String token;

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getDescricao()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
