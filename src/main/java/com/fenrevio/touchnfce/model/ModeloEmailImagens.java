/*
 * JPA entity for one image attached to a ModeloEmail, storing raw bytes and a description. It is
 * the owning side of the template-image relation, so its modeloEmail reference decides the
 * ID_MODELO_EMAIL value written. Unlike the other entities here it does not implement
 * Serializable. Equality and text go through ToolBaseMethodsVO, hashing uses only the identifier.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "MODELO_EMAIL_IMAGENS")
@Data
@NoArgsConstructor
public class ModeloEmailImagens {

    @Id
    @Column(name = "ID_MODELO_EMAIL_IMAGENS", nullable = false)
    private Long identificador;

    @Column(name = "DATA_IMAGEM")
    private byte[] dataImagem;

    /**
     * This reference, not the parent's list, determines the foreign key; it must be set for the
     * image to be tied to its template.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_EMAIL", foreignKey = @ForeignKey(name = "FK_MODELO_EM_IMG_MOD_EMAIL"))
    private ModeloEmail modeloEmail;

    @Column(name = "DESCRICAO", length = 300)
    private String descricao;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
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
