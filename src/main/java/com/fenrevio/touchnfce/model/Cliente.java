/*
 * JPA entity for a client row that ties a required Pessoa to optional classification, billing,
 * financial and vehicle data. Each child association is mappedBy a cliente field on the child, so
 * the children hold the foreign keys. The cascades cover only PERSIST and MERGE, so deleting a
 * Cliente does not delete its children. equals, hashCode and toString are written out over
 * ToolBaseMethodsVO instead of the Lombok versions.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import lombok.Data;

@Entity
@Table(name = "cliente")
@Data
public class Cliente implements Serializable {


    @Id
    @Column(name = "ID_CLIENTE", nullable = false)
    private Long identificador;

    /**
     * nullable = false on the join column means a Cliente cannot be stored without a Pessoa.
     */
    @ManyToOne(fetch = FetchType.LAZY)
        @JoinColumn(name = "ID_PESSOA", nullable = false, foreignKey = @ForeignKey(name = "FK_CLIENTE_PESSOA"))
    private Pessoa pessoa;

    @ManyToOne(fetch = FetchType.LAZY)
        @JoinColumn(name = "ID_CLASSIFICACAO_CLIENTES", foreignKey = @ForeignKey(name = "FK_CLIENTE_CLASS_CLIENTES"))
    private ClassificacaoClientes classificacaoClientes;

    /**
     * Unlike the other one-to-one associations below, this one sets no fetch type, so the JPA
     * default for one-to-one, which is eager, applies.
     */
    @OneToOne(cascade = {CascadeType.MERGE, CascadeType.PERSIST}, mappedBy = "cliente")
    private ClienteFaturamento faturamento;

    @OneToMany(fetch = FetchType.LAZY, mappedBy = "cliente", cascade = {CascadeType.MERGE, CascadeType.PERSIST})
    private List<UnidadeFatCliente> unidadeFatClientes = new LinkedList<>();

    /**
     * This list and the next are initialized in the constructor rather than at the field, so they
     * are non-null on every instance built through it.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "cliente", cascade = {CascadeType.MERGE, CascadeType.PERSIST})
    private List<ClienteNFCe> clienteNFCe;

    @OneToMany(fetch = FetchType.LAZY, mappedBy = "cliente", cascade = {CascadeType.MERGE, CascadeType.PERSIST})
    private List<ClienteNFCeMeioPagamento> clienteNFCeMeioPagamento;

    @Column(name = "codigo_cliente", nullable = true, length = 25)
    private String codigoCliente;

    @OneToMany(fetch = FetchType.LAZY, mappedBy = "cliente", cascade = {CascadeType.MERGE, CascadeType.PERSIST})
    private List<ClienteVeiculo> veiculos = new LinkedList<>();

    @OneToOne(fetch = FetchType.LAZY, cascade = {CascadeType.MERGE, CascadeType.PERSIST}, mappedBy = "cliente")
    private ClienteFichaFinanceira fichaFinanceira;

    @OneToOne(fetch = FetchType.LAZY, cascade = {CascadeType.MERGE, CascadeType.PERSIST}, mappedBy = "cliente")
    private ClienteFinanceiro financeiro;
    
    @Column(name = "ATIVO")
    private Short ativo = (short) 0;

    public Cliente() {
        this.clienteNFCeMeioPagamento = new LinkedList<>();
        this.clienteNFCe = new LinkedList<>();
    }

    @Override
    public boolean equals(Object other) {
        return ToolBaseMethodsVO.equalsVO(this, other);
    }

    @Override
    public String toString() {
        // Shows the Pessoa's nome when pessoa is set and otherwise the identificador. Because
        // pessoa is lazy, reading its nome may need an open persistence context.
        return (this.getPessoa() != null) ? ToolBaseMethodsVO.toString("{0}", new Object[]{(this.getPessoa() != null) ? this.getPessoa().getNome() : ""}) : ToolBaseMethodsVO.toString("{0}", new Object[]{this.getIdentificador()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }
}
