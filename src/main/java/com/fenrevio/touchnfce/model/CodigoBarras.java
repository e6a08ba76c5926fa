/*
 * Maps a JPA entity for the CODIGO_BARRAS table, where each row holds one barcode string tied to a
 * Produto, plus flags for use as main code, as main tax code and for active status. Equality, hash
 * code and text form are handed to ToolBaseMethodsVO: the hash is built from the identifier alone
 * and the text from the barcode string.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "CODIGO_BARRAS", indexes = {
        @Index(name = "ix_codigo_barras", columnList = "codigo_Barras")
})
@Getter
@Setter
public class CodigoBarras implements Serializable {
        @Id
        @Column(name = "ID_CODIGO_BARRAS", nullable = false)
        private Long identificador;

        @Column(name = "codigo_barras", nullable = false, length = 25)
        private String codigoBarras;

        // These flag columns are not nullable, so the field initializers give new instances 0 here
        // and 1 for ativo before any insert.
        @Column(name = "usar_como_cod_prin", nullable = false)
        private Short usarComoCodigoPrinc = 0;

        @Column(name = "usar_como_cod_prin_trib", nullable = false)
        private Short usarComoCodPrincTrib = 0;

        // LAZY keeps the Produto as a proxy until first accessed, and that access needs an open
        // persistence context.
        @ManyToOne(targetEntity = Produto.class, fetch = FetchType.LAZY)
        @JoinColumn(name = "id_produto",
                    foreignKey = @ForeignKey(name = "FK_COD_BARRAS_PRODUTO"))
        private Produto produto;

        @Column(name = "ativo", nullable = false)
        private Short ativo = 1;

        @Override
        public boolean equals(Object obj) {
                return ToolBaseMethodsVO.equalsVO(this, obj);
        }

        @Override
        public String toString() {
                return ToolBaseMethodsVO.toString("{0} ", new Object[]{this.getCodigoBarras()});
        }

        @Override
        public int hashCode() {
                return ToolBaseMethodsVO.hashCode(this.getIdentificador());
        }
}
