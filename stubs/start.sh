#!/bin/sh
# The start: builds with Maven, which gets no standard input of its own, then runs UnityHost on
# java, which reads the engine's calls from this script's standard input until it ends.
# -D settings given to this script are handed to java, e.g. -Dsdk.userinfo.url=...
set -e
root=$(cd "$(dirname "$0")/.." && pwd)
mvn -q -f "$root/pom.xml" test-compile dependency:build-classpath \
    -Dmdep.outputFile="$root/target/start.classpath" </dev/null
exec java -Djava.library.path="$root/target/native" -Drobolectric.usePreinstrumentedJars=false \
    -Drobolectric.logging=stdout "$@" \
    -classpath "$root/target/classes:$root/target/test-classes:$(cat "$root/target/start.classpath")" \
    com.unity3d.player.UnityHost
