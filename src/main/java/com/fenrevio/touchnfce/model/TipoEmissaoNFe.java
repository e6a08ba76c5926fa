/*
 * Maps TIPO_emissao_nfce rows: an id, a numeric code, a description, a note and three Short flags.
 * New instances start with all three flags at 1 and codigo at 0. toString pairs code and
 * description, and the hash uses only the id.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "TIPO_emissao_nfce")
public class TipoEmissaoNFe implements Serializable {

    @Id
    @Column(name = "ID_TIPO_emissao_nfce")
    private Long identificador;

    @Column(name = "CODIGO")
    private Short codigo = 0;

    @Column(name = "DESCRICAO", length = 100)
    private String descricao;

    @Column(name = "observacao", length = 500)
    private String observacao;

    @Column(name = "valido_nfe")
    private Short validoNFe;

    @Column(name = "valido_nfce")
    private Short validoNFCe;

    @Column(name = "ativo")
    private Short ativo;

    /**
     * JPA builds instances through this no-argument constructor and then overwrites the fields
     * from the row, so these 1 defaults remain only on objects created in code.
     */
    public TipoEmissaoNFe() {
        this.ativo = 1;
        this.validoNFe = 1;
        this.validoNFCe = 1;
    }

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        // With codigo 1 and descricao X, the helper receives the pattern {0} - {1} and the values
        // 1 and X.
        return ToolBaseMethodsVO.toString("{0} - {1}", this.getCodigo(), this.getDescricao());
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }
}
