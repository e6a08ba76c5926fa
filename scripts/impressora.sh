#!/usr/bin/env bash
# Installs (Debian cups, cups-bsd for the lpr the JDK prints through, printer-driver-cups-pdf) and
# starts CUPS with a PDF printer "PDF" whose jobs land as PDF files in /var/spool/cups-pdf/out.
# The program's printer options choose it.
set -euo pipefail
if [ ! -x /usr/lib/cups/backend/cups-pdf ] || ! command -v lpr >/dev/null; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq cups cups-bsd printer-driver-cups-pdf >/dev/null
fi
OUT=/var/spool/cups-pdf/out
mkdir -p $OUT && chmod 1777 $OUT
sed -i "s|^#\?Out .*|Out $OUT|; s|^#\?AnonDirName .*|AnonDirName $OUT|" /etc/cups/cups-pdf.conf
pgrep -x cupsd >/dev/null || /usr/sbin/cupsd
for i in $(seq 20); do lpstat -r >/dev/null 2>&1 && break; sleep 0.5; done
lpstat -p PDF >/dev/null 2>&1 || lpadmin -p PDF -E -v cups-pdf:/ -m lsb/usr/cups-pdf/CUPS-PDF_opt.ppd
cupsenable PDF && cupsaccept PDF
echo "impressora: PDF -> $OUT"
