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
        curl -sf "$url" >/dev/null && { echo "$name: $url (pid $(cat $RUN/$name.pid))"; return; }
        kill -0 "$(cat $RUN/$name.pid)" 2>/dev/null || break
        sleep 0.5
    done
    echo "$name: did not start, see $RUN/$name.log" >&2; exit 1
}

start erp http://127.0.0.1:8085/touch-erp/sync/server-info/get-date-time-miliseconds \
    standin.erp.ServidorErp 8085 stubs/data/erp stubs/data/recebidos
