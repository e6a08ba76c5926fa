/*
 * Order-situation entity with a required description and three Short flags (disponivelNFCe,
 * gerarFinanceiroNFCe, bloqueioReservaEstoque). No defaults are set, so the flags stay null until
 * they are assigned or loaded.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "SITUACAO_PEDIDO")
@Data
@NoArgsConstructor
public class SituacaoPedidos implements Serializable {

    @Id
    @Column(name = "id_situacao_documento", nullable = false)
    private Long identificador;
    @Column(name = "descricao", nullable = false)
    private String descricao;
    @Column(name = "disponivel_NFCe")
    private Short disponivelNFCe;
    @Column(name = "gerar_Financeiro_NFCe")
    private Short gerarFinanceiroNFCe;
    @Column(name = "bloqueio_Reserva_Estoque")
    private Short bloqueioReservaEstoque;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0} - {1}", new Object[]{this.getIdentificador(), this.getDescricao()});
    }

    /**
     * The hash uses only identificador, which the application assigns, so set the key before the
     * instance goes into a hash-based set or map.
     */
    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

}
