/*
 * Describes a commercial intermediary: a description, an identification string and the linked
 * Pessoa, with a sequence-generated key and an ativo flag. Equality and hashing go through
 * ToolBaseMethodsVO, and its text form is built from the Pessoa.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Data;

@Data
@Entity
@Table(name = "INTERMEDIADOR_COMERCIAL")
public class IntermediadorComercial implements InterfaceVO {

    @Id
    @Column(name = "ID_INTERMEDIADOR_COMERCIAL")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_INTERMEDIADOR_COMERCIAL")
    private Long identificador;

    @Column(name = "DESCRICAO")
    private String descricao;

    @Column(name = "IDENTIFICACAO_INTERMEDIADOR")
    private String identificacaoIntermediador;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA")
    private Pessoa pessoa;

    private Short ativo = 1;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        // Reads the lazy pessoa through its getter, so this may load it from the database or fail
        // outside a session.
        return ToolBaseMethodsVO.toString("{0}", getPessoa());
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
