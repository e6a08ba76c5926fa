/*
 * JPA entity for an email template holding a description, a subject and a large body, plus a list
 * of attached image rows. The images own the foreign key, and all entity operations cascade to
 * them from here. Hashing uses only the identifier, so it does not walk the image list.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Data;

@Entity
@Table(name = "MODELO_EMAIL")
@Data
public class ModeloEmail implements Serializable {

    @Id
    @Column(name = "ID_MODELO_EMAIL", nullable = false)
    private Long identificador;

    @Column(name = "DESCRICAO", length = 1000)
    private String descricao;

    /**
     * Mapped as a large object; the length value only matters where the provider uses it for the
     * column definition.
     */
    @Lob
    @Column(name = "MODELO", length = 20000)
    private String modelo;

    @Column(name = "TITULO_EMAIL", length = 1000)
    private String tituloEmail;

    /**
     * The owning side is ModeloEmailImagens.modeloEmail, so adding an image here writes the
     * foreign key only if that image's modeloEmail is also set; with cascade ALL, removing the
     * template removes its images as well.
     */
    @OneToMany(mappedBy = "modeloEmail", cascade = CascadeType.ALL)
    private List<ModeloEmailImagens> modeloEmailImagens = new ArrayList<>();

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
