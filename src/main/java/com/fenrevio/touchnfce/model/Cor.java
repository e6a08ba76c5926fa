/*
 * Maps a color row of table cor with a manually assigned id and a description of up to 100
 * characters; equality, hashing and text output are delegated to ToolBaseMethodsVO.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

@Data
@Entity
@Table(name = "cor")
public class Cor
  implements Serializable {

  @Id
  @Column(name = "ID_COR", nullable = false)
  private Long identificador;

  @Column(name = "DESCRICAO", nullable = false, length = 100)
  private String nome;

  @Override
  public boolean equals(Object object) {
    return ToolBaseMethodsVO.equalsVO(this, object);
  }

  @Override
  public String toString() {
    // Text output shows the description, not the id, so two colors with the same description print
    // alike.
    return ToolBaseMethodsVO.toString("{0} ", this.getNome());
  }

  @Override
  public int hashCode() {
    return ToolBaseMethodsVO.hashCode(this.getIdentificador());
  }

}
