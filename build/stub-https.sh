#!/usr/bin/env bash
# Lets the tests reach the app's fixed Google sign-in address (https://www.autoportal.example/...)
# on this machine: writes into <build dir>/stub-https a hosts file naming that host and localhost as
# 127.0.0.1 (for -Djdk.net.hosts.file), a self-signed certificate and key for that host (for the stub
# server's --https-port) and a PKCS12 trust store holding the certificate (for
# -Djavax.net.ssl.trustStore). Run by Maven in generate-test-resources: stub-https.sh <build dir>
set -euo pipefail
dir=$1/stub-https host=www.autoportal.example
mkdir -p "$dir"
printf '127.0.0.1 localhost %s\n' "$host" > "$dir/hosts"
if [ ! -s "$dir/truststore.p12" ]; then
    openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=$host" -addext "subjectAltName=DNS:$host" \
        -keyout "$dir/key.pem" -out "$dir/cert.pem" 2>/dev/null
    keytool -importcert -noprompt -alias stub-server -file "$dir/cert.pem" \
        -keystore "$dir/truststore.p12" -storetype PKCS12 -storepass changeit >/dev/null
fi
