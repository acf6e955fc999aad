#!/bin/sh
# Starts the app as its host allows here: the server stand-in on 127.0.0.1:8377, then the
# launcher under Robolectric, which writes a PNG of the screen (target/screen.png).
set -e
cd "$(dirname "$0")"
mvn -B -q -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
CP="target/test-classes:target/classes:$(cat target/cp.txt)"
java -cp "$CP" server.AppServer 8377 &
SERVER=$!
trap 'kill $SERVER' EXIT
sleep 2
java -Drobolectric.usePreinstrumentedJars=false --add-opens=java.base/java.io=ALL-UNNAMED -Dscreen="${1:-target/screen.png}" -cp "$CP" com.bravatro.assemble.LaunchScreen
