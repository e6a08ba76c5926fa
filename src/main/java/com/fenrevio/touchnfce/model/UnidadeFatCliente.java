/*
 * Maps a client billing unit that links a Cliente to a Pessoa, an optional delivery Endereco, and
 * CBS/IBS category and contributor-type lookups, all loaded lazily. toString builds a display
 * label from the Pessoa's name, its optional nomeFantasia, the client code and the CNPJ, so
 * calling it touches several lazy associations. hashCode depends on identificador alone.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.CascadeType;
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
@Table(name = "unidade_fat_cliente")
@Getter
@Setter
public class UnidadeFatCliente implements Serializable {

    @Id
    @Column(name = "ID_unidade_fat_cliente")
    private Long identificador;
    /**
     * CascadeType.ALL carries persist, merge and remove from this unit to its delivery address.
     */
    @ManyToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_endereco_entrega",
            foreignKey = @ForeignKey(name = "FK_UNIDADE_FAT_CLIENTE_ENDERECO"))
    private Endereco enderecoEntrega;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_cliente",
            foreignKey = @ForeignKey(name = "FK_UNIDADE_FAT_CLIENTE_CLIENTE"))
    private Cliente cliente;
    /**
     * New instances start with unidadeFatPadrao = 1 and usarComoEnderecoEnt = 0, both stored as
     * Short flags rather than booleans.
     */
    @Column(name = "unidade_fat_padrao")
    private Short unidadeFatPadrao = 1;
    @Column(name = "usar_como_endereco_ent")
    private Short usarComoEnderecoEnt = (short) 0;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_pessoa",
            foreignKey = @ForeignKey(name = "FK_UNIDADE_FAT_CLIENTE_PESSOA"))
    private Pessoa pessoa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CATEGORIA_PESSOA", foreignKey = @ForeignKey(name = "FK_UNIDADE_FAT_CLIENTE_CP"))
    private CategoriaPessoa categoriaPessoa;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CATEGORIA_CBS_IBS",
            foreignKey = @ForeignKey(name = "FK_UNID_FAT_CL_CAT_CBS_IBS"))
    private CategoriaCbsIbs categoriaCbsIbs;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_CONTRIB_CBS_IBS",
            foreignKey = @ForeignKey(name = "FK_UNID_FAT_CL_TIPO_C_CBS_IBS"))
    private TipoContribuinteCbsIbs tipoContribuinteCbsIbs;

    @Override
    public boolean equals(Object obj) {
        return ToolBaseMethodsVO.equalsVO(this, obj);
    }

    @Override
    public String toString() {
        // The four-part layout is used only when both the Pessoa and its nomeFantasia are present,
        // and otherwise the shorter layout below leaves it out. The client code is added in
        // parentheses only when the Cliente and its own Pessoa are set. Whenever pessoa is set,
        // its complemento must be non-null, because the CNPJ segment dereferences it directly.
        if ((getPessoa() != null) && (getPessoa().getNomeFantasia() != null)) {
            // For example, name "Acme", nomeFantasia "Loja", client code 12 and CNPJ "123" give
            // the arguments "Acme", "Loja", "(12)" and " - 123", which fill the four placeholders
            // in order.
            return ToolBaseMethodsVO.toString("{0}/ {1} {2}{3}",
                    (getPessoa() != null ? getPessoa().getNome() : ""),
                    (getPessoa() != null ? getPessoa().getNomeFantasia() : ""),
                    (getCliente() != null && getCliente().getPessoa() != null ? "(" + getCliente().getCodigoCliente() + ")" : ""),
                    (getPessoa() != null ? " - " + getPessoa().getComplemento().getCnpj() : "")
            );
        }
        return ToolBaseMethodsVO.toString("{0} {1}{2}",
                (getPessoa() != null ? getPessoa().getNome() : ""),
                (getCliente() != null && getCliente().getPessoa() != null ? "(" + getCliente().getCodigoCliente() + ")" : ""),
                (getPessoa() != null ? " - " + getPessoa().getComplemento().getCnpj() : "")
        );
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

}
