#!/usr/bin/env bash
# Starts the stand-in hosts (stubs/) in the background from the compiled classes; builds nothing
# (run `mvn compile` first). Central ERP server: http://127.0.0.1:8085/touch-erp/sync/, data in
# stubs/data/erp, what the PDV sends goes to stubs/data/recebidos. Logs and pids in target/standins/.
set -euo pipefail
cd "$(dirname "$0")/.."
JAVA_HOME=${JAVA_HOME:-$(ls -d /usr/lib/jvm/temurin-25* | head -1)}
RUN=target/standins
mkdir -p $RUN
[ -d target/classes/standin ] || { echo "target/classes has no stand-ins: run mvn compile first" >&2; exit 1; }
if [ ! -s $RUN/classpath.txt ] || [ pom.xml -nt $RUN/classpath.txt ]; then
    mvn -q dependency:build-classpath -Dmdep.outputFile=$RUN/classpath.txt > $RUN/classpath.log 2>&1 || { cat $RUN/classpath.log >&2; exit 1; }
fi
CP="target/classes:$(cat $RUN/classpath.txt)"

# start <name> <url that answers when ready> <main class> <args...>
start() {
    local name=$1 url=$2; shift 2
    if [ -f $RUN/$name.pid ] && kill -0 "$(cat $RUN/$name.pid)" 2>/dev/null; then
        echo "$name: already running (pid $(cat $RUN/$name.pid))"; return
    fi
    nohup "$JAVA_HOME/bin/java" -cp "$CP" "$@" > $RUN/$name.log 2>&1 &
    echo $! > $RUN/$name.pid
    for _ in $(seq 60); do
        curl -skf "$url" >/dev/null && { echo "$name: $url (pid $(cat $RUN/$name.pid))"; return; }
        kill -0 "$(cat $RUN/$name.pid)" 2>/dev/null || break
        sleep 0.5
    done
    echo "$name: did not start, see $RUN/$name.log" >&2; exit 1
}

# device stand-ins: the vendor native libraries the code loads by name (System.loadLibrary: SiTef client, scale), built
# empty; the Java stand-ins in stubs/ (JCliSiTefI, PesoLib) do the work. The JVM finds them by -Djava.library.path (pom.xml).
mkdir -p target/native
for lib in CliSiTef64I CliSiTef32I jCliSiTefI PesoLib32; do
    [ -s target/native/lib$lib.so ] || gcc -shared -o target/native/lib$lib.so -x c /dev/null
done

start erp http://127.0.0.1:8085/touch-erp/sync/server-info/get-date-time-miliseconds \
    standin.erp.ServidorErp 8085 stubs/data/erp stubs/data/recebidos
# fuel-pump concentrator of the fixture's fuel station (NFCeOpcoes 2: 127.0.0.1:2001); state kept in $RUN/concentrador.txt
start concentrador http://127.0.0.1:2001/estado \
    standin.bombas.Concentrador 2001 stubs/data/concentrador/bicos.txt $RUN/concentrador.txt

