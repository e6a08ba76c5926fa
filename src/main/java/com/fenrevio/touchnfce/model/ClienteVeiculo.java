/*
 * Joins a client to a vehicle in cliente_veiculo, with each row pairing one client and one
 * vehicle. Both join columns may be null in the schema, and no unique constraint covers the pair.
 * toString shows the vehicle's own string, so its output depends on Veiculo.toString and on that
 * lazy reference being loadable.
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
@Getter
@Setter
@Table(name = "cliente_veiculo")
public class ClienteVeiculo implements Serializable {

    /**
     * This primary key is also marked unique, and with no generator it must be set before
     * persisting.
     */
    @Id
    @Column(name = "id_cliente_veiculo", nullable = false, unique = true)
    private Long identificador;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_cliente", foreignKey = @ForeignKey(name = "FK_CLIENTE_VEICULO_CLIENTE"))
    private Cliente cliente;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_veiculo", foreignKey = @ForeignKey(name = "FK_CLIENTE_VEICULO_VEICULO"))
    private Veiculo veiculo;

    public ClienteVeiculo() {
    }

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", this.getVeiculo() != null ? this.getVeiculo().toString() : "");
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
}
