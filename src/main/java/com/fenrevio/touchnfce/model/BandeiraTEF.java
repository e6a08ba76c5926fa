/*
 * JPA entity for a BANDEIRA_TEF row: a description, a code of up to twenty characters and a
 * debit/credit flag, all declared not null. Lombok provides accessors. Equality goes through
 * ToolBaseMethodsVO.equalsVO, and hashing through identificador alone.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "BANDEIRA_TEF")
@NoArgsConstructor @Getter @Setter
public class BandeiraTEF implements Serializable {

    @Id
    @Column(name = "ID_BANDEIRA_TEF", nullable = false)
    private Long identificador;

    @Column(name = "DESCRICAO", nullable = false, length = 100)
    private String descricao;

    @Column(name = "CODIGO", nullable = false, length = 20)
    private String codigo;

    /**
     * Starts at 0 on instances built with the no-arg constructor, so the not-null column has a
     * value. Rows loaded from the table replace it with the stored value.
     */
    @Column(name = "DEBITO_CREDITO", nullable = false, length = 2)
    private Short debitoCredito = (short) 0;

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} ", new Object[]{getDescricao()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
