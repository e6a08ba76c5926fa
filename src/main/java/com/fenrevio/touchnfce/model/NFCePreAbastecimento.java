/*
 * Maps a fuel pre-dispensing record in NFCe_Pre_Abastecimento through JPA: the required nozzle,
 * prices, quantity, totals, vehicle data and ERP synchronization fields. An instance initializer
 * zeroes the numeric fields so new objects never carry null amounts. The record owns its list of
 * NFCeLogPermissaoUsuario releases and is the inverse side of a one-to-one with
 * NFCeAfericaoPreAbastecimento. data_atualizacao serves as the optimistic-lock version.
 */
package com.fenrevio.touchnfce.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Entity
@NoArgsConstructor
@Table(name = "NFCe_Pre_Abastecimento")
public class NFCePreAbastecimento implements Serializable {

    @Id
    @Column(name = "id_NFCe_Pre_Abastecimento")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_NFCe_Pre_Abastecimento")
    private Long identificador;
    /**
     * No fetch mode is given, so JPA's default for many-to-one loads the nozzle eagerly. The join
     * column is NOT NULL.
     */
    @ManyToOne @JoinColumn(name = "id_bico_bomba_combustivel", foreignKey = @ForeignKey(name = "FK_NFCe_Pre_Abast_bico"), nullable = false)
    private BicoBombaCombustivel bico;
    /**
     * precision and scale act only in schema generation. The Java value is still a binary double,
     * so amounts are not rounded to 3 decimals in memory.
     */
    @Column(name = "valor_Unitario", precision = 15, scale = 3)
    private Double valorUnitario;
    @Column(name = "valor_Unitario_sugerido", precision = 15, scale = 3)
    private Double valorUnitarioSugerido;
    @Column(name = "valor_custo", precision = 15, scale = 3)
    private Double valorCusto;
    @Column(name = "quantidade", precision = 15, scale = 3)
    private Double quantidade;
    @Column(name = "valor_Total", precision = 15, scale = 2)
    private Double valorTotal;
    @Column(name = "indice_Abastecimento")
    private Integer indiceAbastecimento;
    @Column(name = "exibir_abastecimento")
    private Short exibirAbastecimento;
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "data_Abastecimento")
    private java.util.Date dataAbastecimento;
    @Column(name = "placa", length = 10)
    private String placa;
    @Column(name = "km", length = 20)
    private String km;
    @Column(name = "identificador_erp")
    private Long identificadorERP;
    /**
     * The provider sets this version on each update and fails an update made from a stale copy.
     */
    @Version
    @Column(name = "data_atualizacao")
    private Timestamp dataAtualizacao;
    @Column(name = "status_sinc_erp")
    private Short statusSincERP;
    @Column(name = "serial_for_sinc", nullable = false, length = 500)
    private String serialForSinc;
    @Column(name = "valor_Encerrante", precision = 15, scale = 2)
    private Double valorEncerrante;
    /**
     * mappedBy means the foreign key lives in the NFCeAfericaoPreAbastecimento table, so setting
     * only this side stores nothing.
     */
    @OneToOne(mappedBy = "preAbastecimento")
    private NFCeAfericaoPreAbastecimento nfceAfericacaoPreAbastecimento;
    /**
     * Deleting this record deletes its releases, and taking an element out of the list deletes
     * that row. Starting as an empty list keeps new instances from returning null.
     */
    @OneToMany(mappedBy = "preAbastecimento", cascade = CascadeType.REMOVE, orphanRemoval = true, fetch = FetchType.LAZY)
    private List<NFCeLogPermissaoUsuario> liberacoes = new LinkedList<>();
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataUltModificacao;

    {
        // Runs before any constructor body, including the Lombok one. For example, a fresh
        // instance reports valorTotal 0.0 and exibirAbastecimento 1, and loading from the database
        // then overwrites these with the stored values.
        valorTotal = 0D;
        valorCusto = 0D;
        valorEncerrante = 0D;
        valorUnitario = 0D;
        valorUnitarioSugerido = 0D;
        quantidade = 0D;
        indiceAbastecimento = 0;
        exibirAbastecimento = (short) 1;
        statusSincERP = (short) 0;
    }

    /**
     * Because this setter is declared, Lombok does not generate one for valorCusto. It assigns the
     * value as given, including null.
     */
    public void setValorCusto(Double valorCusto) {
        this.valorCusto = valorCusto;
    }

    @Override
    public boolean equals(Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getIdentificador()});
    }

    @Override
    public int hashCode() {
        // Built from identificador only, so an instance put in a hash set before persisting is
        // filed under a different hash afterwards.
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
}
