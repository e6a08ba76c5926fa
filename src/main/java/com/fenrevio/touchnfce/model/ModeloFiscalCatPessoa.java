/*
 * Links one ModeloFiscal to one CategoriaPessoa, with its own active flag, and owns the
 * ID_MODELO_FISCAL column that ModeloFiscal.categoriaPessoa mirrors.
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
import lombok.Setter;

@Entity
@Table(name = "MODELO_FISCAL_CAT_PESSOA")
public class ModeloFiscalCatPessoa implements Serializable {

    @Id
    @Column(name = "ID_MODELO_FISCAL_CAT_PESSOA", nullable = false)
    @Getter
    @Setter
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CATEGORIA_PESSOA", foreignKey = @ForeignKey(name = "FK_MOD_FISC_CAT_PES_CAT"))
    @Getter
    @Setter
    private CategoriaPessoa categoriaPessoa;
    /**
     * This is the owning side, so setting this field, not adding to the parent list, is what
     * writes ID_MODELO_FISCAL.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_FISCAL", foreignKey = @ForeignKey(name = "FK_MOD_FISC_CAT_PES_MOD"))
    @Getter
    @Setter
    private ModeloFiscal modeloFiscal;
    /**
     * The column is not nullable, so the default of 1 keeps new links from failing on insert.
     */
    @Column(name = "ATIVO", nullable = false)
    @Getter
    @Setter
    private Short ativo = (short) 1;

    @Override
    public boolean equals(final Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        // Reading the lazy categoriaPessoa here may trigger a load or need an open persistence
        // context.
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{this.getCategoriaPessoa()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }
}
