#!/usr/bin/env bash
# STAND-IN run (stubs/): builds the program and the stand-ins, starts the stand-in API server
# (ServidorApi; VERSAO_MINIMA=x.y in the environment sets its minimum app version), then the
# program against it, with stubs/hosts, stubs/java.security and SoftHSM as the PKCS#11 module.
# Arguments are further JVM options for the program, e.g. -Duser.home=/tmp/tryout.
# The server stops when the window closes.
set -e
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
dependencias=$(cat target/classpath.txt)
classes="target/classes:target/test-classes:$dependencias"
java -cp "$classes" lannotix.stubs.ServidorApi ${VERSAO_MINIMA:-} &
servidor=$!
trap 'kill $servidor' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; do kill -0 $servidor; sleep 0.2; done
java --module-path "$(tr ':' '\n' <<< "$dependencias" | grep javafx | paste -sd:)" --add-modules javafx.controls \
	-cp "$classes" -Djdk.net.hosts.file=stubs/hosts -Djava.security.properties=stubs/java.security \
	-Dlannotix.neoid=/usr/lib/softhsm/libsofthsm2.so "$@" lannotix.Main
