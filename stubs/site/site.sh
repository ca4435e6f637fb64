#!/usr/bin/env bash
# Starts/stops the local HTTPS stand-in for the site's WordPress REST API (stubs/site/WordPressSite.java)
# on 127.0.0.1:443 as https://newsportal.example. Usage: bash stubs/site/site.sh keys|start|stop
# keys (also run by the build before the tests) and start: create target/stubs/site.p12 (server key) and target/stubs/trust.p12 (trust store, password changeit)
# if absent, launches the server in the background and returns once the port answers.
set -eu
cd "$(dirname "$0")/../.."
DIR=target/stubs
PID=$DIR/site.pid

listening() { (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; }

keys() {
    mkdir -p "$DIR"
    if [ ! -f "$DIR/site.p12" ]; then
        rm -f "$DIR/trust.p12"
        keytool -genkeypair -alias site -keyalg RSA -keysize 2048 -dname CN=newsportal.example \
            -ext SAN=dns:newsportal.example -validity 3650 -storetype PKCS12 \
            -keystore "$DIR/site.p12" -storepass changeit -keypass changeit >/dev/null 2>&1
    fi
    if [ ! -f "$DIR/trust.p12" ]; then
        keytool -exportcert -alias site -keystore "$DIR/site.p12" -storepass changeit -file "$DIR/site.crt" >/dev/null 2>&1
        keytool -importcert -noprompt -alias site -file "$DIR/site.crt" -storetype PKCS12 \
            -keystore "$DIR/trust.p12" -storepass changeit >/dev/null 2>&1
    fi
}

case "${1:-}" in
keys)
    keys
    ;;
start)
    keys
    if listening; then echo "site: already listening on 127.0.0.1:443"; exit 0; fi
    nohup java stubs/site/WordPressSite.java stubs/site/data/site.json "$DIR/site.p12" changeit 443 \
        </dev/null >"$DIR/site.log" 2>&1 &
    echo $! >"$PID"
    for _ in $(seq 60); do
        if listening; then echo "site: listening on https://newsportal.example (127.0.0.1:443)"; exit 0; fi
        kill -0 "$(cat "$PID")" 2>/dev/null || { echo "site: server exited, see $DIR/site.log" >&2; exit 1; }
        sleep 0.5
    done
    echo "site: not listening after 30 s, see $DIR/site.log" >&2
    exit 1
    ;;
stop)
    if [ -f "$PID" ]; then
        kill "$(cat "$PID")" 2>/dev/null || true
        for _ in $(seq 20); do listening || break; sleep 0.5; done
        rm -f "$PID"
    fi
    ;;
*)
    echo "usage: bash stubs/site/site.sh keys|start|stop" >&2
    exit 2
    ;;
esac
