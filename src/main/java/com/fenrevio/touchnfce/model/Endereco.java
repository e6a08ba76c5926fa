/*
 * Persistent address with an assigned key, street fields and a lazily loaded city. Equality goes
 * through ToolBaseMethodsVO.equalsVO, the hash uses the identifier alone, and the text form shows
 * the street and the number.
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

/**
 * Address of a Pessoa or of a billing unit's delivery; received from the server with its owner.
 */
@Entity
@Getter
@Setter
@NoArgsConstructor
@Table(name = "ENDERECO")
public class Endereco implements Serializable {

    /**
     * No generator is declared, so the identifier must be set before the entity is persisted.
     */
    @Id
    @Column(name = "ID_ENDERECO", nullable = false)
    private Long identificador;

    @Column(name = "logradouro", length = 100)
    private String logradouro;

    @Column(name = "numero", length = 20)
    private String numero;

    @Column(name = "bairro", length = 60)
    private String bairro;

    @Column(name = "cep", length = 10)
    private String cep;

    @Column(name = "complemento", length = 100)
    private String complemento;

    @Column(name = "referencia", length = 200)
    private String referencia;

    @Column(name = "observacao", length = 500)
    private String observacao;

    /**
     * LAZY asks the provider to load the city only when it is first accessed, not together with
     * the address.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CIDADE", foreignKey = @ForeignKey(name = "FK_ENDERECO_CIDADE"))
    private Cidade cidade;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        // The pattern puts the street before the number, separated by a comma.
        return ToolBaseMethodsVO.toString("{0}, {1}", new Object[]{getLogradouro(), getNumero()});
    }

    @Override
    public int hashCode() {
        // Only the identifier feeds the hash, so changing it while the entity sits in a hash-based
        // collection leaves it under the old bucket.
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
