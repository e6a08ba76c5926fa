#!/usr/bin/env bash
# Installs (Debian firebird3.0-server) and starts the local Firebird 3 server the program uses:
# port 3052 (the PropertiesBD default), alias "nfce", user SYSDBA with password masterkey.
set -euo pipefail
CONF=/etc/firebird/3.0
if ! command -v isql-fb >/dev/null || [ ! -x /usr/sbin/firebird ]; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq firebird3.0-server firebird3.0-utils >/dev/null
fi
DB=/var/lib/firebird/3.0/data/nfce.fdb
grep -q '^RemoteServicePort = 3052' $CONF/firebird.conf || echo 'RemoteServicePort = 3052' >> $CONF/firebird.conf
grep -q '^nfce = ' $CONF/databases.conf || echo "nfce = $DB" >> $CONF/databases.conf
if ! pgrep -x firebird >/dev/null; then
    # embedded access to the security database sets the SYSDBA password before the server starts
    echo "create or alter user SYSDBA password 'masterkey'; commit;" |
        runuser -u firebird -- isql-fb -q -user SYSDBA /var/lib/firebird/3.0/system/security3.fdb
    mkdir -p /run/firebird3.0 && chown firebird:firebird /run/firebird3.0
    runuser -u firebird -- /usr/sbin/fbguard -daemon -forever
fi
for i in $(seq 30); do
    (exec 3<>/dev/tcp/127.0.0.1/3052) 2>/dev/null && break
    sleep 1
done
if [ ! -f $DB ]; then
    echo "create database 'localhost/3052:nfce' user 'SYSDBA' password 'masterkey' default character set ISO8859_1;" |
        isql-fb -q
fi
echo "firebird: localhost/3052:nfce ready"
