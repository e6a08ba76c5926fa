/*
 * Stores a consumer's name, CPF/CNPJ, passport and email in nfce_consumidor through JPA, with
 * Lombok accessors and a no-argument constructor. Equality and hashing go through
 * ToolBaseMethodsVO, and the text form joins the document number and name.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "nfce_consumidor")
@Getter @Setter
@NoArgsConstructor
public class NFCeConsumidor implements Serializable {

    @Id
    @Column(name = "ID_nfce_consumidor", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_nfce_consumidor")
    private Long identificador;

    @Column(name = "nome")
    private String nome;

    /**
     * A single column holds either a CPF or a CNPJ, using the JPA default length of 255 since none
     * is given.
     */
    @Column(name = "cpf_cnpj")
    private String cpfCnpj;

    @Column(name = "passaporte")
    private String passaporte;

    @Column(name = "email")
    private String email;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        // Slot {0} receives the CPF/CNPJ and slot {1} the name, so the array order must match the
        // pattern.
        return ToolBaseMethodsVO.toString("CPF/CNPJ: {0} Nome:{1}", new Object[]{this.getCpfCnpj(), this.getNome()});
    }

    @Override
    public int hashCode() {
        // Only the identifier feeds the hash.
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }
}
