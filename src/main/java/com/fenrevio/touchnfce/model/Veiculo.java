/*
 * Maps a vehicle with an application-assigned identificador, a required plate of up to 8
 * characters and an optional marcaModelo text of up to 30 characters. hashCode uses only
 * identificador.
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
@Table(name = "veiculo")
@Getter
@Setter
@NoArgsConstructor
public class Veiculo implements Serializable {

    @Id
    @Column(name = "id_veiculo", nullable = false)
    private Long identificador;

    @Column(name = "PLACA", length = 8, nullable = false)
    private String placa;

    @Column(name = "marca_modelo", length = 30)
    private String marcaModelo;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        // The label pairs identificador with marcaModelo and leaves out the plate, and a null
        // marcaModelo reaches the second placeholder as null.
        return ToolBaseMethodsVO.toString("{0} - {1}",
                getIdentificador(),
                getMarcaModelo()
        );
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