# SEFAZ (NF-e/NFC-e 4.00 of SP, homologação) on https://127.0.0.1:443, which the PDV reaches through the host
# names in stubs/hosts (-Djdk.net.hosts.file=stubs/hosts); its records in $RUN/sefaz. Certificates, made once by
# keytool in $RUN/certs: the shops' throw-away A1s (loja.p12 for row 1, posto.p12 for row 2 of the fuel station, password =
# "senha" of the fixture rows stubs/data/erp/configuracaocertificado.json), the stand-in's TLS certificate for those names (sefaz.p12) and
# the clients it accepts (clientes.jks), and the JKS trust chain of the PDV (cadeia.jks, password = the literal of
# ConfigCertificate.getCadeiaCertificadosSenha). A1 and chain reach the PDV through the sync: the certificate rows
# with both files in base64 are written to stubs/data/recebidos, whose rows the ERP stand-in serves over the fixture's.
CERTS=$RUN/certs
KT="$JAVA_HOME/bin/keytool"
SENHA_A1=$(sed -n 's/.*"senha": *"\([^"]*\)".*/\1/p' stubs/data/erp/configuracaocertificado.json | head -1)
if [ ! -s $CERTS/cadeia.jks ] || [ ! -s $CERTS/posto.p12 ]; then
    rm -rf $CERTS; mkdir -p $CERTS
    SAN=$(awk '$1 == "127.0.0.1" {printf "%sdns:%s", n++ ? "," : "", $2}' stubs/hosts)
    "$KT" -genkeypair -keystore $CERTS/loja.p12 -storetype PKCS12 -storepass "$SENHA_A1" -alias loja -keyalg RSA -keysize 2048 \
        -validity 3650 -dname "CN=LOJA EXEMPLO COMERCIO DE ALIMENTOS LTDA:11222333000181, OU=Certificado A1 de teste, O=ICP-Brasil, C=BR"
    "$KT" -exportcert -keystore $CERTS/loja.p12 -storepass "$SENHA_A1" -alias loja -file $CERTS/loja.crt
    "$KT" -importcert -noprompt -keystore $CERTS/clientes.jks -storetype JKS -storepass standin -alias loja -file $CERTS/loja.crt
    "$KT" -genkeypair -keystore $CERTS/posto.p12 -storetype PKCS12 -storepass "$SENHA_A1" -alias posto -keyalg RSA -keysize 2048 \
        -validity 3650 -dname "CN=POSTO EXEMPLO COMERCIO DE COMBUSTIVEIS LTDA:44555666000181, OU=Certificado A1 de teste, O=ICP-Brasil, C=BR"
    "$KT" -exportcert -keystore $CERTS/posto.p12 -storepass "$SENHA_A1" -alias posto -file $CERTS/posto.crt
    "$KT" -importcert -noprompt -keystore $CERTS/clientes.jks -storetype JKS -storepass standin -alias posto -file $CERTS/posto.crt
    "$KT" -genkeypair -keystore $CERTS/sefaz.p12 -storetype PKCS12 -storepass standin -alias sefaz -keyalg RSA -keysize 2048 \
        -validity 3650 -dname "CN=homologacao.nfce.fazenda.sp.gov.br, O=SEFAZ stand-in, C=BR" -ext "SAN=$SAN,ip:127.0.0.1"
    "$KT" -exportcert -keystore $CERTS/sefaz.p12 -storepass standin -alias sefaz -file $CERTS/sefaz.crt
    "$KT" -importcert -noprompt -keystore $CERTS/cadeia.jks -storetype JKS -storepass KEYSTORE_PASSWORD_PLACEHOLDER -alias sefaz -file $CERTS/sefaz.crt
fi
mkdir -p stubs/data/recebidos
if [ ! -s stubs/data/recebidos/configuracaocertificado.json ] || [ $CERTS/cadeia.jks -nt stubs/data/recebidos/configuracaocertificado.json ]; then
    sed -e "/\"identificador\": 1,/s|\"arquivoPFX\": *null|\"arquivoPFX\": \"$(base64 -w0 $CERTS/loja.p12)\"|" \
        -e "/\"identificador\": 2,/s|\"arquivoPFX\": *null|\"arquivoPFX\": \"$(base64 -w0 $CERTS/posto.p12)\"|" \
        -e "s|\"arquivoJKS\": *null|\"arquivoJKS\": \"$(base64 -w0 $CERTS/cadeia.jks)\"|" \
        stubs/data/erp/configuracaocertificado.json > stubs/data/recebidos/configuracaocertificado.json
fi
start sefaz https://127.0.0.1:443/ standin.sefaz.ServidorSefaz 443 $CERTS $RUN/sefaz stubs/data/sefaz/cadastro.json

# CEP look-up of the customer register (UtilPesquisaCEP: http://viacep.com.br/ws/<cep>/json/, viacep.com.br in stubs/hosts)
start cep http://127.0.0.1:80/ws/01001000/json/ standin.cep.ServidorCep 80 stubs/data/cep/enderecos.json

# SMTP for the program's e-mails (NFCeOpcoes.servidorEmail 127.0.0.1:25, no authentication): GreenMail standalone
# from Maven Central. What arrives is read by IMAP on 127.0.0.1:3143 (login = the recipient's address, any
# password) or by its API, e.g. http://127.0.0.1:8025/api/user/<address>/messages/INBOX/
if [ ! -s $RUN/greenmail-standalone.jar ]; then
    mvn -q dependency:copy -Dartifact=com.icegreen:greenmail-standalone:2.1.13 -Dmdep.stripVersion=true \
        -DoutputDirectory=$RUN > $RUN/greenmail-fetch.log 2>&1 || { cat $RUN/greenmail-fetch.log >&2; exit 1; }
fi
start smtp http://127.0.0.1:8025/api/service/readiness -Dgreenmail.smtp.hostname=127.0.0.1 -Dgreenmail.smtp.port=25 \
    -Dgreenmail.imap.hostname=127.0.0.1 -Dgreenmail.imap.port=3143 -Dgreenmail.api.hostname=127.0.0.1 -Dgreenmail.api.port=8025 \
    -Dgreenmail.auth.disabled -Dgreenmail.users.login=email -jar $RUN/greenmail-standalone.jar
