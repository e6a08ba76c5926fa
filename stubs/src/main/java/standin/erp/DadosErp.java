// Plain stand-in for the shop's central ERP server: the data it serves (JSON files) and keeps (what the PDV sends).
package standin.erp;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * One JSON array per path: {@code <dados>/<path>.json} (fixture) plus {@code <recebidos>/<path>.json}
 * (records received or created at run time; a row there replaces a fixture row with the same key).
 * Fields starting with "_" are for the server only: "_alteracao" (epoch ms of the last change,
 * default the file's modification time) and "_idEmpresa" (company the row belongs to).
 */
public class DadosErp {

    static final ObjectMapper JSON = new ObjectMapper();
    private final Path dados;
    private final Path recebidos;

    public DadosErp(Path dados, Path recebidos) throws IOException {
        this.dados = dados;
        this.recebidos = Files.createDirectories(recebidos);
    }

    /** All rows of a path (fixture then runtime), each with "_alteracao" filled in. */
    public synchronized List<ObjectNode> linhas(String path) throws IOException {
        List<ObjectNode> fixas = ler(dados.resolve(path + ".json"));
        List<ObjectNode> novas = ler(recebidos.resolve(path + ".json"));
        List<ObjectNode> res = new ArrayList<>();
        for (ObjectNode f : fixas) {
            if (novas.stream().noneMatch(n -> Objects.equals(chave(n), chave(f)) && chave(f) != null)) {
                res.add(f);
            }
        }
        res.addAll(novas);
        return res;
    }

    /** Rows changed in (last, now] and, when the row names a company, of that company. */
    public List<ObjectNode> janela(String path, long last, long now, Long idEmpresa) throws IOException {
        List<ObjectNode> res = new ArrayList<>();
        for (ObjectNode o : linhas(path)) {
            long alt = o.path("_alteracao").asLong();
            Long emp = o.has("_idEmpresa") ? Long.valueOf(o.get("_idEmpresa").asLong())
                    : o.hasNonNull("empresaIdentificador") ? Long.valueOf(o.get("empresaIdentificador").asLong()) : null;
            if (alt > last && alt <= now && (idEmpresa == null || emp == null || emp.equals(idEmpresa))) {
                res.add(o);
            }
        }
        return res;
    }

    public ObjectNode procurar(String path, Predicate<ObjectNode> filtro) throws IOException {
        return linhas(path).stream().filter(filtro).findFirst().orElse(null);
    }

    public ObjectNode porId(String path, long id) throws IOException {
        return procurar(path, o -> o.path("identificador").asLong(-1) == id);
    }

    /** Stores a row at run time, replacing the stored row with the same key. */
    public synchronized void gravar(String path, ObjectNode linha) throws IOException {
        linha.put("_alteracao", System.currentTimeMillis());
        Path arq = recebidos.resolve(path + ".json");
        List<ObjectNode> novas = ler(arq);
        novas.removeIf(n -> Objects.equals(chave(n), chave(linha)));
        novas.add(linha);
        ArrayNode arr = JSON.createArrayNode();
        novas.forEach(arr::add);
        JSON.writerWithDefaultPrettyPrinter().writeValue(arq.toFile(), arr);
    }

    /** Next server id, kept in the runtime folder. */
    public synchronized long novoId() throws IOException {
        Path arq = recebidos.resolve("_ultimo-id");
        long id = Files.exists(arq) ? Long.parseLong(Files.readString(arq).trim()) + 1 : 900001;
        Files.writeString(arq, String.valueOf(id));
        return id;
    }

    /** Key of a row: its id, else its server id, else its sync serial. */
    static String chave(JsonNode o) {
        for (String k : new String[]{"identificador", "idGrupo", "identificadorERP", "serialForSinc", "serialForSync"}) {
            if (o.hasNonNull(k)) {
                return k + "=" + o.get(k).asText();
            }
        }
        return null;
    }

    private static List<ObjectNode> ler(Path arq) throws IOException {
        List<ObjectNode> res = new ArrayList<>();
        if (!Files.exists(arq)) {
            return res;
        }
        long mtime = Files.getLastModifiedTime(arq).toMillis();
        for (JsonNode n : JSON.readTree(arq.toFile())) {
            ObjectNode o = (ObjectNode) n;
            if (!o.has("_alteracao")) {
                o.put("_alteracao", mtime);
            }
            res.add(o);
        }
        return res;
    }
}
