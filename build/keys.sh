#!/usr/bin/env bash
# Makes the stand-in server's TLS key pair and the trust store the app's JVM uses, from stubs/hosts:
# target/stubs/server.p12 (self-signed, SAN = every host there + localhost) and target/stubs/trust.p12.
set -eu
cd "$(dirname "$0")/.."
out=target/stubs; server=$out/server.p12; trust=$out/trust.p12
[ "$server" -nt stubs/hosts ] && [ "$trust" -nt stubs/hosts ] && exit 0
mkdir -p "$out"; rm -f "$server" "$trust" "$out/server.cer"
san=$(awk '!/^#/ && $2 {printf "dns:%s,", $2}' stubs/hosts)dns:localhost
keytool -genkeypair -keystore "$server" -storetype PKCS12 -storepass standin -keypass standin -alias server \
  -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stand-in" -ext "SAN=$san"
keytool -exportcert -keystore "$server" -storepass standin -alias server -file "$out/server.cer"
keytool -importcert -noprompt -keystore "$trust" -storetype PKCS12 -storepass standin -alias server -file "$out/server.cer"
