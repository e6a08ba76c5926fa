/*
 * Maps a row of Dados_Configuracao_Local holding local settings: thermal and laser printer names
 * and a pre-sale terminal value, with equality, text and hashing delegated to ToolBaseMethodsVO.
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
@Table(name = "Dados_Configuracao_Local")
public class DadosConfiguracaoLocal implements Serializable {

  @Id
  @Column(name = "id_Dados_Configuracao_Local", nullable = false)
  private Long identificador = 1L;
  @Column(name = "nome_Impressora_Termica", length = 500)
  private String nomeImpressoraTermica;
  @Column(name = "nome_Impressora_Laser", length = 500)
  private String nomeImpressoraLaser;
  @Column(name = "terminal_Pre_Venda")
  private Short terminalPreVenda = 0;

  @Override
  public boolean equals(Object objeto) {
    return ToolBaseMethodsVO.equalsVO(this, objeto);
  }


  @Override
  public String toString() {
    return ToolBaseMethodsVO.toString("{0}", this.getIdentificador());
  }

  @Override
  public int hashCode() {
    return ToolBaseMethodsVO.hashCode(this.getIdentificador());
  }

}
