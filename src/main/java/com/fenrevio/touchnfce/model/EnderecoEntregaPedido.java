/*
 * Persistent address record that holds street, number, district, CEP, complement, reference, note
 * and city, plus the CPF or CNPJ and the name of the person responsible. Its key comes from a
 * database sequence. Equality goes through ToolBaseMethodsVO.equalsVO and the hash uses the
 * identifier alone.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Getter
@Setter
@NoArgsConstructor
@Table(name = "endereco_entrega_pedido")
public class EnderecoEntregaPedido implements Serializable {

    /**
     * The key is filled from sequence GEN_ENDERECO_ENTREGA_PEDIDO when the entity is persisted. A
     * new instance therefore has a null identifier until then, and its hash changes at that
     * moment.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ENDERECO_ENTREGA_PEDIDO")
    @Column(name = "id_endereco_entrega_pedido", nullable = false)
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
     * No fetch type is given, so the ManyToOne default of eager loading applies and the city
     * arrives with the address.
     */
    @ManyToOne
    @JoinColumn(name = "id_cidade", foreignKey = @ForeignKey(name = "FK_END_ENT_PEDIDO_CIDADE"))
    private Cidade cidade;

    /**
     * Eighteen characters fit a CNPJ with its mask, such as 00.000.000/0000-00; bare digits need
     * 14 or 11.
     */
    @Column(name = "cpf_cnpj", length = 18)
    private String cpfCnpj;

    @Column(name = "nome_pessoa_resp", length = 100)
    private String nomePessoaResp;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}, {1}", new Object[]{getLogradouro(), getNumero()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
