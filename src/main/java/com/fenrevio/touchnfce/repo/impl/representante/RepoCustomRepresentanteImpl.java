/*
 * Builds JPQL queries over Representante joined to its Pessoa and, for the listings, to its
 * representanteEmpresa links. Every ativo check compares with the SIM constant, which is bound
 * once to :sim and reused in each clause. The listings are ordered by the person's name.
 */
package com.fenrevio.touchnfce.repo.impl.representante;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.Representante;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

public class RepoCustomRepresentanteImpl implements RepoCustomRepresentante {

    @PersistenceContext
    private EntityManager em;

    @Override
    public Representante getRepresentanteByPessoa(Long idPessoa) {

        // Both the representative and its person must be active.
        String q = "select distinct rep from " + Representante.class.getCanonicalName() + " rep "
                + "inner join rep.pessoa pes "
                + "where "
                + "pes.identificador=:identificador "
                + "and rep.ativo=:sim "
                + "and pes.ativo=:sim";

        Query query = em.createQuery(q);
        query.setParameter("identificador", idPessoa);
        query.setParameter("sim", EnumConstantsMentorSimNao.SIM.getValue());

        // Under JPA, getSingleResult throws NoResultException when nothing matches and
        // NonUniqueResultException when more than one row does.
        return (Representante) query.getSingleResult();
    }

    @Override
    public List<Representante> getRepresentantesAtivos(Empresa empresa) {
        // A representative qualifies for the Empresa only through an active representanteEmpresa
        // link, and the company is compared as an entity.
        String q = "select distinct rep from " + Representante.class.getCanonicalName() + " rep "
                + "inner join rep.pessoa pes "
                + "inner join rep.representanteEmpresa re "
                + "where "
                + "rep.ativo=:sim "
                + "and pes.ativo=:sim "
                + "and re.ativo=:sim "
                + "and re.empresa=:empresa "
                + "order by pes.nome";

        Query query = em.createQuery(q);
        query.setParameter("empresa", empresa);
        query.setParameter("sim", EnumConstantsMentorSimNao.SIM.getValue());

        return (List<Representante>) query.getResultList();
    }

    @Override
    public List<Representante> getRepresentantesAtivos(String search, Empresa empresa) {
        // Here the company is compared by identificador, and the search text may match either nome
        // or nomeFantasia.
        String q = "select distinct rep from " + Representante.class.getCanonicalName() + " rep "
                + "inner join rep.pessoa pes "
                + "inner join rep.representanteEmpresa re "
                + "inner join re.empresa emp "
                + "where "
                + "rep.ativo=:sim "
                + "and pes.ativo=:sim "
                + "and re.ativo=:sim "
                + "and emp.identificador=:empresa "
                + "and (lower(pes.nome) LIKE lower(:search) or lower(pes.nomeFantasia) LIKE lower(:search)) "
                + "order by pes.nome";

        Query query = em.createQuery(q);
        // empresa must not be null, because its identifier is read before the query runs.
        query.setParameter("empresa", empresa.getIdentificador());
        query.setParameter("sim", EnumConstantsMentorSimNao.SIM.getValue());
        // Substring search: "sil" becomes "%sil%", and since both sides are lowered it matches
        // "Silva".
        query.setParameter("search", "%" + search + "%");

        return (List<Representante>) query.getResultList();
    }

}
